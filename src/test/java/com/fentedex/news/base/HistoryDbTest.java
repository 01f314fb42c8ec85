/*
 * Inserts three history rows with ids a1, a2 and a1 and expects the table to hold two, so a
 * repeated history id adds no second row. deleteAllItems must then empty the table.
 */
package com.fentedex.news.base;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;

import com.fentedex.news.App;
import com.fentedex.news.data.HistoryDb;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reading history store: one row per article. */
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
        // queryNumEntries runs a row count directly on the "history" table, outside the DAO. This
        // checks what was actually stored.
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "history"));
        db.historyDao().deleteAllItems();
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "history"));
    }
}
