/*
 * Adds one cover image to the text card. bindData binds the base text, then loads whatever the
 * overridable coverUrl hook returns. The podcast, special-topic and video cards change only that
 * hook.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.fentedex.news.App;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.util.ImageLoader;
import com.google.android.gms.common.util.CollectionUtils;
import com.transsnet.news.more.ng.R;

/**
 * Text card with one picture, the article's first.
 */
public class SinglePicHolder extends OnlyTextHolder {
    private ImageView coverView;

    public SinglePicHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        super.initView(itemView);
        coverView = itemView.findViewById(R.id.news_cover_view);
    }

    /** The picture shown; null shows the placeholder. */
    protected String coverUrl(ListArticle article) {
        // A null or empty imgUrls gives null; otherwise the first entry, so for [a, b] the cover
        // is a.
        return CollectionUtils.isEmpty(article.imgUrls) ? null : article.imgUrls.get(0);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Runs after the base bind and passes ic_default as both drawable arguments.
        ImageLoader.load(App.getContext(), coverUrl(item), coverView, R.drawable.ic_default, R.drawable.ic_default);
    }
}
