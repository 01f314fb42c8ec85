/*
 * Exercises main screen state. The tests cover selecting bottom tabs and the currentTab index it
 * sets, and the home tab title switching between home and refresh. They also cover tab badges
 * added and removed by BadgeEvent posts, the back press that exits only when repeated inside a
 * two-second window, and the notification prompt followed by the follow guide popup, each shown
 * only once. The last test covers the delayed foreground tracking started on resume and the
 * account re-read triggered by a NotifyMsg post.
 */
package com.fentedex.news.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.internal.BottomNavigationMenuView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.NotifyMsg;
import com.fentedex.news.lifecycle.AppState;
import com.fentedex.news.event.BadgeEvent;
import com.fentedex.news.util.RxBus;
import com.transsnet.news.more.ng.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Bottom tabs, the home tab's refresh icon, tab badges and the double-back exit. */
@RunWith(RobolectricTestRunner.class)
public class MainStateTest {
    @Test
    public void tabsSwitchAndHomeTabTurnsIntoRefresh() {
        MainActivity main = Shell.main(new Intent()).get();
        main.bottomNavigation.setSelectedItemId(R.id.tab_video);
        Shell.idle();
        // tab_video maps to index 3 and tab_listening to index 4 in currentTab.
        assertEquals(3, main.currentTab);
        main.bottomNavigation.setSelectedItemId(R.id.tab_listening);
        Shell.idle();
        assertEquals(4, main.currentTab);
        // Away from news the refresh icon is refused; on news it replaces the home title.
        main.updateHomeTabIcon(true);
        assertEquals(main.getString(R.string.home), main.bottomNavigation.getMenu().findItem(R.id.tab_news).getTitle());
        main.bottomNavigation.setSelectedItemId(R.id.tab_news);
        Shell.idle();
        main.updateHomeTabIcon(true);
        assertEquals(main.getString(R.string.refresh), main.bottomNavigation.getMenu().findItem(R.id.tab_news).getTitle());
        main.bottomNavigation.setSelectedItemId(R.id.tab_vskit);
        // Selecting another tab restores the home title at once, without idling the looper.
        assertEquals(main.getString(R.string.home), main.bottomNavigation.getMenu().findItem(R.id.tab_news).getTitle());
    }

    @Test
    public void badgeEventAddsAndRemovesTabBadge() {
        MainActivity main = Shell.main(new Intent()).get();
        BadgeEvent event = new BadgeEvent("9+");
        RxBus.EventBus.getInstance().post(event);
        Shell.idle();
        // The event's tabIndex picks which item view of the menu receives the badge, which is
        // found by view tag -1234.
        ViewGroup tab = (ViewGroup) ((BottomNavigationMenuView) main.bottomNavigation.getChildAt(0)).getChildAt(event.tabIndex);
        assertNotNull(tab.findViewWithTag(-1234));
        // Reposting the same event with visible false removes the badge view again.
        event.visible = false;
        RxBus.EventBus.getInstance().post(event);
        Shell.idle();
        assertNull(tab.findViewWithTag(-1234));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = Shell.main(new Intent()).get();
        // The first back press only shows the "again" toast.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.again), ShadowToast.getTextOfLatestToast());
        // After 2 seconds the window has expired, so the next press toasts again instead of
        // exiting. Only the third press, made straight after, finishes the screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void followGuideShowsUntilClosedAndNotificationPromptOnce() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are turned off so the first main screen shows the prompt dialog.
        shadowOf(notifications).setNotificationsEnabled(false);
        MainActivity main = Shell.main(new Intent()).get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.dismiss();
        // Once the prompt is dismissed and 300 ms pass, the follow guide popup is showing.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        guide.getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(guide.isShowing());

        Shell.main(new Intent());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // A second main screen shows neither again: the latest popup and dialog are the same
        // objects as before.
        assertTrue(guide == shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(prompt == ShadowDialog.getLatestDialog());
    }

    @Test
    public void resumeStartsAppStateTrackingAndNotifyMessageRereadsAccount() {
        ActivityController<MainActivity> controller = Shell.main(new Intent());
        MainActivity main = controller.get();
        // The foreground flag is still false right after resume and true after 25 seconds of
        // looper time, so tracking starts with a delay.
        assertFalse(AppState.getInstance().isForeground);
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertTrue(AppState.getInstance().isForeground);

        TextView login = main.findViewById(R.id.register_login);
        login.setText("");
        // The label is cleared first, so only the re-read triggered by NotifyMsg can restore the
        // logged-out text.
        RxBus.EventBus.getInstance().post(new NotifyMsg());
        Shell.idle();
        assertEquals(main.getString(R.string.login_or_reg), login.getText().toString());
        // Pausing and stopping the screen clears the foreground flag again.
        controller.pause().stop();
        assertFalse(AppState.getInstance().isForeground);
    }
}
