package com.fentedex.news.feed;

/**
 * Rebuilds the feed and scrolls to the top once the follow config has arrived.
 */
final class FollowConfigRefreshTask implements Runnable {
    private final FollowConfigCallback c;

    FollowConfigRefreshTask(FollowConfigCallback c) {
        this.c = c;
    }

    @Override
    public void run() {
        c.f.notifyDataChange();
        c.f.view.scrollToTop();
    }
}
