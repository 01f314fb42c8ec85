package com.fentedex.news.data;

/**
 * One country/language the app can show news for.
 */
public class Country {
    public String countryCodeName;
    public String languageCodeName;
    public String displayName;
    public String operatorId;
    public int icon;
    public int roundIcon;
    public boolean selected;
}
