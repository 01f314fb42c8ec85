/*
 * Opens history.db through SQLiteOpenHelper and hands out two DAO objects backed by it. The
 * history DAO writes an article as a Gson JSON string next to its id, type and read time, and
 * reads every row back newest first. The notification DAO only clears its table. Both tables are
 * made in onCreate at schema version 1, and onUpgrade does nothing.
 */
package com.fentedex.news.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * history.db: the reading history (one row per article, the latest read) and the notification
 * messages.
 */
public class HistoryDb extends SQLiteOpenHelper {
    private static HistoryDb instance;

    private final HistoryDao historyDao = new HistoryDao() {
        @Override
        public void insert(ListHistory history) {
            ContentValues values = new ContentValues();
            values.put("history_id", history.getHistoryId());
            values.put("type", history.getType());
            values.put("read_time", history.getReadTime());
            values.put("article", new Gson().toJson(history.getArticle()));
            // CONFLICT_REPLACE on the history_id primary key means reading an article again
            // overwrites its row, so each article keeps only its latest read time.
            getWritableDatabase().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        @Override
        public void deleteAllItems() {
            getWritableDatabase().delete("history", null, null);
        }

        @Override
        public List<ListHistory> getAllItems() {
            List<ListHistory> items = new ArrayList<>();
            // The columns are requested in a fixed order, so indexes 0 to 3 below map to
            // history_id, type, read_time and article.
            Cursor cursor = getReadableDatabase().query("history", new String[]{"history_id", "type", "read_time", "article"}, null, null, null, null, "read_time DESC");
            while (cursor.moveToNext()) {
                ListHistory history = new ListHistory();
                history.setHistoryId(cursor.getString(0));
                history.setType(cursor.getInt(1));
                history.setReadTime(cursor.getLong(2));
                history.setArticle(new Gson().fromJson(cursor.getString(3), ListArticle.class));
                items.add(history);
            }
            cursor.close();
            return items;
        }
    };

    private final NotificationDao notificationDao = new NotificationDao() {
        @Override
        public void deleteAllItems() {
            getWritableDatabase().delete("notification", null, null);
        }
    };

    private final Context context;

    private HistoryDb(Context context) {
        super(context, "history.db", null, 1);
        // Always holds the application context, because getInstance passes only that.
        this.context = context;
    }

    /** One store per application (a test's new application opens its own). */
    public static synchronized HistoryDb getInstance(Context context) {
        // Compares against the stored application context, so a call from an activity of the same
        // app reuses the existing helper rather than opening another.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new HistoryDb(context.getApplicationContext());
        }
        return instance;
    }

    public HistoryDao historyDao() {
        return historyDao;
    }

    public NotificationDao notificationDao() {
        return notificationDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // history_id is the primary key that makes insert replace a row; read_time is the column
        // getAllItems sorts on.
        db.execSQL("CREATE TABLE history (history_id TEXT PRIMARY KEY, type INTEGER NOT NULL, read_time INTEGER NOT NULL, article TEXT)");
        db.execSQL("CREATE TABLE notification (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, receive_time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
