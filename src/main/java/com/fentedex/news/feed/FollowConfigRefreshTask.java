/*
 * Posted by FollowConfigCallback: rebuilds the football feed's list, then scrolls its view to the
 * top.
 */
package com.fentedex.news.feed;

final class FollowConfigRefreshTask implements Runnable {
    private final FollowConfigCallback callback;

    FollowConfigRefreshTask(FollowConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.feed.notifyDataChange();
        callback.feed.view.scrollToTop();
    }
}
