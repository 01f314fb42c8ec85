/*
 * Covers the side drawer of the main screen and the screens its rows open. Each test builds a
 * fresh main screen through Shell.main and reaches the drawer views by id. The test then either
 * reads started intents from the Robolectric shadow or, through the open helper, builds the target
 * screen from the intent the row produced. The row and showsEmpty helpers poll with Shell.waitFor
 * because lists and stores fill asynchronously. The tests also cover data shared across screens:
 * history and offline databases, the follow store, the "save_data" preference, and reader-mode and
 * autoplay settings read by later screens.
 */
package com.fentedex.news.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.activity.CountryManagerActivity;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.MessageActivity;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.data.HistoryDb;
import com.fentedex.news.data.MessageCountResponse;
import com.fentedex.news.db.AppDatabase;
import com.fentedex.news.db.entity.OfflineArticle;
import com.fentedex.news.follow.Ui;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.history.ReadHistoryActivity;
import com.fentedex.news.myfollow.MyFollowingActivity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.offline.OfflineActivity;
import com.fentedex.news.store.FollowStore;
import com.fentedex.news.user.SettingActivity;
import com.fentedex.news.util.prefs.AppPreferences;
import com.google.gson.Gson;
import com.news.player.manager.PlayerManager;
import com.transsnet.news.more.ng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The side drawer: opening it, the logged-out account rows, the shortcuts and the screens they open, the save-data switch. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Test
    public void meIconOpensDrawerShowingLoggedOutAccount() {
        MainActivity main = Shell.main(new Intent()).get();
        main.findViewById(R.id.me_container).performClick();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
        // The slide runs on draw frames, which the test draws itself.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Each poll draws the decor view once, advancing the drawer animation frame by frame until
        // the drawer reports open at the start edge.
        assertTrue(Shell.waitFor(() -> {
            main.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(Gravity.START);
        }));
        assertEquals(main.getString(R.string.login_or_reg), ((TextView) main.findViewById(R.id.register_login)).getText().toString());
        // With no signed-in account, both the message row and its unread count stay hidden.
        assertEquals(View.GONE, main.findViewById(R.id.message_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.msg).getVisibility());
    }

    @Test
    public void shortcutsOpenTheirScreens() {
        MainActivity main = Shell.main(new Intent()).get();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.history_container).performClick();
        ShadowActivity.IntentForResult history = shadow.getNextStartedActivityForResult();
        assertEquals(ReadHistoryActivity.class.getName(), history.intent.getComponent().getClassName());
        // History is opened for a result with request code 1006. Delivering a result for that same
        // intent later is what updates the red point.
        assertEquals(1006, history.requestCode);

        main.findViewById(R.id.saved_container).performClick();
        Intent saved = shadow.getNextStartedActivity();
        assertEquals(OfflineActivity.class.getName(), saved.getComponent().getClassName());
        // The saved and offline rows both open OfflineActivity and differ only in the "tab" extra:
        // 1 for saved, 0 for offline. The -1 default makes a missing extra fail.
        assertEquals(1, saved.getIntExtra("tab", -1));
        main.findViewById(R.id.offline).performClick();
        assertEquals(0, shadow.getNextStartedActivity().getIntExtra("tab", -1));
        main.findViewById(R.id.setting_container).performClick();
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.following_container).performClick();
        assertEquals(MyFollowingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.country_language_container).performClick();
        assertEquals(CountryManagerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // historyCount is static and is set before the history result is delivered. With it at 3,
        // the returned result makes the red point visible.
        AdCache.historyCount = 3;
        shadow.receiveResult(history.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_red_point).getVisibility());
        main.findViewById(R.id.about_us_container).performClick();
        Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The about link carries the app's language and country as query parameters.
        assertEquals("https://www.site.example/about?lang=en&country=ng", about.getDataString());
        // Each opened screen starts from its opener's intent.
        Robolectric.buildActivity(OfflineActivity.class, saved).setup();
        Robolectric.buildActivity(ReadHistoryActivity.class, history.intent).setup();
    }

    @Test
    public void saveDataSwitchIsStoredAndRestored() {
        MainActivity main = Shell.main(new Intent()).get();
        SwitchCompat saveMode = (SwitchCompat) main.findViewById(R.id.save_mode_switch);
        assertFalse(saveMode.isChecked());
        saveMode.performClick();
        // The read default is false, so this passes only if the click really wrote true. A new
        // main screen then reads the same key to set its switch.
        assertTrue(AppPreferences.getInstance().getBoolean("save_data", false));
        MainActivity again = Shell.main(new Intent()).get();
        SwitchCompat restored = (SwitchCompat) again.findViewById(R.id.save_mode_switch);
        assertTrue(restored.isChecked());
        restored.performClick();
        // The default here is true, so the assertion fails unless the key was actually written as
        // false.
        assertFalse(AppPreferences.getInstance().getBoolean("save_data", true));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unreadMessageCountAndItsReturn() throws Exception {
        MainActivity main = Shell.main(new Intent()).get();
        // Sign-in is not available: the drawer stays logged out after a login attempt.
        main.findViewById(R.id.ll_container).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.msg).getVisibility());

        // The callback is built through reflection so this test can feed it responses directly,
        // without a network round trip.
        Class<?> type = Class.forName("com.fentedex.news.activity.MessageCountCallback");
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor(MainActivity.class);
        constructor.setAccessible(true);
        Callback<MessageCountResponse> callback = (Callback<MessageCountResponse>) constructor.newInstance(main);
        // The same call is handed to the callback and also executed synchronously, so the first
        // response body is the server's real reply, which shows a count of 2.
        Call<MessageCountResponse> call = ServiceFactory.create(ApiService.class).getNewMessageCount();
        TextView count = (TextView) main.findViewById(R.id.msg_num);
        View redPoint = main.findViewById(R.id.main_red_point);
        callback.onResponse(call, Response.success(call.execute().body()));
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        // Counts above 9 are capped in the label: msgCount 12 is shown as "9+".
        MessageCountResponse many = new Gson().fromJson("{\"code\":0,\"msgCount\":12}", MessageCountResponse.class);
        callback.onResponse(call, Response.success(many));
        assertEquals("9+", count.getText().toString());
        // Opening the messages (for result 1007) and coming back clears the count and the red point.
        main.findViewById(R.id.message_container).performClick();
        Intent messages = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(1007, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // Returning from request 1007 hides both the count and the red point.
        shadowOf(main).receiveResult(messages, android.app.Activity.RESULT_OK, null);
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.GONE, redPoint.getVisibility());
        // A reply with non-zero code 1 leaves the red point hidden even though msgCount is 3.
        MessageCountResponse failed = new Gson().fromJson("{\"code\":1,\"msgCount\":3}", MessageCountResponse.class);
        callback.onResponse(call, Response.success(failed));
        assertEquals(View.GONE, redPoint.getVisibility());
    }

    /** Taps the drawer row and opens the screen it starts, from its intent. */
    private static <T extends Activity> T open(MainActivity main, int row, Class<T> screen) {
        main.findViewById(row).performClick();
        // The next started intent is consumed, so the row tapped must be the most recent launch
        // from the main screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.list);
        // The call waits until the adapter has bound a holder at that position, because the list
        // fills asynchronously. Callers cast the returned item view to TextView when the row is
        // text-only.
        Shell.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean showsEmpty(Activity screen) {
        // The wait's outcome is returned, so callers can assert that the empty-list text appeared
        // anywhere in the screen's view tree.
        return Shell.waitFor(() -> Ui.showsText(screen.getWindow().getDecorView(), screen.getString(R.string.list_empty)));
    }

    @Test
    public void historyListsTheArticlesReadLatestFirstAndOpensThem() {
        MainActivity main = Shell.main(new Intent()).get();
        // Before any article is opened, the history screen shows the empty text.
        assertTrue(showsEmpty(open(main, R.id.history_container, ReadHistoryActivity.class)));
        HistoryDb db = HistoryDb.getInstance(main);
        for (String id : new String[] {"a1", "a2"}) {
            ActivityController<NewsDetailActivity> article = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("key_news_id", id)).setup();
            // Opening an article detail screen with key_news_id records it in the "history" table.
            // The wait polls until exactly one row exists for that id.
            assertTrue(Shell.waitFor(() -> DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "history", "history_id = ?", new String[] {id}) == 1));
            // Each article screen is fully torn down before the next one opens, so both visits are
            // separate.
            article.pause().stop().destroy();
        }
        ReadHistoryActivity history = open(main, R.id.history_container, ReadHistoryActivity.class);
        // The list runs latest first: row 0 is a2, the second article opened, and row 1 is a1,
        // whose title is checked here.
        assertEquals("Senate passes the new budget after a long night", ((TextView) row(history, 1)).getText().toString());
        row(history, 0).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("a2", next.getStringExtra("key_news_id"));
    }

    @Test
    public void followingListsTheFollowedLabelsOpensAndUnfollowsThem() {
        MainActivity main = Shell.main(new Intent()).get();
        // The start-up sync stores the account's follows: tp_politics and lg_epl.
        assertTrue(Shell.waitFor(() -> FollowStore.getAll().size() == 2));
        MyFollowingActivity following = open(main, R.id.following_container, MyFollowingActivity.class);
        row(following, 0).performClick();
        Intent homepage = shadowOf(following).getNextStartedActivity();
        assertEquals(NewsTopicHomepageActivity.class.getName(), homepage.getComponent().getClassName());
        assertEquals("tp_politics", homepage.getStringExtra("followId"));
        // The second followed label shows the following state. Tapping it must both shrink the
        // store to one entry and relabel the button to follow.
        TextView button = row(following, 1).findViewById(R.id.follow_button);
        assertEquals(main.getString(R.string.widgets_following), button.getText().toString());
        button.performClick();
        assertTrue(Shell.waitFor(() -> FollowStore.getAll().size() == 1 && main.getString(R.string.widgets_follow).contentEquals(button.getText())));
        // Only the first follow remains, so the tap removed the second row's label and not the
        // first.
        assertEquals("tp_politics", FollowStore.getAll().get(0).id);
    }

    @Test
    public void settingsSwitchOffVideoAutoPlayOnMobileDataAndReaderMode() {
        MainActivity main = Shell.main(new Intent()).get();
        SettingActivity settings = open(main, R.id.setting_container, SettingActivity.class);
        SwitchCompat autoplay = settings.findViewById(R.id.autoplay_switch);
        SwitchCompat readerMode = settings.findViewById(R.id.reader_mode_switch);
        // Both switches start on, so each click below turns one off.
        assertTrue(autoplay.isChecked() && readerMode.isChecked());
        autoplay.performClick();
        readerMode.performClick();
        // A fresh settings screen reads both switches back as off, which shows the clicks were
        // persisted.
        SettingActivity again = open(main, R.id.setting_container, SettingActivity.class);
        assertFalse(((SwitchCompat) again.findViewById(R.id.autoplay_switch)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.reader_mode_switch)).isChecked());

        ActivityController<NewsDetailActivity> article = Robolectric.buildActivity(NewsDetailActivity.class, new Intent().putExtra("key_news_id", "a3")).setup();
        TextView mode = article.get().findViewById(R.id.tv_read_mode);
        // With reader mode off, a newly opened article shows the original-mode label.
        assertTrue(Shell.waitFor(() -> main.getString(R.string.original_mode).contentEquals(mode.getText())));
        article.pause().stop().destroy();
        // Coming back to the video tab, on the (mobile) network, now starts nothing.
        main.bottomNavigation.setSelectedItemId(R.id.tab_video);
        // The video list must be inflated and populated before the tab is left and re-entered, so
        // the re-entry below really exercises autoplay.
        assertTrue(Shell.waitFor(() -> main.findViewById(R.id.ry) != null && ((RecyclerView) main.findViewById(R.id.ry)).getChildCount() > 0));
        main.bottomNavigation.setSelectedItemId(R.id.tab_news);
        main.bottomNavigation.setSelectedItemId(R.id.tab_video);
        Ui.settle();
        assertFalse(PlayerManager.getInstance().isPlaying());
    }

    @Test
    public void offlineListsTheDatabaseArticlesAndOpensThemOffline() {
        MainActivity main = Shell.main(new Intent()).get();
        assertTrue(showsEmpty(open(main, R.id.offline, OfflineActivity.class)));
        OfflineArticle saved = new OfflineArticle();
        saved.articleId = "off1";
        saved.title = "Saved for the bus";
        // The article is inserted directly through the DAO. Reopening the offline tab lists it
        // without any other step.
        AppDatabase.getInstance().offlineArticleListDao.insert(saved);
        OfflineActivity offline = open(main, R.id.offline, OfflineActivity.class);
        assertEquals("Saved for the bus", ((TextView) row(offline, 0)).getText().toString());
        row(offline, 0).performClick();
        Intent next = shadowOf(offline).getNextStartedActivity();
        assertEquals("off1", next.getStringExtra("key_news_id"));
        // A tapped offline row opens the article by id with the offline-mode extra set to true.
        assertTrue(next.getBooleanExtra("key_offline_mode", false));
        // The saved tab has no store: it stays empty.
        assertTrue(showsEmpty(open(main, R.id.saved_container, OfflineActivity.class)));
    }
}
