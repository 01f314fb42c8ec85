/*
 * Read-only holder of a special-coverage tag's id, title, tips text and thumbnails; nothing in the
 * class sets them.
 */
package com.fentedex.news.data;

import java.util.List;

/**
 * Special-coverage tag of an article.
 */
public class SpecialCoverageVOBean {
    private String id;
    private String title;
    private String tips;
    private List<String> thumbnails;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }

    public List<String> getThumbnails() {
        return thumbnails;
    }
}
