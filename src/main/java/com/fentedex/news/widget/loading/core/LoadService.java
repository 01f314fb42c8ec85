package com.fentedex.news.widget.loading.core;

import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;

/**
 * Switches a registered view between its content and the state pages.
 */
public class LoadService<T> {
    public final LoadLayout loadLayout;

    LoadService(LoadLayout loadLayout) {
        this.loadLayout = loadLayout;
    }

    public void showCallback(Class<? extends LoadServiceCallbacks> callback) {
        loadLayout.show(callback);
    }

    public void showSuccess() {
        loadLayout.show(null);
    }

    /** The layout that took the registered view's place; a fragment returns it as its view. */
    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
