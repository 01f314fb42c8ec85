/*
 * Binds a list row that shows an article's title. A tap starts the article's audio and then opens
 * its detail screen, both through the base holder.
 */
package com.fentedex.news.listening.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.feed.card.ArticleViewHolder;
import com.transsnet.news.more.ng.R;

/**
 * Row of the listening channel: the title; a tap plays it and opens it.
 */
public class ListeningChannelHolder extends ArticleViewHolder<BaseData> {
    private TextView titleView;

    public ListeningChannelHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        titleView = itemView.findViewById(R.id.news_title_view);
    }

    @Override
    protected void bindData() {
        // Rows whose data is not a ListArticle are left unbound.
        if (!(data instanceof ListArticle)) return;
        final ListArticle article = (ListArticle) data;
        titleView.setText(getTitle(article));
        // The listener captures this row's article, so a rebound row replaces it with the new one.
        itemView.setOnClickListener(v -> {
            playAudio(article);
            openDetail(article);
        });
    }
}
