/*
 * Uses MultiPicHolder unchanged for the latest-pictures row; it adds only a constructor, so
 * drawing changes belong in MultiPicHolder.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Latest-pictures card: drawn as the multi-picture card.
 */
public final class LatestPicHolder extends MultiPicHolder {
    public LatestPicHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }
}
