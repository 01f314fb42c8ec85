/*
 * Drives the app's entry path under Robolectric. The launcher intent builds the splash, and the
 * intent the splash starts is passed to Shell.main to get the main screen, which is then checked
 * for its first fragment, follow sync and remote config. Deferred deep links are tested by
 * building the handler class through reflection and feeding it hand-made AppLinkData objects.
 * Navigation extras and data URIs are delivered both at creation and through
 * ActivityController.newIntent. The assertions read static stores such as FollowStore and
 * AppPreferences after the main looper has run.
 */
package com.fentedex.news.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.facebook.applinks.AppLinkData;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.SplashActivity;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.fragment.NewsFragment;
import com.fentedex.news.store.FollowStore;
import com.fentedex.news.util.prefs.AppPreferences;
import com.fentedex.standin.StandInServer;
import com.transsnet.news.more.ng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: splash, deferred deep link, then the main screen with its news tab; intents routed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsSplashThenMainScreenWithNewsTab() {
        // The server is started before the splash is built, because setup() runs onCreate and any
        // requests it makes.
        StandInServer.ensureStarted();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // getLaunchIntentForPackage resolves the manifest's launcher activity, so this checks that
        // the splash really is the entry point.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // With a cached promo ad the splash shows it for 2 s first.
        assertTrue(Shell.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at,
        // so this is the intent that ended the wait.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The captured intent already names MainActivity, so Shell.main keeps its component and
        // does not set one.
        MainActivity main = Shell.main(next).get();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_contents);
        assertTrue(shown instanceof NewsFragment);
        // Tab 0 is the news tab, which agrees with the NewsFragment found in fragment_contents.
        assertEquals(0, main.currentTab);
        // The fragment's view and its news_content child may appear only after later looper work,
        // so the test waits instead of checking at once.
        assertTrue(Shell.waitFor(() -> shown.getView() != null
                && shown.getView().findViewById(R.id.news_content) != null));
        // Startup sync: the user's follows from the server are stored, each marked followed.
        assertTrue(Shell.waitFor(() -> FollowStore.getFollows().size() == 2));
        // Each of the two stored follows must have isFollowed set by the sync, not only be
        // present.
        for (FollowLabelData label : FollowStore.getFollows()) {
            assertTrue(label.isFollowed());
        }
        // Remote config: the stand-in's values are stored after the fetch.
        assertTrue(AppPreferences.getInstance().contains("rfu_old_remote_config"));
    }

    @Test
    public void deferredDeepLinkIsStoredAndRoutedUnlessMarked() throws Exception {
        // The splash is only created, never resumed, so the handler is driven by hand below and no
        // real fetch decides the outcome.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        AppLinkData.CompletionHandler handler = handler(splash);
        // A link that carries the wyfSkrSkr query parameter is only saved under deep_link_data,
        // and the splash starts no activity for it.
        handler.onDeferredAppLinkDataFetched(link("https://www.site.example/a?wyfSkrSkr=1"));
        assertEquals("https://www.site.example/a?wyfSkrSkr=1",
                AppPreferences.getInstance().getString("deep_link_data", null));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Without that parameter, the same handler clears fetch_facebook_data, starts an activity
        // whose data is the link, and finishes the splash.
        handler.onDeferredAppLinkDataFetched(link("https://www.site.example/b"));
        assertFalse(AppPreferences.getInstance().getBoolean("fetch_facebook_data", true));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Uri.parse("https://www.site.example/b"), next.getData());
        assertTrue(splash.isFinishing());
        // The splash has already handed on: closing it opens no second main screen.
        Shell.idle();
        // Running the looper after the hand-off must not start a second activity, so the splash
        // routes once per link.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void navigationExtrasSelectTabsAndChannels() {
        // The extra key is spelled as the app reads it, and value 2 selects the tab_vskit item.
        ActivityController<MainActivity> controller = Shell.main(new Intent().putExtra("DEFAULT_NIVAGITION_ITEM", 2));
        MainActivity main = controller.get();
        assertEquals(2, main.currentTab);
        assertEquals(R.id.tab_vskit, main.bottomNavigation.getSelectedItemId());

        // Through onNewIntent, myFollowing=true moves an existing main screen back to tab 0,
        // tab_news.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("myFollowing", true));
        Shell.idle();
        assertEquals(0, main.currentTab);
        assertEquals(R.id.tab_news, main.bottomNavigation.getSelectedItemId());

        // A data URI goes to the UI bus, which opens web pages.
        controller.newIntent(new Intent(main, MainActivity.class).setData(Uri.parse("https://www.site.example/x")));
        // The web page is started through the application context, so the application's shadow
        // records it and the activity's shadow does not.
        assertEquals(Uri.parse("https://www.site.example/x"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    /**
     * The handler class is not public, so it is loaded by name and its constructor that takes a
     * SplashActivity is made accessible. The test fails with an exception if either of them is
     * renamed.
     */
    private static AppLinkData.CompletionHandler handler(SplashActivity splash) throws Exception {
        Class<?> type = Class.forName("com.fentedex.news.activity.DeferredDeepLinkHandler");
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor(SplashActivity.class);
        constructor.setAccessible(true);
        return (AppLinkData.CompletionHandler) constructor.newInstance(splash);
    }

    /**
     * AppLinkData keeps its target URI in a private field with no setter, so an anonymous subclass
     * overrides getTargetUri to return the given string parsed.
     */
    private static AppLinkData link(final String uri) {
        return new AppLinkData() {
            @Override
            public Uri getTargetUri() {
                return Uri.parse(uri);
            }
        };
    }
}
