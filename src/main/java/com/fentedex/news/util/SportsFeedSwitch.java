package com.fentedex.news.util;

/**
 * Switch of the football-style sports feed.
 */
public final class SportsFeedSwitch {
    private static final boolean SPORTS_FEED = true;

    public static boolean isEnabled() {
        return SPORTS_FEED;
    }
}
