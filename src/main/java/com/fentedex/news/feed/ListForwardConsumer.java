package com.fentedex.news.feed;

import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * Forwards the listener and the article list to ArticleListRepository$6.deliverArticles.
 */
final class ListForwardConsumer implements BiConsumer<List<ListArticle>, Throwable> {
    private final ArticleListContract.DataCallback listener;

    ListForwardConsumer(ArticleListContract.DataCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(List<ListArticle> articles, Throwable throwable) throws Exception {
        ArticleListRepository$6.deliverArticles(listener, articles);
    }
}
