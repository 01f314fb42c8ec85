package com.fentedex.news.fcm;

/**
 * Stand-in for the push service's badge hub (Firebase Cloud Messaging is not available here): no
 * push arrives, so the badge count stays 0 and a registered listener gets it at once.
 */
public class FcmManager {
    static BadgeListener listener;
    static int badgeCount;

    public interface BadgeListener {
        /** May be called off the main thread. */
        void onBadgeChanged(int count);
    }

    public static void register(BadgeListener badgeListener) {
        listener = badgeListener;
        badgeListener.onBadgeChanged(badgeCount);
    }
}
