/*
 * Rx mapping step that sets each article's updateTime to the current wall-clock milliseconds and
 * passes the same object on, changed in place rather than copied.
 */
package com.fentedex.news.feed;

import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Function;

final class ArticleTimestamper implements Function<ListArticle, ListArticle> {
    static final Function<ListArticle, ListArticle> INSTANCE = new ArticleTimestamper();

    private ArticleTimestamper() {
    }

    @Override
    public final ListArticle apply(ListArticle listArticle) {
        listArticle.updateTime = System.currentTimeMillis();
        return listArticle;
    }
}
