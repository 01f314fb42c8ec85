/*
 * Rx predicate that keeps an article whose type is -9 or 20 regardless of content, and otherwise
 * keeps it only when both its title and id are non-empty; the single INSTANCE is shared.
 */
package com.fentedex.news.feed;

import android.text.TextUtils;

import com.fentedex.news.data.ListArticle;

import io.reactivex.functions.Predicate;

final class ArticleFilter implements Predicate<ListArticle> {
    static final Predicate<ListArticle> INSTANCE = new ArticleFilter();

    private ArticleFilter() {
    }

    @Override
    public final boolean test(ListArticle listArticle) {
        if (listArticle.getType() == -9) {
            return true;
        }
        if (listArticle.getType() == 20) {
            return true;
        }
        if (TextUtils.isEmpty(listArticle.title) || TextUtils.isEmpty(listArticle.id)) {
            return false;
        }
        return true;
    }
}
