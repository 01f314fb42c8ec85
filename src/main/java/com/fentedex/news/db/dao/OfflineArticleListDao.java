/*
 * Maps OfflineArticle to table OFFLINE_ARTICLE for greenDAO's AbstractDao, which calls the
 * overrides here. bindValues fills an insert or update statement, readEntity turns a cursor row
 * back into an object, and the key methods tie the autoincrement _id to the entity's id field.
 * Properties fixes the column order, and createTable, readEntity and bindValues all follow it.
 */
package com.fentedex.news.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fentedex.news.db.entity.OfflineArticle;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO DAO of the articles saved for offline reading, written by hand in the generator's form.
 */
public class OfflineArticleListDao extends AbstractDao<OfflineArticle, Long> {
    public static final String TABLENAME = "OFFLINE_ARTICLE";

    public static class Properties {
        /**
         * Ordinals 0 to 9 are the column positions that the readEntity offsets and the bindValues
         * indexes (ordinal + 1) rely on.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property ArticleId = new Property(1, String.class, "articleId", false, "ARTICLE_ID");
        public static final Property Title = new Property(2, String.class, "title", false, "TITLE");
        public static final Property Body = new Property(3, String.class, "body", false, "BODY");
        public static final Property PublisherName = new Property(4, String.class, "publisherName", false, "PUBLISHER_NAME");
        public static final Property Logo = new Property(5, String.class, "logo", false, "LOGO");
        public static final Property OriginUrl = new Property(6, String.class, "originUrl", false, "ORIGIN_URL");
        public static final Property HeaderLogoUrl = new Property(7, String.class, "headerLogoUrl", false, "HEADER_LOGO_URL");
        public static final Property PostTime = new Property(8, long.class, "postTime", false, "POST_TIME");
        public static final Property IsRead = new Property(9, boolean.class, "isRead", false, "IS_READ");
    }

    public OfflineArticleListDao(Database db) {
        super(new DaoConfig(db, OfflineArticleListDao.class));
    }

    public static void createTable(Database db) {
        // The column list follows the Properties ordinals. POST_TIME and IS_READ are NOT NULL,
        // matching their primitive fields.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLENAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ARTICLE_ID TEXT, TITLE TEXT, BODY TEXT, "
                + "PUBLISHER_NAME TEXT, LOGO TEXT, ORIGIN_URL TEXT, HEADER_LOGO_URL TEXT, POST_TIME INTEGER NOT NULL, IS_READ INTEGER NOT NULL)");
    }

    @Override
    protected OfflineArticle readEntity(Cursor cursor, int offset) {
        OfflineArticle entity = new OfflineArticle();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The key is the row's first column, at offset itself; a null _id gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected void readEntity(Cursor cursor, OfflineArticle entity, int offset) {
        // Each column is read at offset plus its ordinal, so a row whose entity columns start
        // later still maps correctly.
        entity.id = cursor.isNull(offset) ? null : cursor.getLong(offset);
        entity.articleId = cursor.getString(offset + 1);
        entity.title = cursor.getString(offset + 2);
        entity.body = cursor.getString(offset + 3);
        entity.publisherName = cursor.getString(offset + 4);
        entity.logo = cursor.getString(offset + 5);
        entity.originUrl = cursor.getString(offset + 6);
        entity.headerLogoUrl = cursor.getString(offset + 7);
        entity.postTime = cursor.getLong(offset + 8);
        // The flag is stored as 0 or 1; any non-zero value reads as true.
        entity.isRead = cursor.getShort(offset + 9) != 0;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, OfflineArticle entity) {
        // Clearing first leaves each null field unbound, which SQLite takes as NULL; otherwise a
        // reused statement would keep the previous entity's values.
        stmt.clearBindings();
        if (entity.id != null) {
            // A null id leaves _id NULL, so AUTOINCREMENT picks the row id.
            stmt.bindLong(1, entity.id);
        }
        String[] texts = {entity.articleId, entity.title, entity.body, entity.publisherName, entity.logo, entity.originUrl, entity.headerLogoUrl};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // Text columns sit at bind positions 2 to 8: array index i is ordinal i + 1, bound
                // at i + 2. For example, title (i = 1) goes to position 3.
                stmt.bindString(i + 2, texts[i]);
            }
        }
        stmt.bindLong(9, entity.postTime);
        stmt.bindLong(10, entity.isRead ? 1L : 0L);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OfflineArticle entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long updateKeyAfterInsert(OfflineArticle entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so a later update or delete of
        // the same object finds its row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    protected Long getKey(OfflineArticle entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    protected boolean hasKey(OfflineArticle entity) {
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
