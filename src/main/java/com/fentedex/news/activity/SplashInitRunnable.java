package com.fentedex.news.activity;

import com.fentedex.news.ads.cache.AdCache;

/**
 * Applies the cached ads first, then hides the splash view.
 */
final class SplashInitRunnable implements Runnable {
    private final SplashActivity activity;
    SplashInitRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        SplashActivity splashActivity = this.activity;
        SplashActivity.applyAdCache(AdCache.getCache());
        splashActivity.setSplashVisible(false);
    }
}
