/*
 * Reacts to audio play events on the news detail screen by showing the player bar or attaching it
 * to the current player. Type 1 inflates the stub view on first use and then shows it. Type 2
 * hands the shared manager's player to the view, but only if the view already exists. Other types
 * are ignored.
 */
package com.fentedex.news.newsdetail;

import android.view.ViewStub;

import com.fentedex.news.listening.AudioPlayEvent;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.transsnet.news.more.ng.R;

final class AudioPlayerViewConsumer implements io.reactivex.functions.Consumer<Object> {
    private final NewsDetailActivity newsDetailActivity;

    @Override
    public final void accept(Object obj) {
        switch (((AudioPlayEvent) obj).type) {
            case 1:
                // The player view is inflated lazily from its stub on first use.
                if (newsDetailActivity.audioPlayerView == null) {
                    newsDetailActivity.audioPlayerView = (AudioPlayerView) ((ViewStub) newsDetailActivity.findViewById(R.id.listening_audio_player_view)).inflate();
                }
                newsDetailActivity.audioPlayerView.show();
                return;
            case 2:
                if (newsDetailActivity.audioPlayerView != null) {
                    // Type 2 never inflates the view, so if it arrives before any type 1 event, no
                    // player is attached here.
                    newsDetailActivity.audioPlayerView.setPlayer(AudioPlayerManager.getInstance().player);
                    return;
                }
                return;
            default:
                return;
        }
    }

    AudioPlayerViewConsumer(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }
}
