/*
 * Plays a playlist of articles through a single MediaPlayer that is created on the first play and
 * reused afterwards. select only chooses the track, and play loads it when needed. Loading goes
 * reset, setDataSource, prepareAsync; onPrepared then seeks to the saved position and calls play
 * again if playWhenReady is still set. The prepared and preparing flags decide what each method
 * may ask of the MediaPlayer. stopTrack is the single place that unloads a track, and announce
 * posts a ListenPlayerEvent only when the playing article's id changes.
 */
package com.fentedex.news.listening;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.util.RxBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays a named playlist of audio articles, one after another, on the platform's MediaPlayer.
 * Posts a PlayerStateEvent on each state change and a ListenPlayerEvent when another article
 * starts or playback stops. Main thread only.
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    private final List<ListArticle> playlist = new ArrayList<>();
    private String playlistName;
    /**
     * May point past the end, for example on an empty list; current then returns null.
     */
    private int index;
    private MediaPlayer mediaPlayer;
    /**
     * True from onPrepared until stopTrack; MediaPlayer position, duration and playing state are
     * read only while it is set.
     */
    private boolean prepared;
    /**
     * True between a successful prepareAsync and onPrepared, so a second play does not start
     * another load.
     */
    private boolean preparing;
    /**
     * Set by play and cleared by pause, so a pause during loading leaves the track loaded but
     * paused.
     */
    private boolean playWhenReady;
    /**
     * The position to seek to once prepared; getProgress reports it until then.
     */
    private long startPosition;
    /** The article whose audio was last started, for ListenPlayerEvent. */
    private String playingId;

    private ListArticle current() {
        return index < playlist.size() ? playlist.get(index) : null;
    }

    public String getCurrentId() {
        ListArticle article = current();
        return article != null ? article.id : null;
    }

    public String getMediaId() {
        return getCurrentId();
    }

    public String getTitle() {
        ListArticle article = current();
        return article != null ? article.title : null;
    }

    public String getCover() {
        ListArticle article = current();
        if (article == null) {
            return null;
        }
        // The audio's own first cover comes first, then the article's first image, otherwise null.
        if (article.audioVO != null && article.audioVO.coverUrls != null && !article.audioVO.coverUrls.isEmpty()) {
            return article.audioVO.coverUrls.get(0);
        }
        return article.imgUrls != null && !article.imgUrls.isEmpty() ? article.imgUrls.get(0) : null;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public List<ListArticle> getPlaylist() {
        return playlist;
    }

    /** Length of the current track in ms: the loaded file's, else the one the article gives. */
    public long getDuration() {
        if (prepared) {
            // Once prepared, the loaded file's length takes over from the article's stated
            // audioTime.
            return mediaPlayer.getDuration();
        }
        ListArticle article = current();
        return article != null && article.audioVO != null ? article.audioVO.audioTime : 0;
    }

    /** Position in the current track in ms. */
    public long getProgress() {
        return prepared ? mediaPlayer.getCurrentPosition() : startPosition;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    /** A track is loaded or loading (playing or paused). */
    public boolean isActive() {
        return prepared || preparing;
    }

    public void setPlayList(String name, List<ListArticle> list) {
        setPlayList(name, list, true);
    }

    public void setPlayList(String name, ListArticle article) {
        setPlayList(name, Collections.singletonList(article), true);
    }

    /**
     * Replaces the playlist, or with replace false adds the articles it lacks to the end of the
     * same-named list. A replaced list keeps the current article going if it holds it.
     */
    public void setPlayList(String name, List<ListArticle> list, boolean replace) {
        // Appends only when the name matches; with another name, replace false still replaces.
        // contains uses ListArticle equality, so an equal article already present is skipped.
        if (!replace && TextUtils.equals(name, playlistName)) {
            for (ListArticle article : list) {
                if (!playlist.contains(article)) {
                    playlist.add(article);
                }
            }
            return;
        }
        // Read before clearing, because the new list may hold the same article at another index.
        ListArticle article = current();
        playlist.clear();
        playlist.addAll(list);
        playlistName = name;
        int i = article != null ? playlist.indexOf(article) : -1;
        // A found article only moves index and is not reloaded; for example, it was at 0 and is
        // now at 3, so index becomes 3 and playback continues.
        if (i >= 0) {
            index = i;
        } else {
            // Stops before index resets, so the STOPPED event and the null announcement refer to
            // the old track.
            stopTrack();
            index = 0;
            startPosition = 0;
        }
    }

    public void setCurrentIndex(int i) {
        select(i, 0, false);
    }

    public void skipTo(int i) {
        select(i, 0, false);
    }

    public void seekTo(int i, long position) {
        select(i, position, true);
    }

    /** Makes track i current; the same track keeps its position unless seek is asked. */
    private void select(int i, long position, boolean seek) {
        // Out-of-range indices are ignored, and the current track is kept.
        if (i < 0 || i >= playlist.size()) {
            return;
        }
        // Reselecting the active track keeps it loaded. A seek is stored in startPosition as well,
        // so a seek during loading is applied in onPrepared.
        if (i == index && isActive()) {
            if (seek) {
                startPosition = position;
                if (prepared) {
                    mediaPlayer.seekTo((int) position);
                }
            }
            return;
        }
        // Another track unloads the current one without starting the new one; callers follow with
        // play, as onCompletion does.
        stopTrack();
        index = i;
        startPosition = position;
    }

    public void play() {
        // Set first so that a load already in progress starts playback when onPrepared calls back
        // here.
        playWhenReady = true;
        if (prepared) {
            mediaPlayer.start();
            post(new PlayerStateEvent(PlayerStateEvent.PLAY_PAUSE));
            announce(getCurrentId());
            return;
        }
        // onPrepared will call play once loading ends.
        if (preparing) {
            return;
        }
        ListArticle article = current();
        // Without a current article or audio URL, only ERROR is posted and no state changes.
        if (article == null || article.audioVO == null || TextUtils.isEmpty(article.audioVO.audioUrl)) {
            post(new PlayerStateEvent(PlayerStateEvent.ERROR));
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        }
        try {
            // reset returns a reused player to the idle state that setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(article.audioVO.audioUrl);
            mediaPlayer.prepareAsync();
            // Set only after prepareAsync returns, so a failed setDataSource leaves the player
            // idle and reports ERROR.
            preparing = true;
            post(new PlayerStateEvent(PlayerStateEvent.PREPARING));
        } catch (Exception e) {
            mediaPlayer.reset();
            post(new PlayerStateEvent(PlayerStateEvent.ERROR));
        }
    }

    public void pause() {
        playWhenReady = false;
        if (isPlaying()) {
            mediaPlayer.pause();
            post(new PlayerStateEvent(PlayerStateEvent.PLAY_PAUSE));
        }
    }

    /** Stops and frees the MediaPlayer; the player is not used afterwards. */
    public void release() {
        stopTrack();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        preparing = false;
        prepared = true;
        // Resumes a saved or requested position; the cast to int limits the position to about 24
        // days in ms.
        if (startPosition > 0) {
            mp.seekTo((int) startPosition);
        }
        if (playWhenReady) {
            // play now takes the prepared branch: it starts, posts PLAY_PAUSE and announces the
            // article.
            play();
        } else {
            // A loaded but paused track still needs the views refreshed.
            post(new PlayerStateEvent(PlayerStateEvent.PLAY_PAUSE));
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // For example, finishing index 2 of a 3-item list takes the else branch and posts ENDED.
        if (index + 1 < playlist.size()) {
            select(index + 1, 0, false);
            play();
        } else {
            stopTrack();
            post(new PlayerStateEvent(PlayerStateEvent.ENDED));
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and skip to the next track.
        stopTrack();
        post(new PlayerStateEvent(PlayerStateEvent.ERROR));
        return true;
    }

    /** Unloads the current track; tells the screens if one was playing. */
    private void stopTrack() {
        // Captured before the flags clear, because it decides both the reset and the STOPPED
        // event.
        boolean active = isActive();
        if (mediaPlayer != null && active) {
            mediaPlayer.reset();
        }
        prepared = false;
        preparing = false;
        if (active) {
            post(new PlayerStateEvent(PlayerStateEvent.STOPPED));
            announce(null);
        }
    }

    private void announce(String id) {
        if (!TextUtils.equals(id, playingId)) {
            // For example, stopping while playing "a" posts contentId null, stoppedId "a", mediaId
            // null.
            post(new ListenPlayerEvent(id, playingId, id));
            playingId = id;
        }
    }

    private static void post(Object event) {
        RxBus.EventBus.getInstance().post(event);
    }
}
