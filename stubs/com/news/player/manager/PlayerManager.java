// Stand-in for the video player library com.news.player (outside code, not available here): the one
// player singleton. It drives the video view that started last.
package com.news.player.manager;

import android.content.Context;

import com.news.player.widget.BaseVideoView;

public class PlayerManager {
    private static PlayerManager instance;
    private BaseVideoView current;
    private boolean pausedByUser;
    private boolean autoPlayOnMobileData;

    /** The player, or null before anything asked for it with a context. */
    public static PlayerManager getInstance() {
        return instance;
    }

    public static synchronized PlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    public void setCurrent(BaseVideoView view) {
        if (current != null && current != view) {
            current.release();
        }
        current = view;
        pausedByUser = false;
    }

    public boolean isPlaying() {
        return current != null && current.isPlaying();
    }

    /** No full-screen mode here, so Back is never used up by the player. */
    public boolean handleBackPressed() {
        return false;
    }

    public void pause() {
        if (isPlaying()) {
            current.pause();
            pausedByUser = true;
        }
    }

    public void resume() {
        if (current != null && pausedByUser) {
            pausedByUser = false;
            current.start();
        }
    }

    public void stop() {
        if (current != null) {
            current.release();
        }
        pausedByUser = false;
    }

    public void release() {
        stop();
        current = null;
    }

    public void setAutoPlayOnMobileData(boolean autoPlay) {
        autoPlayOnMobileData = autoPlay;
    }
}
