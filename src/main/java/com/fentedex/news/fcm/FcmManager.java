package com.fentedex.news.fcm;

/**
 * Push badge hub. Stand-in for the push service, which is not rebuilt here: the badge count
 * starts at 0 and a registered listener gets it at once.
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
