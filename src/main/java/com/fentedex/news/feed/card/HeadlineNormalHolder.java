package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Headline block shown as a plain list of titles, as the headlines list draws it.
 */
public final class HeadlineNormalHolder extends HeadlinesListHolder {
    public HeadlineNormalHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }
}
