/*
 * Drives the country flow on Robolectric screens. The first test turns both country prompt flags
 * on and checks three things: the first main screen shows the tip popup, clears the tip flag and
 * launches nothing; a second main screen then starts the country picker with a close button; and
 * the picker lists every "ng" country and finishes when closed. The second test calls the country
 * click listener through reflection. It then checks the stored country and language and a delayed,
 * task-clearing restart of the main screen.
 */
package com.fentedex.news.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentedex.news.activity.CountryManagerActivity;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.data.Country;
import com.fentedex.news.util.prefs.AppPreferences;
import com.transsnet.news.more.ng.R;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.RuntimeEnvironment;

/** The country prompt on resume, the country picker it opens, and the switch to another country. */
@RunWith(RobolectricTestRunner.class)
public class CountryTest {
    @Test
    public void tipShowsOnceThenManagerOpensWithClose() {
        // The tip state is reset and both flags are forced on, so the outcome does not depend on
        // static state left by earlier tests.
        AdCache.dismissTip();
        AppPreferences.getInstance().edit().putBoolean(AppPreferences.KEY_COUNTRY_TIP, true)
                .putBoolean(AppPreferences.KEY_SHOW_COUNTRY_MANAGER, true).apply();
        MainActivity main = Shell.main(new Intent()).get();
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertEquals(main.getString(R.string.show_change_country_tip), ((TextView) tip.getContentView()).getText().toString());
        // Showing the tip writes the tip flag back to false, so the prompt is one-shot and the
        // next main screen takes the picker path.
        assertFalse(AppPreferences.getInstance().getBoolean(AppPreferences.KEY_COUNTRY_TIP, true));
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);

        // The tip is dismissed before the second main screen is built, so that screen's launch is
        // the only started activity checked below.
        tip.dismiss();
        MainActivity second = Shell.main(new Intent()).get();
        Intent manager = shadowOf(second).getNextStartedActivity();
        assertEquals(CountryManagerActivity.class.getName(), manager.getComponent().getClassName());
        assertTrue(manager.getBooleanExtra("show_close", false));
        CountryManagerActivity picker = Robolectric.buildActivity(CountryManagerActivity.class, manager).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.country_close).getVisibility());
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.country_list);
        assertEquals(AppInfo.getCountries("ng").size(), list.getAdapter().getItemCount());
        picker.findViewById(R.id.country_close).performClick();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void switchingCountryStoresItAndRestartsMainScreen() throws Exception {
        MainActivity main = Shell.main(new Intent()).get();
        List<Country> countries = AppInfo.getCountries("ng");
        // Whichever of the first two countries is not selected is used, so the click is a real
        // change: if item 0 is selected, item 1 is picked. This needs at least two countries.
        Country other = countries.get(0).selected ? countries.get(1) : countries.get(0);
        // The constructor is made accessible before use because it is not reachable from this
        // package otherwise.
        Class<?> type = Class.forName("com.fentedex.news.activity.CountrySelectClickListener");
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor(MainActivity.class, List.class, Country.class);
        constructor.setAccessible(true);
        ((View.OnClickListener) constructor.newInstance(main, countries, other)).onClick(null);
        assertEquals(other.countryCodeName, AppInfo.getCountry());
        assertEquals(other.languageCodeName, AppInfo.getLanguage());
        assertTrue(other.selected);
        // Nothing is started right after the click. The restart appears only once the main looper
        // has run 500 ms, so the relaunch is posted with a delay.
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The flags are compared exactly: the relaunch must clear the old task, start a new one
        // and carry no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertTrue(main.isFinishing());
    }
}
