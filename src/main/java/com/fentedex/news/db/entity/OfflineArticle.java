package com.fentedex.news.db.entity;

/**
 * An article saved for offline reading (table OFFLINE_ARTICLE, see OfflineArticleListDao).
 */
public class OfflineArticle {
    public Long id;
    public String articleId;
    public String title;
    public String body;
    public String publisherName;
    public String logo;
    public String originUrl;
    public String headerLogoUrl;
    public long postTime;
    public boolean isRead;
}
