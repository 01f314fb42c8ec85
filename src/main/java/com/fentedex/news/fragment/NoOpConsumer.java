/*
 * Ignores whatever it receives; FollowTopicsFragment passes its shared INSTANCE as an error
 * handler, so bus errors are dropped.
 */
package com.fentedex.news.fragment;

import io.reactivex.functions.Consumer;

final class NoOpConsumer<T> implements Consumer {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    @Override
    public final void accept(Object o) {
        // no op.
    }
}
