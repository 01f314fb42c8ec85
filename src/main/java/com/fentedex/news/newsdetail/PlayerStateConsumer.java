package com.fentedex.news.newsdetail;

import android.text.TextUtils;

import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.listening.PlayerStateEvent;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.transsnet.news.more.ng.R;

final class PlayerStateConsumer implements io.reactivex.functions.Consumer<Object> {
    private final NewsDetailActivity arg$1;

    @Override
    public final void accept(Object obj) {
        NewsDetailActivity newsDetailActivity = this.arg$1;
        int i = ((PlayerStateEvent) obj).state;
        // Nothing is updated until both the loading view and the lazily inflated player view
        // exist.
        if (newsDetailActivity.listenLoadingView != null && newsDetailActivity.audioPlayerView != null) {
            // States not listed here leave both views unchanged.
            switch (i) {
                // These states always show the play icon, whichever article the player holds.
                case -1:
                case 1:
                case 4:
                case 5:
                case 6:
                    newsDetailActivity.listenLoadingView.setVisibility(8);
                    newsDetailActivity.listenPlayView.setVisibility(0);
                    newsDetailActivity.listenPlayView.setImageResource(R.drawable.svg_detail_listening_play);
                    return;
                // The spinner is shown only when the shared player holds this article; for another
                // article's audio the views are left as they are.
                case 2:
                case 3:
                    AudioPlayer audioPlayer = AudioPlayerManager.getInstance().player;
                    if (audioPlayer != null && TextUtils.equals(audioPlayer.getMediaId(), newsDetailActivity.article.id)) {
                        newsDetailActivity.listenLoadingView.setVisibility(0);
                        newsDetailActivity.listenPlayView.setVisibility(8);
                        return;
                    }
                    return;
                // The spinner is always hidden here; pause is shown only if this article's audio
                // is the one currently playing, otherwise play.
                case 0:
                    newsDetailActivity.listenLoadingView.setVisibility(8);
                    newsDetailActivity.listenPlayView.setVisibility(0);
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
        this.arg$1 = newsDetailActivity;
    }
}
