/*
 * Binds a bar of views to one AudioPlayer. setPlayer stores the player, and refresh copies its
 * title, cover, formatted length and playing state into the children found in onFinishInflate.
 * While attached to a window, the view refreshes on every PlayerStateEvent and ListenPlayerEvent
 * from the RxBus, and it disposes that subscription on detach. The play button toggles the player,
 * and visibility changes only through show, hide and showPlaying.
 */
package com.fentedex.news.listening.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.news.listening.ListenPlayerEvent;
import com.fentedex.news.listening.PlayerStateEvent;
import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.listening.format.AudioFormatter;
import com.fentedex.news.util.ImageLoader;
import com.fentedex.news.util.RxBus;
import com.transsnet.news.more.ng.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Mini player bar (root of listening_audio_player_view): cover, title, length and a play/pause
 * button for the shared audio player. Starts hidden; follows the player's events while attached.
 */
public class AudioPlayerView extends LinearLayout implements View.OnClickListener {
    private AudioPlayer player;
    private ImageView coverView;
    private TextView titleView;
    private TextView durationView;
    private TextView playView;
    /**
     * Present only between attach and detach.
     */
    private Disposable events;

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView = findViewById(R.id.audio_player_cover);
        titleView = findViewById(R.id.audio_player_title);
        durationView = findViewById(R.id.audio_player_duration);
        playView = findViewById(R.id.audio_player_play);
        playView.setOnClickListener(this);
    }

    public void setPlayer(AudioPlayer player) {
        this.player = player;
        refresh();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCover(String url) {
        ImageLoader.loadImage(getContext(), url, coverView);
    }

    /** Length in ms. */
    public void setDuration(long duration) {
        // A zero or unknown length shows no text; for example, 65000 ms shows "1:05".
        durationView.setText(duration > 0 ? AudioFormatter.formatDuration(duration) : "");
    }

    /** Shows the player's current track and state. */
    public void refresh() {
        // Nothing is shown until setPlayer supplies a player.
        if (player == null) {
            return;
        }
        setTitle(player.getTitle());
        setCover(player.getCover());
        setDuration(player.getDuration());
        // Both the selected state and the label follow isPlaying, which is false while a track is
        // still loading.
        playView.setSelected(player.isPlaying());
        playView.setText(player.isPlaying() ? R.string.widgets_audio_pause : R.string.widgets_audio_play);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void showPlaying() {
        refresh();
        show();
    }

    @Override
    public void onClick(View v) {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
            // After play on an unloaded track the button still reads play; the bus event that
            // follows loading updates it.
            refresh();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        RxBus.EventBus bus = RxBus.EventBus.getInstance();
        // Merged so that state changes and track changes both trigger the same refresh.
        events = Observable.merge(bus.toObservable(PlayerStateEvent.class), bus.toObservable(ListenPlayerEvent.class))
                .subscribe(event -> refresh());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a detached bar from being refreshed; the subscription is made in each attach.
        events.dispose();
        super.onDetachedFromWindow();
    }
}
