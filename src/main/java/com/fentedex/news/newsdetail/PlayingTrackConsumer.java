/*
 * Updates the listen button when the playing track changes: pause if the event's media id is this
 * article's id, play otherwise.
 */
package com.fentedex.news.newsdetail;

import android.text.TextUtils;
import android.view.View;

import com.fentedex.news.listening.ListenPlayerEvent;
import com.transsnet.news.more.ng.R;

final class PlayingTrackConsumer implements io.reactivex.functions.Consumer<Object> {
    private final NewsDetailActivity newsDetailActivity;

    @Override
    public final void accept(Object obj) {
        String mediaId = ((ListenPlayerEvent) obj).mediaId;
        // Skipped until both the loading view and the player view exist. In either outcome the
        // loading view is hidden and the button is made visible before its icon is set.
        if (newsDetailActivity.listenLoadingView != null && newsDetailActivity.audioPlayerView != null) {
            newsDetailActivity.listenLoadingView.setVisibility(View.GONE);
            newsDetailActivity.listenPlayView.setVisibility(View.VISIBLE);
            if (TextUtils.equals(mediaId, newsDetailActivity.article.id)) {
                newsDetailActivity.listenPlayView.setImageResource(R.drawable.svg_detail_listening_pause);
                return;
            }
            newsDetailActivity.listenPlayView.setImageResource(R.drawable.svg_detail_listening_play);
        }
    }

    PlayingTrackConsumer(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }
}
