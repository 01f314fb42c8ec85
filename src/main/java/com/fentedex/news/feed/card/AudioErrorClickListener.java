/*
 * Forwards a tap on the audio error badge to the holder's onAudioErrorClick with the article bound
 * when the listener was created.
 */
package com.fentedex.news.feed.card;

import android.view.View;

import com.fentedex.news.data.ListArticle;

final class AudioErrorClickListener implements View.OnClickListener {

    private final ArticleCardViewHolder holder;
    private final ListArticle article;

    AudioErrorClickListener(ArticleCardViewHolder holder, ListArticle article) {
        this.holder = holder;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        holder.onAudioErrorClick(article);
    }
}
