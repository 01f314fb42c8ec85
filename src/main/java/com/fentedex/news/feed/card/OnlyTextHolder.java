/*
 * Fills three text views from the bound article: initView finds them once per holder, and
 * bindData, which needs them found, writes the publisher name (empty when there is no publisher),
 * the formatted update time and the title.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.util.DateFormatter;
import com.transsnet.news.more.ng.R;

/**
 * Text card of one article: source, time and title; a tap opens the article. The picture, video
 * and podcast cards add to it.
 */
public class OnlyTextHolder extends ArticleViewHolder<ListArticle> {
    private TextView sourceView;
    private TextView timeView;
    private TextView titleView;

    public OnlyTextHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        sourceView = itemView.findViewById(R.id.source_origin_without_author_view);
        timeView = itemView.findViewById(R.id.update_time_without_author_view);
        titleView = itemView.findViewById(R.id.news_title_view);
    }

    @Override
    protected void bindData() {
        final ListArticle article = item;
        sourceView.setText(article.publisher != null ? article.publisher.name : null);
        // The leading space keeps the time apart from the source text beside it.
        timeView.setText(" " + DateFormatter.format(article.updateTime, true, true));
        titleView.setText(getTitle(article));
        // Set on every bind, not only for read articles, because a recycled holder would otherwise
        // keep the previous article's dimmed or full alpha.
        titleView.setAlpha(article.isClicked ? 0.6f : 1f);
        itemView.setOnClickListener(v -> {
            openDetail(article);
            // Dims the title at once, so the tap shows without waiting for a rebind.
            titleView.setAlpha(0.6f);
        });
    }
}
