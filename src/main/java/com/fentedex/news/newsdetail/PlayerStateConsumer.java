/*
 * Maps player state events onto the detail screen's listen button, switching between a loading
 * view and a play or pause icon. Events are ignored until both the loading view and the player
 * view exist. Stopping states always restore the play icon. The loading view and the pause icon
 * appear only when the shared player's media id equals this article's id.
 */
package com.fentedex.news.newsdetail;

import android.text.TextUtils;
import android.view.View;

import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.listening.PlayerStateEvent;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.transsnet.news.more.ng.R;

final class PlayerStateConsumer implements io.reactivex.functions.Consumer<Object> {
    private final NewsDetailActivity newsDetailActivity;

    @Override
    public final void accept(Object obj) {
        int state = ((PlayerStateEvent) obj).state;
        if (newsDetailActivity.listenLoadingView != null && newsDetailActivity.audioPlayerView != null) {
            // States not listed in this switch change nothing.
            switch (state) {
                // ERROR, 1, ENDED, STOPPED and 6 all reset to the idle look, with the spinner
                // hidden and the play icon shown, whichever track the event concerns.
                case PlayerStateEvent.ERROR:
                case 1:
                case PlayerStateEvent.ENDED:
                case PlayerStateEvent.STOPPED:
                case 6:
                    newsDetailActivity.listenLoadingView.setVisibility(View.GONE);
                    newsDetailActivity.listenPlayView.setVisibility(View.VISIBLE);
                    newsDetailActivity.listenPlayView.setImageResource(R.drawable.svg_detail_listening_play);
                    return;
                case PlayerStateEvent.PREPARING:
                // For PREPARING and 3, a missing player or a player on another article leaves the
                // button unchanged.
                case 3:
                    AudioPlayer audioPlayer = AudioPlayerManager.getInstance().player;
                    if (audioPlayer != null && TextUtils.equals(audioPlayer.getMediaId(), newsDetailActivity.article.id)) {
                        newsDetailActivity.listenLoadingView.setVisibility(View.VISIBLE);
                        newsDetailActivity.listenPlayView.setVisibility(View.GONE);
                        return;
                    }
                    return;
                case PlayerStateEvent.PLAY_PAUSE:
                    // The button is shown first. The pause icon is chosen only when the player
                    // belongs to this article and isPlaying is true; play is used otherwise,
                    // including when there is no player.
                    newsDetailActivity.listenLoadingView.setVisibility(View.GONE);
                    newsDetailActivity.listenPlayView.setVisibility(View.VISIBLE);
                    AudioPlayer audioPlayer2 = AudioPlayerManager.getInstance().player;
                    if (audioPlayer2 != null && TextUtils.equals(audioPlayer2.getMediaId(), newsDetailActivity.article.id) && audioPlayer2.isPlaying()) {
                        newsDetailActivity.listenPlayView.setImageResource(R.drawable.svg_detail_listening_pause);
                        return;
                    } else {
                        newsDetailActivity.listenPlayView.setImageResource(R.drawable.svg_detail_listening_play);
                        return;
                    }
            }
        }
    }

    PlayerStateConsumer(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }
}
