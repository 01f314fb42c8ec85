package com.fentedex.news.fcm;

/**
 * Stand-in for the app's push registration (Firebase Cloud Messaging is not available here): init,
 * called after a country switch, only records that registration was asked for.
 */
public class PushManager {
    public boolean initialized;

    public void init() {
        initialized = true;
    }

    public static final class Singleton {
        private static final PushManager INSTANCE = new PushManager();

        public static PushManager getInstance() {
            return INSTANCE;
        }
    }
}
