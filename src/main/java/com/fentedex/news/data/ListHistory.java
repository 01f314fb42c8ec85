/*
 * Plain holder of one history row. HistoryDb stores historyId as the primary key, type and
 * readTime as integers and the article as JSON, and rebuilds this object from those four columns
 * when reading.
 */
package com.fentedex.news.data;

/**
 * One reading-history row.
 */
public class ListHistory {
    private int type;
    private String historyId;
    private long readTime;
    private ListArticle article;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public ListArticle getArticle() {
        return article;
    }

    public void setArticle(ListArticle article) {
        this.article = article;
    }
}
