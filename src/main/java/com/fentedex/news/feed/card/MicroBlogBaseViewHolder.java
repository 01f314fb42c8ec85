/*
 * Base for micro-blog cards. It finds the author and title views, and on each bind fills them from
 * the ListArticle, records the page name and the save-data preference, and makes a tap open the
 * post through openDetail. Subclasses can read hideImages and pageName after calling this
 * bindData.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.util.prefs.AppPreferences;
import com.transsnet.news.more.ng.R;

/**
 * Common part of the micro-blog cards: author, text, tap opens the post.
 */
public abstract class MicroBlogBaseViewHolder extends BaseViewHolder<ListArticle> {
    protected boolean hideImages;
    protected String pageName;
    private TextView authorView;
    private TextView titleView;

    public MicroBlogBaseViewHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected void initViews(@NonNull View itemView) {
        authorView = itemView.findViewById(R.id.author_name_view);
        titleView = itemView.findViewById(R.id.news_title_view);
    }

    @Override
    protected void bindData() {
        final ListArticle article = data;
        // A null row returns early, leaving the texts, flags and click listener from the previous
        // bind of this recycled view.
        if (article == null) return;
        pageName = getPageName();
        // The drawer's save-data switch turns the photos off.
        hideImages = AppPreferences.getInstance().getBoolean(MainActivity.KEY_SAVE_DATA, false);
        authorView.setText(article.publisher != null ? article.publisher.name : null);
        titleView.setText(getTitle(article));
        itemView.setOnClickListener(v -> openDetail(article));
    }

    /**
     * Through getExtra, this returns "listen" for an audio article and null otherwise.
     */
    protected String getReportExtra() {
        return getExtra(data);
    }
}
