/*
 * Builds a transformer that leaves the subscribing thread as it is but delivers every emission on
 * the Android main thread.
 */
package com.fentedex.news.util;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class MainThreadTransformer {
    /** Delivers on the main thread. */
    public static <T> ObservableTransformer<T, T> get() {
        return upstream -> upstream.observeOn(AndroidSchedulers.mainThread());
    }
}
