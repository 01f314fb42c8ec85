/*
 * When run, it first applies the current AdCache contents through SplashActivity.applyAdCache and
 * then calls setSplashVisible(false).
 */
package com.fentedex.news.activity;

import com.fentedex.news.ads.cache.AdCache;

final class SplashInitRunnable implements Runnable {
    private final SplashActivity splashActivity;
    SplashInitRunnable(SplashActivity activity) {
        this.splashActivity = activity;
    }

    @Override
    public final void run() {
        SplashActivity.applyAdCache(AdCache.getCache());
        splashActivity.setSplashVisible(false);
    }
}
