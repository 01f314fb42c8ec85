/*
 * Holds the article fields and display settings used by the detail page.
 */
package com.fentedex.news.newsdetail;

import com.fentedex.news.util.prefs.AppPreferences;

public final class NewsDetailConfig {
    public String articleId;
    public String source;
    public String coverUrl;
    public String title;
    public String publisher;
    public String shareUrl;
    public String body;
    public String sourceName;
    public String originUrl;
    public String templateUrl;
    public String sourceLogo;
    public String postTime;


    /**
     * Read from the font_size preference each time an instance is created, with 1 as the default.
     * FontSizePanel keeps it within 0 to 11.
     */
    public int fontSize = AppPreferences.getPreferences().getInt("font_size", 1);

    String channel;
}
