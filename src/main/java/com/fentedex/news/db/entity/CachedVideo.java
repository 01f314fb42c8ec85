package com.fentedex.news.db.entity;

/**
 * A cached video of a channel. Only named as a type: VideolistModel.getCacheVideo emits none.
 */
public class CachedVideo {
}
