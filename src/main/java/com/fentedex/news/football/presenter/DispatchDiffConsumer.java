/*
 * Receives the signal that deleteItem emits after removing an article and has the presenter diff
 * its saved snapshot against the visible list.
 */
package com.fentedex.news.football.presenter;

import io.reactivex.functions.Consumer;

final class DispatchDiffConsumer implements Consumer<Integer> {

    private final FootballNewsPresenter presenter;

    DispatchDiffConsumer(FootballNewsPresenter footballNewsPresenter) {
        presenter = footballNewsPresenter;
    }

    @Override
    public final void accept(Integer integer) throws Exception {
        presenter.dispatchDiff();
    }
}
