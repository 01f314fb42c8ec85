/*
 * Adds one cover image to the micro-blog card. The base binds first, then the cover's visibility
 * follows the base's hideImages flag. The image loaded is the first video's cover URL, or the
 * default drawable when there is no video.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.fentedex.news.App;
import com.fentedex.news.util.ImageLoader;
import com.google.android.gms.common.util.CollectionUtils;
import com.transsnet.news.more.ng.R;

/**
 * Micro-blog card that adds its video's cover to the base card; the cover hides with the photos.
 */
public final class MicroBlogVideoHolder extends MicroBlogBaseViewHolder {
    private ImageView coverView;

    public MicroBlogVideoHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void initViews(@NonNull View itemView) {
        super.initViews(itemView);
        coverView = itemView.findViewById(R.id.news_cover_view);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // With no data the base bind has run but the cover is left untouched.
        if (data == null) {
            return;
        }
        // Set both ways on every bind, so a shown or hidden state from an earlier bind never
        // lingers.
        coverView.setVisibility(hideImages ? View.GONE : View.VISIBLE);
        // Only the first video counts; a null or empty videos list passes a null URL, leaving
        // ImageLoader with ic_default, which is given as both drawable arguments.
        ImageLoader.load(App.getContext(), CollectionUtils.isEmpty(data.videos) ? null : data.videos.get(0).coverUrl,
                coverView, R.drawable.ic_default, R.drawable.ic_default);
    }
}
