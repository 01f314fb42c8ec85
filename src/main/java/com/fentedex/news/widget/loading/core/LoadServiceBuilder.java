package com.fentedex.news.widget.loading.core;

import android.view.View;
import android.view.ViewGroup;

import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * Built once with its pages; register wraps a view in a LoadLayout that shows the default page.
 */
public class LoadServiceBuilder {
    private final List<LoadServiceCallbacks> callbacks;
    private final Class<? extends LoadServiceCallbacks> defaultCallback;

    LoadServiceBuilder(Builder builder) {
        callbacks = builder.callbacks;
        defaultCallback = builder.defaultCallback;
    }

    /**
     * Puts a LoadLayout in the target's place in its parent (if it has one) with the target inside
     * it, and shows the default page (the target itself when there is none).
     */
    public LoadService register(View target, LoadServiceCallbacks.OnReloadListener listener) {
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = 0;
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (parent != null) {
            index = parent.indexOfChild(target);
            parent.removeView(target);
        }
        LoadLayout layout = new LoadLayout(target.getContext(), target, listener);
        if (parent != null) {
            parent.addView(layout, index, params);
        }
        for (LoadServiceCallbacks callback : callbacks) {
            layout.addCallback(callback);
        }
        layout.show(defaultCallback);
        return new LoadService(layout);
    }

    public static class Builder {
        private final List<LoadServiceCallbacks> callbacks = new ArrayList<>();
        public Class<? extends LoadServiceCallbacks> defaultCallback;

        public Builder addCallback(LoadServiceCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends LoadServiceCallbacks> callback) {
            defaultCallback = callback;
            return this;
        }

        public LoadServiceBuilder build() {
            return new LoadServiceBuilder(this);
        }
    }
}
