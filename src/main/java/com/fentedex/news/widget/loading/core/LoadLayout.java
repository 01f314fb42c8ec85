/*
 * A FrameLayout holding the registered content view plus one view per state page, each added on
 * first use. Pages are registered by their class with addCallback, so a second page of the same
 * class replaces the first. show inflates a page the first time it is asked for and keeps its
 * view. It then sets every added page view and the content to VISIBLE or GONE, leaving only the
 * chosen one visible.
 */
package com.fentedex.news.widget.loading.core;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the wrapped content and the state pages; shows one of them at a time.
 */
public class LoadLayout extends FrameLayout {
    private final Map<Class<? extends LoadServiceCallbacks>, LoadServiceCallbacks> callbacks = new HashMap<>();
    private final Map<Class<? extends LoadServiceCallbacks>, View> views = new HashMap<>();
    private final View content;
    private final LoadServiceCallbacks.OnReloadListener listener;

    LoadLayout(Context context, View content, LoadServiceCallbacks.OnReloadListener listener) {
        super(context);
        this.content = content;
        this.listener = listener;
        // The content is the first child and fills the layout; page views are added later, above
        // it.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void addCallback(LoadServiceCallbacks callback) {
        callbacks.put(callback.getClass(), callback);
    }

    /** Shows the page of the given class, or the content for null. */
    void show(final Class<? extends LoadServiceCallbacks> page) {
        // Calls from other threads are posted to the main thread, because view children and
        // visibility may only change there. In that case the method returns before the switch has
        // happened.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(new Runnable() {
                @Override
                public void run() {
                    show(page);
                }
            });
            return;
        }
        // Asking for a page that was never added fails at once, rather than leaving the layout
        // unchanged.
        if (page != null && !callbacks.containsKey(page)) {
            throw new IllegalArgumentException("No page " + page.getName() + " was added");
        }
        // Each page is inflated and added at most once; later calls only toggle visibility.
        if (page != null && !views.containsKey(page)) {
            View view = callbacks.get(page).getView(this, listener);
            addView(view);
            views.put(page, view);
        }
        for (Map.Entry<Class<? extends LoadServiceCallbacks>, View> entry : views.entrySet()) {
            // Keys are Class objects, so == compares identity. A null page hides every page view,
            // and the content is then shown below.
            entry.getValue().setVisibility(entry.getKey() == page ? View.VISIBLE : View.GONE);
        }
        content.setVisibility(page == null ? View.VISIBLE : View.GONE);
    }
}
