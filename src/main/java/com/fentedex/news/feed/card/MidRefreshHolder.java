package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * "Refresh here" marker: a tap scrolls to the top and refreshes.
 */
public final class MidRefreshHolder extends ArticleViewHolder<MidRefreshData> {
    public MidRefreshHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void bindData() {
        itemView.setOnClickListener(v -> presenter.midRefresh());
    }
}
