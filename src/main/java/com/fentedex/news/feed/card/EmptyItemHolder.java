/*
 * Holder for a row with nothing to draw. It keeps the base class's empty hooks, so a full bind
 * only reads the presenter's row and sends the view report.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedex.news.data.BaseData;

/**
 * Empty row: draws nothing.
 */
public final class EmptyItemHolder extends ArticleViewHolder<BaseData> {
    public EmptyItemHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }
}
