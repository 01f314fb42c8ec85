package com.fentedex.news.football.data;

/**
 * Reply of subscribe/unsubscribe: the match's state afterwards.
 */
public class SubscribeResult {
    private boolean subscribe;

    public boolean isSubscribe() {
        return subscribe;
    }
}
