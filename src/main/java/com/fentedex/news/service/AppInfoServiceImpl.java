/*
 * Supplies app identity values to a base-service interface. Version, version code and channel come
 * from BuildInfo, while API level, test flag and product are fixed constants. The user agent is
 * read from BuildInfo once and then kept in a static field. The app source is derived from
 * AppInfo's country, language and app type, and GlobalCacheImpl returns it for keys it does not
 * hold.
 */
package com.fentedex.news.service;

import com.fentedex.news.build.BuildInfo;
import com.fentedex.news.config.AppInfo;
import com.netease.tech.baseservice.AppInfoService;

public final class AppInfoServiceImpl
        implements AppSourceProvider, AppInfoService {

    /**
     * Filled on the first getUserAgent call; because it is static, every instance shares the same
     * value after that.
     */
    private static String cachedUserAgent;

    @Override
    public final String getVersion() {

        return BuildInfo.getVersion();
    }

    @Override
    public final String getVersionCode() {
        return BuildInfo.getVersionCode();
    }

    @Override
    public final int getAPILevel() {
        return 0;
    }

    @Override
    public final String getChannel() {
        return BuildInfo.getChannel();
    }

    @Override
    public final boolean isTest() {
        return false;
    }

    @Override
    public final String getProduct() {
        return "news_africa";
    }

    @Override
    public final String getUserAgent() {
        if (cachedUserAgent == null) {
            cachedUserAgent = BuildInfo.getUserAgent();
        }
        return cachedUserAgent;
    }

    @Override
    public final String getAppSource() {

        String type = AppInfo.getAppType();

        // A country of "none" returns "none" before the app type is looked at.
        if ("none".equals(AppInfo.getCountry())) {
            return "none";
        }

        // App type "2" has a fixed source, others are built from country and language
        final String product;
        if ("2".equals(type)) {
            product = "news_africa_android";
        } else {
            // For example, country "ng" and language "en" give "more_ng_en".
            product = "more_" + AppInfo.getCountry() + "_" + AppInfo.getLanguage();
        }
        return product;
    }
}
