package com.fentedex.news.feed;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.util.ThreadUtil;

import java.util.List;

import io.reactivex.functions.BiConsumer;

/**
 * Result of a local-news (follow) page: errors go to the callback; a list is delivered on the main
 * thread and then cached.
 */
final class FollowArticleConsumer implements BiConsumer<List<ListArticle>, Throwable> {
    private final ArticleListRepository repository;
    private final ArticleListContract.DataCallback<List<ListArticle>> callback;

    FollowArticleConsumer(ArticleListRepository repository, ArticleListContract.DataCallback<List<ListArticle>> callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void accept(List<ListArticle> articles, Throwable throwable) {
        if (throwable != null) {
            callback.onFailure(throwable);
            return;
        }
        ThreadUtil.post(() -> {
            callback.onGetData(articles);
            repository.saveArticlesToCache(articles);
        });
    }
}
