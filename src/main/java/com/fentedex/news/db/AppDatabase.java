/*
 * Opens app.db through an inline SQLiteOpenHelper and wraps the writable database in a greenDAO
 * StandardDatabase. It builds the channel and offline-article DAOs on that database, plus an
 * article-list DAO that takes no database. getInstance keeps one instance for the current
 * App.context.
 */
package com.fentedex.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fentedex.news.App;
import com.fentedex.news.db.dao.CachedListArticleDao;
import com.fentedex.news.db.dao.ChannelDao;
import com.fentedex.news.db.dao.OfflineArticleListDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * The app database (app.db) and its DAOs.
 */
public class AppDatabase {
    private static AppDatabase instance;

    private final Context context;

    public final CachedListArticleDao cachedListArticleDao;
    public final ChannelDao channelDao;
    public final OfflineArticleListDao offlineArticleListDao;

    private AppDatabase(Context context) {
        this.context = context;
        // onCreate runs once, when app.db is first made. It creates the offline-article and
        // channel tables, and nothing else in this class creates tables.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, "app.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                Database database = new StandardDatabase(db);
                OfflineArticleListDao.createTable(database);
                ChannelDao.createTable(database);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // getWritableDatabase opens the file here in the constructor, so the first getInstance
        // call, and any call after App.context changes, does disk work on the caller's thread.
        Database db = new StandardDatabase(helper.getWritableDatabase());
        cachedListArticleDao = new CachedListArticleDao();
        channelDao = new ChannelDao(db);
        offlineArticleListDao = new OfflineArticleListDao(db);
    }

    /** One database per application (a test's new application opens its own). */
    public static synchronized AppDatabase getInstance() {
        if (instance == null || instance.context != App.context) {
            instance = new AppDatabase(App.context);
        }
        return instance;
    }
}
