/*
 * Adds nothing to OnlyTextHolder beyond passing its constructor arguments up, so it binds source,
 * time and title exactly as the text card.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Related-topics card: drawn as the text card.
 */
public final class RelatedTopicsHolder extends OnlyTextHolder {
    public RelatedTopicsHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }
}
