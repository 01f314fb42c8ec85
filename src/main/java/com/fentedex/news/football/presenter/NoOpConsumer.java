/*
 * Shared error handler for the presenter's Observable subscriptions; it ignores every error it
 * receives.
 */
package com.fentedex.news.football.presenter;

import io.reactivex.functions.Consumer;

final class NoOpConsumer implements Consumer<Throwable> {

    static final Consumer<Throwable> noOp = new NoOpConsumer();

    private NoOpConsumer() {

    }

    @Override
    public final void accept(Throwable throwable) {

    }
}
