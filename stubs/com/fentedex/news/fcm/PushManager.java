package com.fentedex.news.fcm;

/**
 * Stand-in for the app's push registration (Firebase Cloud Messaging is not available here): init,
 * called after a country switch, registers nothing.
 */
public class PushManager {
    public void init() {
    }

    public static final class Singleton {
        private static final PushManager INSTANCE = new PushManager();

        public static PushManager getInstance() {
            return INSTANCE;
        }
    }
}
