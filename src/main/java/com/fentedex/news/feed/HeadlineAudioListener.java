/*
 * Receives the audio player after AudioPlayerManager connects and plays the tapped headline
 * article. It rebuilds the strip's audio-only list from the adapter. It installs that list as the
 * player's playlist only when the holder set pendingPlaylistSync, then clears the flag.
 */
package com.fentedex.news.feed;

import android.text.TextUtils;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.listening.manager.AudioPlayerManager;

import java.util.ArrayList;
import java.util.List;

final class HeadlineAudioListener implements AudioPlayerManager.AudioPlayerListener {
    private final HeadlineAdapter.HeadlineViewHolder holder;
    private final ListArticle article;

    @Override
    public void onPlayerAvailable(AudioPlayer player) {
        List<ListArticle> articles = new ArrayList<>();
        for (ListArticle a : holder.owner.articles) {
            if (a.isAudio) articles.add(a);
        }

        if (holder.pendingPlaylistSync) {
            player.setPlayList("HEADLINE_HORIZONTAL_LIST" + holder.owner.channelId, articles);
            holder.pendingPlaylistSync = false;
        }

        // The index is taken from the rebuilt list, so it matches the player's list when that list
        // was just installed. If the article isn't in the list, nothing plays.
        for (int i = 0; i < articles.size(); i++) {
            ListArticle item = articles.get(i);
            if (TextUtils.equals(article.id, item.id)) {
                player.setCurrentIndex(i);
                player.play();
                break;
            }
        }
    }

    HeadlineAudioListener(HeadlineAdapter.HeadlineViewHolder holder, ListArticle article) {
        this.holder = holder;
        this.article = article;
    }
}
