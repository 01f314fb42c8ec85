package com.fentedex.news.newsdetail;

import android.text.TextUtils;

import com.fentedex.news.listening.ListenPlayerEvent;
import com.transsnet.news.more.ng.R;

final class PlayingTrackConsumer implements io.reactivex.functions.Consumer<Object> {
    private final NewsDetailActivity arg$1;

    @Override
    public final void accept(Object obj) {
        NewsDetailActivity newsDetailActivity = this.arg$1;
        String str = ((ListenPlayerEvent) obj).mediaId;
        // Uses the same guard as the player-state handler, so nothing changes before the player
        // view is inflated.
        if (newsDetailActivity.listenLoadingView != null && newsDetailActivity.audioPlayerView != null) {
            newsDetailActivity.listenLoadingView.setVisibility(8);
            newsDetailActivity.listenPlayView.setVisibility(0);
            // Pause is shown only when the newly playing media id equals this article's id; any
            // other track gets the play icon.
            if (TextUtils.equals(str, newsDetailActivity.article.id)) {
                newsDetailActivity.listenPlayView.setImageResource(R.drawable.svg_detail_listening_pause);
                return;
            }
            newsDetailActivity.listenPlayView.setImageResource(R.drawable.svg_detail_listening_play);
        }
    }

    PlayingTrackConsumer(NewsDetailActivity newsDetailActivity) {
        this.arg$1 = newsDetailActivity;
    }
}
