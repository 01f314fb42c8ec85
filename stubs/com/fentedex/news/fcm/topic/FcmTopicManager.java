package com.fentedex.news.fcm.topic;

/**
 * Stand-in for the push service's topic subscriptions (Firebase Cloud Messaging is not available
 * here): subscribeAll, called after a country switch, subscribes to nothing.
 */
public class FcmTopicManager {
    private static final FcmTopicManager INSTANCE = new FcmTopicManager();

    public static FcmTopicManager getInstance() {
        return INSTANCE;
    }

    public void subscribeAll() {
    }
}
