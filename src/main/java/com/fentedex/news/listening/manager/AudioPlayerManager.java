package com.fentedex.news.listening.manager;

import com.fentedex.news.listening.AudioPlayEvent;
import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.util.RxBus;

/**
 * Holds the app's one audio player. It is made on the first connect; each new player is announced
 * with AudioPlayEvent(2). Main thread only.
 */
public class AudioPlayerManager {
    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();
    /** The player, or null while none is loaded. */
    public AudioPlayer player;

    public interface AudioPlayerListener {
        void onPlayerAvailable(AudioPlayer player);
    }

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    /** Hands the player to the listener, making it first if there is none. */
    public void connect(AudioPlayerListener listener) {
        if (player == null) {
            player = new AudioPlayer();
            RxBus.EventBus.getInstance().post(new AudioPlayEvent(2));
        }
        listener.onPlayerAvailable(player);
    }

    /** A screen's callback for the player it is about to drive; called like connect's. */
    public void setStateCallback(AudioPlayerListener listener) {
        connect(listener);
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
