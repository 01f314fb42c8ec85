package com.fentedex.news.fcm.topic;

import com.fentedex.news.config.AppInfo;

/**
 * Push topics of the current country and language. Stand-in for the push service, which is not
 * rebuilt here: subscribeAll only records the topic.
 */
public class FcmTopicManager {
    private static final FcmTopicManager INSTANCE = new FcmTopicManager();
    public String topic;

    public static FcmTopicManager getInstance() {
        return INSTANCE;
    }

    public void subscribeAll() {
        topic = "news_" + AppInfo.getCountryCode() + "_" + AppInfo.getLanguage();
    }
}
