/*
 * Handles a tap on a country row in the switch popup. It marks that country as the only selected
 * one in the shared list, then rewrites the stored country and language, reloads the region and
 * channel defaults, and starts background language work. The LanguageRestartTask is posted on a
 * Handler half a second later, so it runs after onClick returns.
 */
package com.fentedex.news.activity;

import android.os.Handler;
import android.view.View;

import com.fentedex.news.auth.AccountManager;
import com.fentedex.news.channel.ChannelDefaults;
import com.fentedex.news.channel.ChannelProvider;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.country.LanguageCacheTask;
import com.fentedex.news.country.LanguageManager;
import com.fentedex.news.country.LanguageRestartTask;
import com.fentedex.news.country.LanguageSwitchTask;
import com.fentedex.news.data.Country;
import com.fentedex.news.fcm.topic.FcmTopicManager;
import com.fentedex.news.util.RegionStore;
import com.fentedex.news.util.ThreadUtil;

import java.util.Iterator;
import java.util.List;

final class CountrySelectClickListener implements View.OnClickListener {
    private final MainActivity mainActivity;
    private final List<Country> countries;
    private final Country country;
    CountrySelectClickListener(MainActivity activity, List<Country> countries, Country country) {
        this.mainActivity = activity;
        this.countries = countries;
        this.country = country;
    }

    @Override
    public final void onClick(View view) {
        LanguageManager languageManager = LanguageManager.getInstance();
        Iterator<Country> it = countries.iterator();
        // Every flag is cleared first, so exactly one country in the list ends up selected even if
        // another was marked before.
        while (it.hasNext()) {
            it.next().selected = false;
        }
        country.selected = true;
        // The store is emptied before the new country and language are written to it, and
        // loadRegion(null) runs only after both writes.
        RegionStore.clear();
        AppInfo.setCountry(country.countryCodeName, country.languageCodeName);
        RegionStore.setCountry(country.countryCodeName, country.languageCodeName);
        RegionStore.loadRegion(null);
        ChannelDefaults.getInstance();
        ChannelDefaults.sync();
        ChannelDefaults.getInstance().reset();
        ThreadUtil.execute(new LanguageSwitchTask(languageManager));
        // A session refresh is requested only when nobody is logged in; a logged-in session is
        // left as it is.
        if (!AccountManager.getInstance().session.isLoggedIn()) {
            AccountManager.getInstance().refreshSession();
        }
        ThreadUtil.execute(new LanguageCacheTask(languageManager));
        ChannelProvider.refresh();
        FcmTopicManager.getInstance().subscribeAll();
        new Handler().postDelayed(new LanguageRestartTask(languageManager, mainActivity), 500);
    }
}
