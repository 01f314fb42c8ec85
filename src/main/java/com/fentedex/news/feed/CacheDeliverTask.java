/*
 * Delivers a fallback article list to the data callback, then saves that same list to the
 * repository cache. ArticleLoadConsumer posts it through ThreadUtil when a for_you load fails.
 */
package com.fentedex.news.feed;

import com.fentedex.news.data.ListArticle;

import java.util.List;

final class CacheDeliverTask implements Runnable {
    private final ArticleListRepository repository;
    private final ArticleListContract.DataCallback listener;
    private final List<ListArticle> articles;

    CacheDeliverTask(ArticleListRepository repository, ArticleListContract.DataCallback listener, List<ListArticle> articles) {
        this.repository = repository;
        this.listener = listener;
        this.articles = articles;
    }

    @Override
    public final void run() {
        listener.onGetData(articles);
        repository.saveArticlesToCache(articles);
    }
}
