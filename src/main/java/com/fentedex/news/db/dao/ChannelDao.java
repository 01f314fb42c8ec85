/*
 * Owns the CHANNEL table through the wrapped Database. createTable makes it with the channel id as
 * primary key, next to the name and the shown and locked flags. deleteAll empties it.
 */
package com.fentedex.news.db.dao;

import org.greenrobot.greendao.database.Database;

/**
 * The stored channel list (table CHANNEL).
 */
public class ChannelDao {
    public static final String TABLENAME = "CHANNEL";
    final Database db;

    public ChannelDao(Database db) {
        this.db = db;
    }

    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " (CHANNEL_ID TEXT PRIMARY KEY, CHANNEL_NAME TEXT, SHOW INTEGER, LOCK INTEGER)");
    }

    public void deleteAll() {
        db.execSQL("DELETE FROM " + TABLENAME);
    }
}
