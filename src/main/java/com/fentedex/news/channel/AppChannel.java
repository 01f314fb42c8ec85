package com.fentedex.news.channel;

/**
 * The distribution channel this build is published on.
 */
public final class AppChannel {
    private static final String CHANNEL = "official";

    public static String getChannel() {
        return CHANNEL;
    }
}
