package com.fentedex.news.detailmore;

import com.fentedex.news.analytics.Analytics;

/** Sends the "more" actions taken on an article (such as opening its copyright notice). */
public class DetailMoreManager {
    private static final DetailMoreManager INSTANCE = new DetailMoreManager();

    public static DetailMoreManager getInstance() {
        return INSTANCE;
    }

    /** json names the content, e.g. {"contentId":"a1","contentType":0}. */
    public void request(String json, Callback callback) {
        Analytics.log("detail_more", "request", json);
    }

    /** Told about the request; it needs no answer. */
    public interface Callback {
    }
}
