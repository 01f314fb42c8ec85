/*
 * Podcast card built on the single-picture card. Its cover is the audio's first cover URL, falling
 * back to the article's first picture. On each bind a duration label is shown or hidden from the
 * audio's length.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.format.AudioFormatter;
import com.google.android.gms.common.util.CollectionUtils;
import com.transsnet.news.more.ng.R;

/**
 * Podcast card: the text card with the audio's cover and length.
 */
public class PodcastAudioHolder extends SinglePicHolder {
    private TextView durationView;

    public PodcastAudioHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        super.initView(itemView);
        durationView = itemView.findViewById(R.id.listening_duration_view);
    }

    @Override
    protected String coverUrl(ListArticle article) {
        // With no audioVO or an empty coverUrls it falls back to SinglePicHolder's choice;
        // otherwise it takes index 0 of coverUrls.
        return article.audioVO == null || CollectionUtils.isEmpty(article.audioVO.coverUrls)
                ? super.coverUrl(article) : article.audioVO.coverUrls.get(0);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Duration shows only when audioTime is positive.
        if (item.audioVO != null && item.audioVO.audioTime > 0) {
            durationView.setVisibility(View.VISIBLE);
            durationView.setText(AudioFormatter.formatDuration(item.audioVO.audioTime));
        } else {
            // Hiding explicitly clears a duration shown on an earlier bind when the audio is
            // missing or its time is zero or negative.
            durationView.setVisibility(View.GONE);
        }
    }
}
