/*
 * Feeds a headline block's titles to TextCardHolder by overriding rows() to read a HeadlineBean's
 * headlines list.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;

import java.util.List;

/**
 * Headline block shown as a plain list of titles.
 */
public class HeadlinesListHolder extends TextCardHolder {
    public HeadlinesListHolder(@NonNull Activity activity, Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    protected List<ListArticle> rows() {
        // Any other data, including null, falls back to TextCardHolder's own rows().
        return data instanceof HeadlineBean ? ((HeadlineBean) data).headlines : super.rows();
    }
}
