/*
 * When subscribed, records the open article in reading history. It writes a type-0 entry keyed by
 * the article id, with the current time as the read time and the article attached.
 */
package com.fentedex.news.newsdetail;

import com.fentedex.news.App;
import com.fentedex.news.data.HistoryDao;
import com.fentedex.news.data.HistoryDb;
import com.fentedex.news.data.ListHistory;

final class HistoryInsertSubscriber implements io.reactivex.ObservableOnSubscribe<Object> {
    private final NewsDetailActivity activity;

    HistoryInsertSubscriber(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter<Object> emitter) {
        NewsDetailActivity newsDetailActivity = this.activity;
        HistoryDao historyDao = HistoryDb.getInstance(App.instance).historyDao();
        ListHistory listHistory = new ListHistory();
        listHistory.setType(0);
        listHistory.setHistoryId(newsDetailActivity.article.id);
        listHistory.setReadTime(System.currentTimeMillis());
        listHistory.setArticle(newsDetailActivity.article);
        // The insert runs on whichever thread subscribes. Nothing is emitted and no completion is
        // signalled.
        historyDao.insert(listHistory);
    }
}
