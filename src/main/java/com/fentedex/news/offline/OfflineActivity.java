/*
 * Reads the tab extra, titles the page, and loads the offline rows for tab 0 (or an empty list for
 * tab 1). It then shows them through OriginalRelatedAdapter. Each row becomes a ListArticle that
 * carries only its id and title.
 */
package com.fentedex.news.offline;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fentedex.news.base.ListPageActivity;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.db.AppDatabase;
import com.fentedex.news.db.entity.OfflineArticle;
import com.fentedex.news.newsdetail.original.OriginalRelatedAdapter;
import com.fentedex.news.util.RxTransformers;
import com.transsnet.news.more.ng.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The offline and saved articles screen. The offline articles open from the database; the saved
 * ones have no store, so that tab stays empty.
 */
public class OfflineActivity extends ListPageActivity {
    /** tab 0 shows the offline articles, 1 the saved ones. */
    public static void start(Context context, int tab) {
        context.startActivity(new Intent(context, OfflineActivity.class).putExtra("tab", tab));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than 1, including a missing extra, counts as the offline tab.
        boolean saved = getIntent().getIntExtra("tab", 0) == 1;
        setPage(saved ? R.string.drawer_saved : R.string.drawer_offline);
        // The database query runs inside the callable, so it happens on whatever scheduler the
        // composed transformer subscribes on, not when the Observable is built.
        Observable.fromCallable(() -> saved ? Collections.<OfflineArticle>emptyList() : AppDatabase.getInstance().offlineArticleListDao.loadAll())
                .compose(RxTransformers.ioToMain())
                .subscribe(rows -> {
                    List<ListArticle> articles = new ArrayList<>();
                    for (OfflineArticle row : rows) {
                        // Only id and title are copied; all other ListArticle fields keep their
                        // defaults.
                        ListArticle article = new ListArticle();
                        article.id = row.articleId;
                        article.title = row.title;
                        articles.add(article);
                    }
                    showList(new OriginalRelatedAdapter(this, articles, R.layout.item_article_title, true));
                });
    }
}
