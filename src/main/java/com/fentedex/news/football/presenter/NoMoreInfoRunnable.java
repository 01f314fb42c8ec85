/*
 * Posted by loadMore when a page comes back empty and more than ten articles are listed; passes
 * the no-more-info string to onLoadError.
 */
package com.fentedex.news.football.presenter;

import com.fentedex.news.feed.ArticleListContract;
import com.transsnet.news.more.ng.R;

final class NoMoreInfoRunnable implements Runnable {

    private final ArticleListContract.LoadMoreListener callback;

    NoMoreInfoRunnable(ArticleListContract.LoadMoreListener loadMoreListener) {
        callback = loadMoreListener;
    }

    @Override
    public final void run() {
        callback.onLoadError(R.string.no_more_info);
    }
}
