package com.fentedex.news.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import com.fentedex.news.App;
import com.fentedex.news.data.HistoryDb;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListHistory;
import com.fentedex.news.db.AppDatabase;
import com.fentedex.news.db.dao.OfflineArticleListDao;
import com.fentedex.news.db.entity.OfflineArticle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reading history store and the offline-article DAO the detail screen queries. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDbTest {

    @Test
    public void historyKeepsOneRowPerArticleUntilCleared() {
        HistoryDb db = HistoryDb.getInstance(App.instance);
        for (String id : new String[] {"a1", "a2", "a1"}) {
            ListHistory history = new ListHistory();
            history.setHistoryId(id);
            history.setReadTime(System.currentTimeMillis());
            history.setArticle(new ListArticle());
            db.historyDao().insert(history);
        }
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "history"));
        db.historyDao().deleteAllItems();
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "history"));
    }

    @Test
    public void offlineArticleIsFoundByArticleIdAndUpdated() {
        OfflineArticleListDao dao = AppDatabase.getInstance().offlineArticleListDao;
        OfflineArticle saved = new OfflineArticle();
        saved.articleId = "a9";
        saved.title = "Saved";
        dao.insert(saved);
        List<OfflineArticle> found = dao.queryBuilder().where(OfflineArticleListDao.Properties.ArticleId.eq("a9"))
                .orderAsc(OfflineArticleListDao.Properties.Id).list();
        assertEquals("Saved", found.get(0).title);
        found.get(0).isRead = true;
        dao.update(found.get(0));
        assertTrue(dao.queryBuilder().where(OfflineArticleListDao.Properties.ArticleId.eq("a9")).unique().isRead);
    }
}
