/*
 * Loads the ad image from AdCache into an ad row. When the cached ad config has a link, a tap
 * opens it with an ACTION_VIEW intent.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.util.ImageLoader;
import com.transsnet.news.more.ng.R;

/**
 * List ad / promo banner: the cached ad image; a tap opens its link.
 */
public final class ArticleAdHolder extends ArticleViewHolder<BaseData> {
    private ImageView imageView;

    public ArticleAdHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void initView(@NonNull View itemView) {
        imageView = itemView.findViewById(R.id.iv_ad);
    }

    @Override
    protected void bindData() {
        // ic_default serves as both the placeholder and the error image.
        ImageLoader.load(context, AdCache.getImgUrl(), imageView, R.drawable.ic_default, R.drawable.ic_default);
        final String link = AdCache.getAdConfig().linkUrl;
        // A null or empty link sets a null listener, which also clears any listener left from an
        // earlier bind of this recycled view.
        itemView.setOnClickListener(TextUtils.isEmpty(link) ? null
                : v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
    }
}
