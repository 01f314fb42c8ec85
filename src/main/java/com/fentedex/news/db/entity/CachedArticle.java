package com.fentedex.news.db.entity;

/**
 * An offline article as the detail screen shows it.
 */
public class CachedArticle {
    public Long id;
    public String title;
    public String body;
    public String publisherName;
    public String logo;
    public String originUrl;
    public String headerLogoUrl;
    public long postTime;
}
