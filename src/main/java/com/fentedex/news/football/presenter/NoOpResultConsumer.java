package com.fentedex.news.football.presenter;

import io.reactivex.functions.Consumer;

/**
 * Error handler for deleteItem that drops errors, so no diff runs after one.
 */
final class NoOpResultConsumer implements Consumer<Throwable> {

    static final Consumer<Throwable> noOp = new NoOpResultConsumer();

    private NoOpResultConsumer() {

    }

    @Override
    public final void accept(Throwable throwable) {

    }
}
