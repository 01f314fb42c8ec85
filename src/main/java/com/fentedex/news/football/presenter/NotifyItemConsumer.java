/*
 * Receives the position that updateCommentNum emits and has the presenter's adapter rebind that
 * single row.
 */
package com.fentedex.news.football.presenter;

import io.reactivex.functions.Consumer;

final class NotifyItemConsumer implements Consumer<Integer> {

    private final FootballNewsPresenter presenter;

    @Override
    public final void accept(Integer position) {
        presenter.adapter.notifyItemChanged(position);
    }

    NotifyItemConsumer(FootballNewsPresenter footballNewsPresenter) {
        presenter = footballNewsPresenter;
    }
}
