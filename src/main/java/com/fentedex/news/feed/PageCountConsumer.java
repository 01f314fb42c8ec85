/*
 * Handles a refresh result by recording the page index and cursor on the repository, then posting
 * RefreshDeliverTask to deliver and cache the list. Errors go straight to onFailure without
 * touching repository state.
 */
package com.fentedex.news.feed;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.util.ThreadUtil;

import io.reactivex.functions.BiConsumer;

import java.util.List;

final class PageCountConsumer implements BiConsumer<List<ListArticle>, Throwable> {
    private final ArticleListRepository repository;
    private final ArticleListContract.DataCallback listener;

    PageCountConsumer(ArticleListRepository repository, ArticleListContract.DataCallback listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public final void accept(List<ListArticle> articles, Throwable throwable) {
        if (throwable != null) {
            listener.onFailure(throwable);
            return;
        }
        repository.pageIndex = articles.size();
        // The cursor is the id of the last article: 20 articles give pageIndex 20 and the id of
        // item 19. An empty list keeps the old cursor.
        if (repository.pageIndex > 0) {
            repository.cursor = articles.get(repository.pageIndex - 1).getId();
        }
        ThreadUtil.post(new RefreshDeliverTask(repository, listener, articles));
    }
}
