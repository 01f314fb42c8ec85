package com.fentedex.news.history;

import android.os.Bundle;

import com.fentedex.news.base.ListPageActivity;
import com.fentedex.news.data.HistoryDb;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.newsdetail.original.OriginalRelatedAdapter;
import com.fentedex.news.util.RxTransformers;
import com.transsnet.news.more.ng.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading history screen, opened from the drawer for result 1006: the articles read, the
 * latest first; a tap opens one again.
 */
public class ReadHistoryActivity extends ListPageActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPage(R.string.drawer_history);
    }

    /** Read again on return, as the article opened from here moves to the top. */
    @Override
    protected void onResume() {
        super.onResume();
        Observable.fromCallable(() -> HistoryDb.getInstance(this).historyDao().getAllItems())
                .compose(RxTransformers.ioToMain())
                .subscribe(rows -> {
                    List<ListArticle> articles = new ArrayList<>();
                    for (ListHistory row : rows) {
                        articles.add(row.getArticle());
                    }
                    showList(new OriginalRelatedAdapter(this, articles, R.layout.item_article_title, false));
                });
    }
}
