/*
 * Tests the update check in two stages. First the real startup reply is stored and causes no
 * dialog; then UpdateCheckCallback is fed hand-built Retrofit responses to show which replies
 * raise the update dialog. The participate observer is built through reflection and given
 * responses with different bizCode and status values. Each case is then read from AppPreferences,
 * from the latest dialog, and from a callback on FcmStateManager. Both tests start with
 * Shell.main, so the main screen and its startup requests exist before any response is injected.
 */
package com.fentedex.news.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.ParticipateInfo;
import com.fentedex.news.fcm.state.FcmStateManager;
import com.fentedex.news.update.UpdateCheckCallback;
import com.fentedex.news.update.UpdateChecker;
import com.fentedex.news.util.prefs.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ng.R;

import io.reactivex.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Response;

/** The update check (its reply from the stand-in server, then its rules) and the participate dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndParticipateTest {
    @Test
    public void startupCheckStoresServerVersionAndOffersOnlyNewer() {
        MainActivity main = Shell.main(new Intent()).get();
        // Storing latest_version_code shows that the startup reply arrived. Having no dialog means
        // the stored version does not count as newer than the installed app.
        assertTrue(Shell.waitFor(() -> AppPreferences.getInstance().contains("latest_version_code")));
        assertNull(ShadowDialog.getLatestDialog());

        // A fresh checker and callback are used so that the flag starts false. The Retrofit call
        // argument is passed as null, and only the Response is built.
        UpdateChecker checker = new UpdateChecker(main);
        UpdateCheckCallback callback = new UpdateCheckCallback(checker);
        // A configValue that is not JSON must be ignored without throwing. A bizCode of 500 with
        // versionCode 9 still leaves updateAvailable false, so the bizCode decides before the
        // version is compared.
        callback.onResponse(null, Response.success(reply(10000, "not json")));
        callback.onResponse(null, Response.success(reply(500, "{\"versionCode\":9,\"url\":\"https://www.site.example/app\"}")));
        assertFalse(checker.updateAvailable);
        // With bizCode 10000, the same payload sets updateAvailable and shows the dialog at once,
        // with no looper run needed.
        callback.onResponse(null, Response.success(reply(10000, "{\"versionCode\":9,\"url\":\"https://www.site.example/app\"}")));
        assertTrue(checker.updateAvailable);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Known at the next start: the "checking" toast shows while the check runs again.
        Shell.main(new Intent());
        // Once an update is known, the next start shows the checking_update toast while the check
        // runs again.
        assertEquals(main.getString(R.string.checking_update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void participateDialogForStatusOneToFourOnly() throws Exception {
        MainActivity main = Shell.main(new Intent()).get();
        // ParticipateObserver is not public, so its constructor that takes a MainActivity is
        // reached through reflection, as in StartTest.
        Class<?> type = Class.forName("com.fentedex.news.activity.ParticipateObserver");
        java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor(MainActivity.class);
        constructor.setAccessible(true);
        Observer<BaseResponse<ParticipateInfo>> observer = (Observer<BaseResponse<ParticipateInfo>>) constructor.newInstance(main);

        // Status 5 is outside the range that shows the dialog, yet with bizCode 10000 it still
        // sets show_verify_dialog to false.
        observer.onNext(participate(10000, 5));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(AppPreferences.getInstance().getBoolean("show_verify_dialog", true));

        // The flag is reset to true first, so the check below can show that a bizCode of 500
        // leaves it untouched.
        AppPreferences.getInstance().edit().putBoolean("show_verify_dialog", true).apply();
        observer.onNext(participate(500, 2));
        assertTrue(AppPreferences.getInstance().getBoolean("show_verify_dialog", false));
        final boolean[] told = {false};
        FcmStateManager.getInstance().verifyCallback = () -> told[0] = true;
        // Status 2 with bizCode 10000 shows the dialog after the looper runs and calls
        // verifyCallback. Tapping participate_ok dismisses the dialog.
        observer.onNext(participate(10000, 2));
        Shell.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(told[0]);
        dialog.findViewById(R.id.participate_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds the reply shape the callback parses: a data array holding a single object whose
     * configValue string carries the version JSON.
     */
    private static BaseResponse<JsonArray> reply(int bizCode, String configValue) {
        BaseResponse<JsonArray> response = new BaseResponse<>();
        response.bizCode = bizCode;
        JsonObject config = new JsonObject();
        config.addProperty("configValue", configValue);
        response.data = new JsonArray();
        response.data.add(config);
        return response;
    }

    /**
     * Builds a participate response holding only a bizCode and a status. All other ParticipateInfo
     * fields keep their defaults.
     */
    private static BaseResponse<ParticipateInfo> participate(int bizCode, int status) {
        BaseResponse<ParticipateInfo> response = new BaseResponse<>();
        response.bizCode = bizCode;
        response.data = new ParticipateInfo();
        response.data.status = status;
        return response;
    }
}
