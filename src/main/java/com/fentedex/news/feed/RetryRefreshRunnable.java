/*
 * Runnable that, when run, posts the wrapped action through ThreadUtil.post instead of running it
 * itself.
 */
package com.fentedex.news.feed;

import com.fentedex.news.util.ThreadUtil;

final class RetryRefreshRunnable implements Runnable {
    private final Runnable retryAction;

    RetryRefreshRunnable(Runnable retryAction) {
        this.retryAction = retryAction;
    }

    @Override
    public final void run() {
        ThreadUtil.post(retryAction);
    }
}
