package com.fentedex.news.db.dao;

/**
 * Article-list cache of the database; the lists themselves are cached in the cache preferences,
 * so it has no query of its own.
 */
public class CachedListArticleDao {
}
