/*
 * Author homepage for articles, built on AuthorHomepageActivity. It shows one untitled news list
 * filtered to the author and shares a link built from the author path.
 */
package com.fentedex.news.follow.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.util.ShareUtils;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ArticleAuthorActivity extends AuthorHomepageActivity{

    /**
     * An empty or null id makes this a no-op. Otherwise the id travels under the author_id extra,
     * the same key VideoAuthorActivity uses.
     */
    public static void start(Context context, String followId) {
        if (TextUtils.isEmpty(followId)) {
            return;
        }

        Intent intent = new Intent(context, ArticleAuthorActivity.class);
        intent.putExtra("author_id", followId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected final List<Fragment> createFragments() {
        // One fragment and an empty title list, so the page has a single untitled list.
        List<Fragment> fragments = new ArrayList<>();
        // The list is keyed by authorId in AUTHOR mode, not by a follow id.
        NewsListFragment fragment = NewsListFragment.newInstance(authorId, NewsListFragment.AUTHOR);
        fragments.add(fragment);
        return fragments;
    }

    @Override
    protected final List<String> createTabTitles() {
        return Collections.emptyList();
    }

    @Override
    protected final String getShareText() {
        StringBuilder builder = new StringBuilder();
        // If the label is still null, the text is just a newline and the base URL.
        FollowLabelData label = mPresenter.followLabel;
        if (label != null) {
            // For a label named "Ann", this gives the formatted default share line, then a
            // newline, the base URL and ShareUtils' author path for that label.
            builder.append(getString(R.string.follow_label_share_default, label.name));
        }
        builder.append("\n");
        builder.append("https://www.news-app.example/");
        if (label != null) {
            builder.append(ShareUtils.getAuthorPath(label));
        }
        return builder.toString();
    }
}
