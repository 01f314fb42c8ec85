package com.fentedex.news.newsdetail;

import com.fentedex.news.util.prefs.AppPreferences;

public final class NewsDetailConfig {
    public String articleId;
    public String source;
    public String coverUrl;
    public String title;
    public String publisher;
    public String shareUrl;


    /**
     * Read once per instance, and 1 when unset. FontSizePanel keeps it within 0 to 11.
     */
    public int fontSize = AppPreferences.get().getInt("font_size", 1);

    String channel;
}
