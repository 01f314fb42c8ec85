/*
 * Passes an Rx result straight to the data callback and touches no repository state.
 */
package com.fentedex.news.feed;

import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * Hands a related-articles result to the listener: the error, or the list.
 */
final class ListForwardConsumer implements BiConsumer<List<ListArticle>, Throwable> {
    private final ArticleListContract.DataCallback listener;

    ListForwardConsumer(ArticleListContract.DataCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void accept(List<ListArticle> articles, Throwable throwable) throws Exception {
        // Exactly one callback fires per result: onFailure when an error is present, otherwise
        // onGetData, with the list passed on unchecked even if it is null.
        if (throwable != null) listener.onFailure(throwable); else listener.onGetData(articles);
    }
}
