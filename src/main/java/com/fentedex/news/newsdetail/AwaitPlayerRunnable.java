/*
 * Waits on the activity's player latch, then passes the shared audio player and the captured list
 * to a ListeningPlayRunnable posted through ThreadUtil.post.
 */
package com.fentedex.news.newsdetail;

import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.util.ThreadUtil;

import java.util.List;

final class AwaitPlayerRunnable implements Runnable {
    private final NewsDetailActivity.LoadCallback callback;
    private final List list;

    @Override
    public final void run() {
        if (callback.activity.playerLatch != null) {
            try {
                // Blocks the calling thread until the latch is released. An interrupt is only
                // logged, and the code still goes on to check the player.
                callback.activity.playerLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AudioPlayer audioPlayer = AudioPlayerManager.getInstance().player;
            // Nothing is posted while the manager has no player.
            if (audioPlayer != null) {
                ThreadUtil.post(new ListeningPlayRunnable(callback, audioPlayer, list));
            }
        }
    }

    AwaitPlayerRunnable(NewsDetailActivity.LoadCallback callback, List list) {
        this.callback = callback;
        this.list = list;
    }
}
