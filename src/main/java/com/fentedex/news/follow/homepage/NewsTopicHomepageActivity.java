/*
 * Topic homepage with two tabs, hot and latest, over one followId. On creation it sets the topic
 * background, builds the topic tabs and logs an analytics view event for the topic. The presenter
 * loads the label for the share text.
 */
package com.fentedex.news.follow.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.util.ShareUtils;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

public class NewsTopicHomepageActivity extends HomepageActivity {

    /**
     * Does nothing for an empty id. Otherwise the id is passed under the followId extra.
     */
    public static void start(Context context, String followId) {
        if (TextUtils.isEmpty(followId)) {
            return;
        }

        Intent intent = new Intent(context, NewsTopicHomepageActivity.class);
        intent.putExtra("followId", followId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The background and tabs are set up after super.onCreate, and the analytics event is
        // logged last.
        headerImage.setImageResource(R.drawable.bg_topic_homepage);
        
        initTopicTabs();

        {
            AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
            builder.objectId = followId;
            builder.eventType = "03";
            builder.pageName = "follow_page";
            builder.objectType = "2";
            Analytics.track(builder.build());
        }
    }

    @Override
    protected final List<Fragment> createFragments() {
        // Two lists for the same followId, hot and latest. Their order must match the Hot and
        // Latest titles.
        List<Fragment> fragments = new ArrayList<>();

        NewsListFragment hotList = NewsListFragment.newInstance(followId, NewsListFragment.TOPIC_HOT);
        fragments.add(hotList);

        NewsListFragment latestList = NewsListFragment.newInstance(followId, NewsListFragment.TOPIC_LATEST);
        fragments.add(latestList);

        return fragments;
    }

    @Override
    protected final List<String> createTabTitles() {
        // Index 0 is Hot and index 1 is Latest, matching TOPIC_HOT and TOPIC_LATEST in
        // createFragments.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.hot));
        titles.add(getString(R.string.latest));
        return titles;
    }

    @Override
    protected final void loadData() {
        // Fills mPresenter.followLabel for sharing. Until it arrives, the share text has no name
        // or path.
        mPresenter.loadFollowDetail(followId);
    }

    @Override
    protected final String getShareText() {
        // A null label leaves only a newline and the base URL.
        FollowLabelData label = mPresenter.followLabel;
        StringBuilder builder = new StringBuilder();
        if (label != null) {
            builder.append(getString(R.string.follow_label_share_default, label.name));
        }
        builder.append("\n");
        builder.append("https://www.news-app.example/");
        if (label != null) {
            // For a loaded label, the share text ends with the base URL followed by ShareUtils'
            // follow-label path.
            builder.append(ShareUtils.getFollowLabelPath(label));
        }
        return builder.toString();
    }

    @Override
    protected final boolean isHeaderVisible() {
        // The header is hidden and the layout collapses, as on the league page.
        return false;
    }

    @Override
    protected final boolean isCollapsible() {
        return true;
    }
}
