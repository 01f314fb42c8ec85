package com.fentedex.news.config;

import com.fentedex.news.util.prefs.AppPreferences;

/**
 * The chosen country and language (stored in the default preferences) and the app type.
 */
public final class AppInfo {
    public static final String DEFAULT_COUNTRY = "ng";
    public static final String DEFAULT_LANGUAGE = "en";
    /** "2" is the type with a fixed app source; this build builds it from country and language. */
    private static final String APP_TYPE = "1";

    public static String getLanguage() {
        return AppPreferences.getPreferences().getString("app_language", DEFAULT_LANGUAGE);
    }

    public static String getCountry() {
        return AppPreferences.getPreferences().getString("app_country", DEFAULT_COUNTRY);
    }

    public static String getCountryCode() {
        return getCountry();
    }

    public static String getOperId() {
        return AppPreferences.getPreferences().getString("app_oper_id", "");
    }

    public static String getOperatorId() {
        return getOperId();
    }

    public static void setCountry(String country, String language) {
        AppPreferences.getPreferences().edit().putString("app_country", country).putString("app_language", language).apply();
    }

    public static void setCountryAndLanguage(String country, String language) {
        setCountry(country, language);
    }

    public static void setRtlLayout(boolean rtl) {
        AppPreferences.getPreferences().edit().putBoolean("rtl_layout", rtl).apply();
    }

    public static String getAppType() {
        return APP_TYPE;
    }
}
