package com.fentedex.news.db.entity;

/**
 * A cached video row of a video channel (no cache is kept yet: VideolistModel answers none).
 */
public class CachedVideo {
}
