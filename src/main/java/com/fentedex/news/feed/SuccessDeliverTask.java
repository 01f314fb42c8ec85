/*
 * Delivers a successfully loaded article list to the data callback, then writes the same list to
 * the repository cache. ArticleLoadConsumer posts it through ThreadUtil after a successful load.
 */
package com.fentedex.news.feed;

import com.fentedex.news.data.ListArticle;

import java.util.List;

final class SuccessDeliverTask implements Runnable {

    private final ArticleListRepository repository;
    private final ArticleListContract.DataCallback listener;
    private final List<ListArticle> articles;

    SuccessDeliverTask(ArticleListRepository repository, ArticleListContract.DataCallback listener, List<ListArticle> articles) {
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
