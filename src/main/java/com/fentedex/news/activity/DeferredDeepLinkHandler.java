/*
 * Receives the result of the Facebook deferred app-link fetch for SplashActivity. When a target
 * URI is present, it stores the URI under "deep_link_data" and sets "fetch_facebook_data" to
 * false. It then records a deeplink analytics event before routing the URI.
 */
package com.fentedex.news.activity;

import android.content.Intent;
import android.net.Uri;

import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.util.prefs.AppPreferences;
import com.facebook.applinks.AppLinkData;

final class DeferredDeepLinkHandler implements AppLinkData.CompletionHandler {
    private final SplashActivity splashActivity;
    DeferredDeepLinkHandler(SplashActivity activity) {
        this.splashActivity = activity;
    }

    @Override
    public final void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        // A null result, or one without a target URI, is ignored and leaves the stored preferences
        // as they were.
        if (appLinkData != null && appLinkData.getTargetUri() != null) {
            AppPreferences.getInstance().edit().putBoolean("fetch_facebook_data", false).putString("deep_link_data", appLinkData.getTargetUri().toString()).apply();
            Uri targetUri = appLinkData.getTargetUri();
            AnalyticsEvent.AnalyticsEventBuilder deepLinkBuilder = new AnalyticsEvent.AnalyticsEventBuilder();
            deepLinkBuilder.targetUrl = targetUri.toString();
            deepLinkBuilder.type = "deeplink";
            deepLinkBuilder.source = "facebook";
            Analytics.track(deepLinkBuilder.build());
            // URIs containing this marker are stored and recorded but not passed to handleIntent.
            // The "deeplink2" event is sent either way.
            if (!targetUri.toString().contains("wyfSkrSkr")) {
                Intent intent = new Intent();
                intent.setData(targetUri);
                splashActivity.handleIntent(intent);
            }
            Analytics.trackEvent("deeplink2");
        }
    }
}
