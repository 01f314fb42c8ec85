/*
 * Shared transformer that moves an Observable's subscription, and with it the upstream work, onto
 * the io scheduler.
 */
package com.fentedex.news.util;

import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

public final class IoTransformer {
    /** Subscribes on io. */
    public static final ObservableTransformer INSTANCE = upstream -> upstream.subscribeOn(Schedulers.io());
}
