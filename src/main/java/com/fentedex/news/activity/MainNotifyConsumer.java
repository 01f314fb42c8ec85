package com.fentedex.news.activity;

import com.fentedex.news.data.NotifyMsg;

import io.reactivex.functions.Consumer;

/**
 * An in-app notify message re-reads the account state, which fetches the unread message count.
 */
final class MainNotifyConsumer implements Consumer<NotifyMsg> {
    private final MainActivity activity;

    MainNotifyConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(NotifyMsg msg) {
        activity.refreshAccountUi();
    }
}
