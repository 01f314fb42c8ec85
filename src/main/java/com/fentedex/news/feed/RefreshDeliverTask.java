/*
 * Delivers a refreshed article list to the data callback, then saves it to the repository cache.
 * PageCountConsumer posts it through ThreadUtil after setting the page index and cursor.
 */
package com.fentedex.news.feed;

import com.fentedex.news.data.ListArticle;

import java.util.List;

final class RefreshDeliverTask implements Runnable {

    private final ArticleListRepository repository;

    private final ArticleListContract.DataCallback listener;

    private final List<ListArticle> articles;

    RefreshDeliverTask(ArticleListRepository repository, ArticleListContract.DataCallback listener, List<ListArticle> articles) {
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
