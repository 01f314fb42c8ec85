/*
 * Gives the Android main-thread scheduler for observeOn or for work delayed onto the main thread.
 */
package com.fentedex.news.util;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class RxSchedulers {
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
