package com.fentedex.news.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.activity.CountryManagerActivity;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.MessageActivity;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.data.MessageCountResponse;
import com.fentedex.news.history.ReadHistoryActivity;
import com.fentedex.news.myfollow.MyFollowingActivity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.offline.OfflineActivity;
import com.fentedex.news.user.SettingActivity;
import com.fentedex.news.util.prefs.AppPreferences;
import com.google.gson.Gson;
import com.transsnet.news.more.ng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The side drawer: opening it, the logged-out account rows, the shortcuts and the save-data switch. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Test
    public void meIconOpensDrawerShowingLoggedOutAccount() {
        MainActivity main = Shell.main(new Intent()).get();
        main.findViewById(R.id.me_container).performClick();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
        // The slide runs on draw frames, which the test draws itself.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertTrue(Shell.waitFor(() -> {
            main.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(Gravity.START);
        }));
        assertEquals(main.getString(R.string.login_or_reg), ((TextView) main.findViewById(R.id.register_login)).getText().toString());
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
        assertEquals(1006, history.requestCode);

        main.findViewById(R.id.saved_container).performClick();
        Intent saved = shadow.getNextStartedActivity();
        assertEquals(OfflineActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals(1, saved.getIntExtra("tab", -1));
        main.findViewById(R.id.offline).performClick();
        assertEquals(0, shadow.getNextStartedActivity().getIntExtra("tab", -1));
        main.findViewById(R.id.setting_container).performClick();
        assertEquals(SettingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.following_container).performClick();
        assertEquals(MyFollowingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.country_language_container).performClick();
        assertEquals(CountryManagerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        AdCache.historyCount = 3;
        shadow.receiveResult(history.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_red_point).getVisibility());
        main.findViewById(R.id.about_us_container).performClick();
        Intent about = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
        assertTrue(AppPreferences.getInstance().getBoolean("save_data", false));
        MainActivity again = Shell.main(new Intent()).get();
        SwitchCompat restored = (SwitchCompat) again.findViewById(R.id.save_mode_switch);
        assertTrue(restored.isChecked());
        restored.performClick();
        assertFalse(AppPreferences.getInstance().getBoolean("save_data", true));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unreadMessageCountAndItsReturn() throws Exception {
        MainActivity main = Shell.main(new Intent()).get();
        // Sign-in is not available: the drawer stays logged out after a login attempt.
        main.findViewById(R.id.ll_container).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.msg).getVisibility());

        Class<?> type = Class.forName("com.fentedex.news.activity.MessageCountCallback");
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor(MainActivity.class);
        constructor.setAccessible(true);
        Callback<MessageCountResponse> callback = (Callback<MessageCountResponse>) constructor.newInstance(main);
        Call<MessageCountResponse> call = ServiceFactory.create(ApiService.class).getNewMessageCount();
        TextView count = (TextView) main.findViewById(R.id.msg_num);
        View redPoint = main.findViewById(R.id.main_red_point);
        callback.onResponse(call, Response.success(call.execute().body()));
        assertEquals("2", count.getText().toString());
        assertEquals(View.VISIBLE, redPoint.getVisibility());
        MessageCountResponse many = new Gson().fromJson("{\"code\":0,\"msgCount\":12}", MessageCountResponse.class);
        callback.onResponse(call, Response.success(many));
        assertEquals("9+", count.getText().toString());
        // Opening the messages (for result 1007) and coming back clears the count and the red point.
        main.findViewById(R.id.message_container).performClick();
        Intent messages = shadowOf(main).peekNextStartedActivityForResult().intent;
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals(1007, shadowOf(main).getNextStartedActivityForResult().requestCode);
        shadowOf(main).receiveResult(messages, android.app.Activity.RESULT_OK, null);
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.GONE, redPoint.getVisibility());
        MessageCountResponse failed = new Gson().fromJson("{\"code\":1,\"msgCount\":3}", MessageCountResponse.class);
        callback.onResponse(call, Response.success(failed));
        assertEquals(View.GONE, redPoint.getVisibility());
    }
}
