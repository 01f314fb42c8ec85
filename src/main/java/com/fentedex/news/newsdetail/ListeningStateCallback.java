/*
 * Handles a listen-button action once the audio player is available. If a play was pending, it
 * first loads the activity's play list, or just this article when that list is empty, and then
 * counts down the activity's latch. It then toggles playback. It pauses this article if it is
 * playing, resumes it at its progress if it is current but paused, or skips to it when another
 * item is current. Each branch reports a matching analytics event.
 */
package com.fentedex.news.newsdetail;

import android.text.TextUtils;

import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.transsnet.news.more.ng.R;

final class ListeningStateCallback implements AudioPlayerManager.AudioPlayerListener {
    private final NewsDetailActivity newsDetailActivity;
    private final ListArticle listArticle;

    ListeningStateCallback(NewsDetailActivity newsDetailActivity, ListArticle listArticle) {
        this.newsDetailActivity = newsDetailActivity;
        this.listArticle = listArticle;
    }

    public final void onPlayerAvailable(AudioPlayer audioPlayer) {
        String playButton = "listen_detail_playbutton";
        String buttonClick = "button_click";
        // pendingListenPlay is cleared after one use so that later callbacks do not reload the
        // list.
        if (newsDetailActivity.pendingListenPlay) {
            if (newsDetailActivity.isPlayListEmpty()) {
                audioPlayer.setPlayList(newsDetailActivity.playListName, listArticle);
            } else {
                audioPlayer.setPlayList(newsDetailActivity.playListName, newsDetailActivity.playList);
            }
            newsDetailActivity.pendingListenPlay = false;
        }
        // The latch is counted down on every callback, whether or not a list was loaded.
        if (newsDetailActivity.playerLatch != null) {
            newsDetailActivity.playerLatch.countDown();
        }
        if (TextUtils.equals(audioPlayer.getCurrentId(), listArticle.id)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                newsDetailActivity.listenPlayView.setImageResource(R.drawable.svg_detail_listening_play);
                AnalyticsEvent.AnalyticsEventBuilder pauseEvent = new AnalyticsEvent.AnalyticsEventBuilder();
                pauseEvent.contentId = listArticle.id;
                pauseEvent.eventType = buttonClick;
                pauseEvent.eventName = "listen_detail_pausebutton";
                Analytics.report(pauseEvent.build());
            } else {
                long progress = audioPlayer.getProgress();
                int index = NewsDetailActivity.indexOfArticle(audioPlayer.getPlaylist(), listArticle.id);
                // Playback resumes only if the progress is non-negative and the article is in the
                // playlist. Otherwise only the play event is reported.
                if (progress >= 0 && index >= 0) {
                    audioPlayer.seekTo(index, progress);
                    audioPlayer.play();
                }
                AnalyticsEvent.AnalyticsEventBuilder playEvent = new AnalyticsEvent.AnalyticsEventBuilder();
                playEvent.contentId = listArticle.id;
                playEvent.eventType = buttonClick;
                playEvent.eventName = playButton;
                Analytics.report(playEvent.build());
            }
        } else {
            int index = NewsDetailActivity.indexOfArticle(audioPlayer.getPlaylist(), listArticle.id);
            // If the article is not in the playlist, nothing starts playing, but the play event is
            // still reported.
            if (index != -1) {
                audioPlayer.skipTo(index);
                audioPlayer.play();
            }
            AnalyticsEvent.AnalyticsEventBuilder playEvent = new AnalyticsEvent.AnalyticsEventBuilder();
            playEvent.contentId = listArticle.id;
            playEvent.eventType = buttonClick;
            playEvent.eventName = playButton;
            Analytics.report(playEvent.build());
        }
    }
}
