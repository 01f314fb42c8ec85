/*
 * When scrolling stops, reports an analytics event for each recommended-article row that is at
 * least partly on screen. A Boolean view tag records the report, and any view already tagged true
 * is skipped.
 */
package com.fentedex.news.newsdetail;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.view.NestedScrollContainerView;
import com.transsnet.news.more.ng.R;

final class ScrollRecordListener implements NestedScrollContainerView.OnScrollListener {
    private final NewsDetailActivity activity;

    ScrollRecordListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    // reports each visible recommended article once
    public final void onScrollStopped() {
        Rect rect = new Rect();
        // Checks adapter positions 1 to 10 and skips position 0, capped by the number of attached
        // children. Example: with 6 children, positions 1 to 5 are checked.
        for (int i = 1; i <= 10 && i < activity.recyclerView.getChildCount(); i++) {
            View view = activity.recyclerView.getLayoutManager().findViewByPosition(i);
            if (view != null) {
                // getLocalVisibleRect returns false when no part of the view is on screen.
                boolean visible = view.getLocalVisibleRect(rect);
                RecyclerView.ViewHolder viewHolder = activity.recyclerView.getChildViewHolder(view);
                if (visible && (viewHolder instanceof NewsDetailAdapter.RecommendHolder) && (view.getTag() instanceof ListArticle)) {
                    boolean notReported = true;
                    Object reported = view.getTag(R.id.list_recommend_report_status);
                    // A missing or non-Boolean tag counts as not yet reported.
                    if (reported instanceof Boolean) {
                        notReported = !(Boolean) reported;
                    }
                    if (notReported) {
                        ListArticle listArticle = (ListArticle) view.getTag();
                        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
                        builder.title = listArticle.title;
                        builder.contentId = listArticle.id;
                        builder.eventType = "01";
                        builder.eventName = "recommond";
                        builder.contentType = "0";
                        Analytics.report(builder.build());
                        view.setTag(R.id.list_recommend_report_status, true);
                    }
                }
            }
        }
    }
}
