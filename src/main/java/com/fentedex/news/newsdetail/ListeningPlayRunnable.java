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
    private final List playList;

    ListeningPlayRunnable(NewsDetailActivity.LoadCallback callback, AudioPlayer player, List playList) {
        this.callback = callback;
        this.player = player;
        this.playList = playList;
    }

    public final void run() {
        // With false, a list of the same name only gains the articles it lacks.
        player.setPlayList(callback.activity.playListName, playList, false);
    }
}
