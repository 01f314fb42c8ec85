package com.fentedex.news.country;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.fentedex.news.App;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.util.prefs.AppPreferences;

import java.util.Locale;

/**
 * The app's language: display names, switching the resources' locale to AppInfo's language and
 * dropping the lists cached in the old language.
 */
public class LanguageManager {
    private static final LanguageManager INSTANCE = new LanguageManager();

    public static LanguageManager getInstance() {
        return INSTANCE;
    }

    /** The language's own name, e.g. "English" for "en", "Français" for "fr". */
    public String getDisplayName(String language) {
        Locale locale = new Locale(language);
        String name = locale.getDisplayLanguage(locale);
        return name.isEmpty() ? language : name.substring(0, 1).toUpperCase(locale) + name.substring(1);
    }

    void applyLocale() {
        Resources resources = App.context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(new Locale(AppInfo.getLanguage(), AppInfo.getCountryCode()));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    void clearCache() {
        AppPreferences.getCachePreferences().edit().clear().apply();
    }
}
