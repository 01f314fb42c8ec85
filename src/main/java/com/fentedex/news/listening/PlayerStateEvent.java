package com.fentedex.news.listening;

/**
 * The audio player's state changed: -1 error, 0 playing or paused (ask the player which),
 * 2 preparing a track, 4 the playlist ended, 5 stopped.
 */
public class PlayerStateEvent {
    public static final int ERROR = -1;
    public static final int PLAY_PAUSE = 0;
    public static final int PREPARING = 2;
    public static final int ENDED = 4;
    public static final int STOPPED = 5;

    public final int state;

    public PlayerStateEvent(int state) {
        this.state = state;
    }
}
