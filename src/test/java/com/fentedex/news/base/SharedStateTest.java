package com.fentedex.news.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentedex.news.App;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.util.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;

@RunWith(RobolectricTestRunner.class)
public class SharedStateTest {

    @Test
    public void eventPostedThroughOneAccessorReachesSubscribersOfOthers() {
        List<Object> received = new ArrayList<>();
        CompositeDisposable disposables = new CompositeDisposable();
        disposables.add(RxBus.EventBus.getDefault().toObservable(String.class).subscribe(received::add));
        disposables.add(RxBus.getInstance().observe(Integer.class).subscribe(received::add));
        disposables.add(RxBus.Holder.getDefault().toObservable(String.class).subscribe(received::add));

        RxBus.Bus.getInstance().post("follow");
        RxBus.EventBus.get().post(7);
        assertEquals(List.of("follow", "follow", 7), received);

        RxBus.unregister(disposables);
        RxBus.EventBus.getInstance().post("after");
        assertEquals(3, received.size());
    }

    @Test
    public void valueWrittenThroughOneGetterIsReadThroughAnother() {
        AppPreferences.getPreferences().edit().putString("current_location", "{\"cityName\":\"Lagos\"}").commit();
        assertEquals("{\"cityName\":\"Lagos\"}", AppPreferences.getInstance().getString("current_location", null));
        AppPreferences.getPrefs().edit().putBoolean("report_for_you", true).commit();
        assertEquals(true, AppPreferences.getDefaultPrefs().getBoolean("report_for_you", false));
        AppPreferences.get().edit().putInt("font_size", 3).commit();
        assertEquals(3, App.prefs.getInt("font_size", 1));
        // the list cache is a separate file, dropped by clear()
        AppPreferences.getCachePreferences().edit().putString("for_you", "[]").commit();
        AppPreferences.clear();
        assertEquals("", AppPreferences.getCachePreferences().getString("for_you", ""));
        assertEquals(3, AppPreferences.getInstance().getInt("font_size", 1));
    }

    @Test
    public void postRunsInlineOnMainThreadAndIsQueuedFromOthers() throws Exception {
        List<String> order = new ArrayList<>();
        ThreadUtil.post(() -> order.add("inline"));
        order.add("after");
        assertEquals(List.of("inline", "after"), order);

        CountDownLatch posted = new CountDownLatch(1);
        ThreadUtil.execute(() -> {
            ThreadUtil.runOnUiThread(() -> order.add("from background"));
            posted.countDown();
        });
        posted.await(5, TimeUnit.SECONDS);
        assertEquals(2, order.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("from background", order.get(2));
    }
}
