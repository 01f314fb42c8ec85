/*
 * Forwards a tap on the normal audio badge to the holder's onAudioClick with the article bound
 * when the listener was created.
 */
package com.fentedex.news.feed.card;

import android.view.View;

import com.fentedex.news.data.ListArticle;

final class AudioClickListener implements View.OnClickListener {

    private final ArticleCardViewHolder holder;
    private final ListArticle article;

    AudioClickListener(ArticleCardViewHolder holder, ListArticle article) {
        this.holder = holder;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        holder.onAudioClick(article);
    }
}
