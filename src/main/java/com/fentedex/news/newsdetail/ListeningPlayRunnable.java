package com.fentedex.news.newsdetail;

import com.fentedex.news.listening.AudioPlayer;

import java.util.List;

/**
 * Hands a playlist to the player under the activity's playlist name, which is read when run, not
 * when built.
 */
final class ListeningPlayRunnable implements Runnable {
    private final NewsDetailActivity.LoadCallback callback;
    private final AudioPlayer player;
    private final List items;

    ListeningPlayRunnable(NewsDetailActivity.LoadCallback activity, AudioPlayer player, List playList) {
        this.callback = activity;
        this.player = player;
        this.items = playList;
    }

    public final void run() {
        NewsDetailActivity.LoadCallback callback = this.callback;
        AudioPlayer player = this.player;
        List playList = this.items;
        // false replaces the player's list rather than appending to it.
        boolean append = false;
        player.setPlayList(callback.activity.playListName, playList, append);
    }
}
