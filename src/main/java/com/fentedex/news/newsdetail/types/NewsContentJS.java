package com.fentedex.news.newsdetail.types;

import android.webkit.JavascriptInterface;

import com.fentedex.news.newsdetail.NewsDetailConfig;

/** JS object "news" that assets/news_template/news_template.html reads the article from. */
public class NewsContentJS {
    private final NewsDetailConfig config;

    public NewsContentJS(NewsDetailConfig config) {
        this.config = config;
    }

    public String getContentUrl() {
        return config.templateUrl;
    }

    @JavascriptInterface
    public String getBody() {
        return config.body;
    }

    /** The text size step, 0 to 11, that FontSizePanel keeps in the config. */
    @JavascriptInterface
    public int getFontSize() {
        return config.fontSize;
    }
}
