/*
 * Shows MainActivity's audio player in response to audio play events. Types 1 and 2 both inflate
 * the player's ViewStub on first use. Type 2 also binds the current player from AudioPlayerManager
 * before showing the view, and other types are ignored.
 */
package com.fentedex.news.activity;

import android.view.ViewStub;

import com.fentedex.news.listening.AudioPlayEvent;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.transsnet.news.more.ng.R;

final class MainListeningConsumer implements io.reactivex.functions.Consumer<AudioPlayEvent> {
    private final MainActivity mainActivity;
    MainListeningConsumer(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public final void accept(AudioPlayEvent event) {
        switch (event.type) {
            case 1:
                // ViewStub.inflate replaces the stub in the view hierarchy, so the inflated view
                // is kept in audioPlayerView and the stub is inflated only once.
                if (mainActivity.audioPlayerView == null) {
                    mainActivity.audioPlayerView = (AudioPlayerView) ((ViewStub) mainActivity.findViewById(R.id.listening_audio_player_view)).inflate();
                }
                mainActivity.audioPlayerView.show();
                return;
            case 2:
                if (mainActivity.audioPlayerView == null) {
                    mainActivity.audioPlayerView = (AudioPlayerView) ((ViewStub) mainActivity.findViewById(R.id.listening_audio_player_view)).inflate();
                }
                if (mainActivity.audioPlayerView != null) {
                    mainActivity.audioPlayerView.setPlayer(AudioPlayerManager.getInstance().player);
                    mainActivity.audioPlayerView.show();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
