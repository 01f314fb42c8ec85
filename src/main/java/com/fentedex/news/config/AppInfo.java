package com.fentedex.news.config;

import com.fentedex.news.data.Country;
import com.fentedex.news.util.prefs.AppPreferences;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries and languages the app offers, the chosen one (stored in the default
 * preferences) and the app type.
 */
public final class AppInfo {
    public static final String DEFAULT_COUNTRY = "ng";
    public static final String DEFAULT_LANGUAGE = "en";
    /** "2" is the type with a fixed app source; this build builds it from country and language. */
    private static final String APP_TYPE = "1";
    /** country, language, display name, operator id */
    private static final String[][] COUNTRIES = {
            {"ng", "en", "Nigeria", "ng_en"},
            {"ke", "en", "Kenya", "ke_en"},
            {"ke", "sw", "Kenya (Kiswahili)", "ke_sw"},
            {"eg", "ar", "مصر", "eg_ar"},
    };

    public static String getLanguage() {
        return AppPreferences.getPreferences().getString("app_language", DEFAULT_LANGUAGE);
    }

    public static String getCountry() {
        return AppPreferences.getPreferences().getString("app_country", DEFAULT_COUNTRY);
    }

    public static String getCountryCode() {
        return getCountry();
    }

    /** The operator id of the chosen country and language, "" when they are not offered. */
    public static String getOperId() {
        Country country = getCurrentCountry();
        return country == null ? "" : country.operatorId;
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

    /**
     * The offered countries, the chosen one selected; defaultCountry is selected while the chosen
     * one is not offered.
     */
    public static List<Country> getCountries(String defaultCountry) {
        List<Country> countries = new ArrayList<>();
        boolean chosenOffered = false;
        for (String[] entry : COUNTRIES) {
            Country country = new Country();
            country.countryCodeName = entry[0];
            country.languageCodeName = entry[1];
            country.displayName = entry[2];
            country.operatorId = entry[3];
            country.icon = country.roundIcon = getFlagImage(entry[0]);
            country.selected = entry[0].equals(getCountry()) && entry[1].equals(getLanguage());
            chosenOffered |= country.selected;
            countries.add(country);
        }
        if (!chosenOffered) {
            for (Country country : countries) {
                if (country.countryCodeName.equals(defaultCountry)) {
                    country.selected = true;
                    break;
                }
            }
        }
        return countries;
    }

    public static boolean isMultiCountry() {
        return COUNTRIES.length > 1;
    }

    /** The chosen country and language, or null when they are not offered. */
    public static Country getCurrentCountry() {
        for (Country country : getCountries(DEFAULT_COUNTRY)) {
            if (country.countryCodeName.equals(getCountry()) && country.languageCodeName.equals(getLanguage())) {
                return country;
            }
        }
        return null;
    }

    public static int getFlagImage() {
        return getFlagImage(getCountry());
    }

    private static int getFlagImage(String country) {
        switch (country) {
            case "ke":
                return R.drawable.flag_ke;
            case "eg":
                return R.drawable.flag_eg;
            default:
                return R.drawable.flag_ng;
        }
    }
}
