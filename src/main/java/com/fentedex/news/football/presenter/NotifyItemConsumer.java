package com.fentedex.news.football.presenter;

import io.reactivex.functions.Consumer;

/**
 * Rebinds the single adapter row whose index updateCommentNum emits.
 */
final class NotifyItemConsumer implements Consumer<Integer> {

    private final FootballNewsPresenter presenter;

    @Override
    public final void accept(Integer integer) {
        presenter.adapter.notifyItemChanged(integer);
    }

    NotifyItemConsumer(FootballNewsPresenter footballNewsPresenter) {
        presenter = footballNewsPresenter;
    }
}
