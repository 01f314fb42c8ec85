/*
 * Reacts to audio play events on HeadlineActivity. Type 1 inflates the player ViewStub on first
 * use and shows the view. Type 2 only rebinds the player from AudioPlayerManager when the view
 * already exists. Other types are ignored.
 */
package com.fentedex.news.activity;

import android.view.ViewStub;

import com.fentedex.news.listening.AudioPlayEvent;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.transsnet.news.more.ng.R;

final class HeadlineListeningConsumer implements io.reactivex.functions.Consumer<AudioPlayEvent> {
    private final HeadlineActivity headlineActivity;
    HeadlineListeningConsumer(HeadlineActivity activity) {
        this.headlineActivity = activity;
    }

    @Override
    public final void accept(AudioPlayEvent event) {
        switch (event.type) {
            case 1:
                if (headlineActivity.audioPlayerView == null) {
                    headlineActivity.audioPlayerView = (AudioPlayerView) ((ViewStub) headlineActivity.findViewById(R.id.listening_audio_player_view)).inflate();
                }
                headlineActivity.audioPlayerView.show();
                return;
            case 2:
                // Unlike MainListeningConsumer, a type 2 event here never inflates the stub, so
                // nothing happens until a type 1 event has created the player view.
                if (headlineActivity.audioPlayerView != null) {
                    headlineActivity.audioPlayerView.setPlayer(AudioPlayerManager.getInstance().player);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
