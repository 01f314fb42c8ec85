package com.fentedex.news.listening;

/**
 * Mini-player event on the app's RxBus: type 1 asks the screens to show the player bar, type 2
 * tells them that a new player is available.
 */
public class AudioPlayEvent {
    public final int type;

    public AudioPlayEvent(int type) {
        this.type = type;
    }
}
