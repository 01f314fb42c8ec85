package com.fentedex.news.listening.manager;

import com.fentedex.news.data.ListArticle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Audio playlists by name (a channel's or the headline strip's), handed from a list screen to the
 * detail screen. Main thread only.
 */
public class AudioPlaylistManager {
    private static final AudioPlaylistManager INSTANCE = new AudioPlaylistManager();
    public final Map<String, List<ListArticle>> playlists = new HashMap<>();

    public static AudioPlaylistManager getInstance() {
        return INSTANCE;
    }

    public void putPlaylist(String name, List<ListArticle> list) {
        playlists.put(name, list);
    }

    public void clear() {
        playlists.clear();
    }
}
