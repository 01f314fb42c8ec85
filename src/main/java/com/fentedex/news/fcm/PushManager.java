package com.fentedex.news.fcm;

/**
 * Push registration. The push service is not part of this build (stand-in): init only records
 * that the topics must be registered again for the current country.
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
