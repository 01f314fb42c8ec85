package com.fentedex.news.listening.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the listening feature; a task may block waiting for the player.
 */
public class AudioThreadPool {
    private static final AudioThreadPool INSTANCE = new AudioThreadPool();
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static AudioThreadPool getInstance() {
        return INSTANCE;
    }
}
