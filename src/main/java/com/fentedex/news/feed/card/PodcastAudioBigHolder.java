package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Podcast card with a large cover: drawn as the podcast card.
 */
public final class PodcastAudioBigHolder extends PodcastAudioHolder {
    public PodcastAudioBigHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }
}
