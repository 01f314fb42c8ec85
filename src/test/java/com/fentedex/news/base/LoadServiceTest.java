package com.fentedex.news.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentedex.news.widget.loading.callback.EmptyCallback;
import com.fentedex.news.widget.loading.callback.ErrorCallback;
import com.fentedex.news.widget.loading.callback.LoadingCallback;
import com.fentedex.news.widget.loading.core.LoadLayout;
import com.fentedex.news.widget.loading.core.LoadService;
import com.fentedex.news.widget.loading.core.LoadServiceBuilder;
import com.transsnet.news.more.ng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The loading-state pages: a registered view is swapped for its pages; retry reloads. */
@RunWith(RobolectricTestRunner.class)
public class LoadServiceTest {
    @Test
    public void registerSwapsTheViewAndRetryReloads() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View content = new View(parent.getContext());
        parent.addView(content);
        List<View> reloads = new ArrayList<>();
        LoadService<?> service = new LoadServiceBuilder.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback(R.string.widgets_no_more_data, 0))
                .addCallback(new ErrorCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(content, reloads::add);

        LoadLayout layout = service.getLoadLayout();
        assertSame(layout, parent.getChildAt(0));
        assertSame(layout, content.getParent());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(2, layout.getChildCount());

        service.showCallback(ErrorCallback.class);
        View retry = layout.findViewById(R.id.load_retry);
        assertNotNull(retry);
        assertEquals(View.VISIBLE, ((View) retry.getParent()).getVisibility());
        assertEquals("Retry", ((TextView) retry).getText().toString());
        retry.performClick();
        assertEquals(1, reloads.size());

        service.showSuccess();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, ((View) retry.getParent()).getVisibility());
    }

    @Test
    public void emptyPageWithoutButtonRetriesOnTap() {
        View content = new View(RuntimeEnvironment.getApplication());
        List<View> reloads = new ArrayList<>();
        LoadServiceBuilder.Builder builder = new LoadServiceBuilder.Builder()
                .addCallback(new EmptyCallback(R.string.widgets_no_more_data));
        LoadService<?> service = builder.build().register(content, reloads::add);
        assertEquals(View.VISIBLE, content.getVisibility());

        service.showCallback(EmptyCallback.class);
        View page = service.getLoadLayout().getChildAt(1);
        assertEquals(View.GONE, page.findViewById(R.id.load_retry).getVisibility());
        assertEquals("No more data", ((TextView) page.findViewById(R.id.load_text)).getText().toString());
        page.performClick();
        assertEquals(1, reloads.size());
    }
}
