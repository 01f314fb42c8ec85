/*
 * Topic homepage with a single untitled news list, a visible header and no collapsing. On creation
 * it calls initTopicHeader and logs the same analytics view event as NewsTopicHomepageActivity. It
 * has no start helper of its own.
 */
package com.fentedex.news.follow.homepage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.util.ShareUtils;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopicHomepageActivity extends HomepageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the tabbed topic page, this sets up a header and not tabs, and sets no background
        // image.
        initTopicHeader();

        {
            // Same event fields as the tabbed topic page: followId, eventType "03", pageName
            // "follow_page" and objectType "2".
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
        List<Fragment> fragments = new ArrayList<>();

        // FOLLOW_TOPIC mode, the same as the league page's news tab.
        NewsListFragment fragment = NewsListFragment.newInstance(followId, NewsListFragment.FOLLOW_TOPIC);
        fragments.add(fragment);

        return fragments;
    }

    @Override
    protected final List<String> createTabTitles() {
        // An empty title list goes with the single fragment, so no tab labels are shown.
        return Collections.emptyList();
    }

    @Override
    protected final void loadData() {
        // The loaded label supplies the name and path for getShareText.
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
            builder.append(ShareUtils.getFollowLabelPath(label));
        }
        return builder.toString();
    }

    @Override
    protected final boolean isHeaderVisible() {
        // The only page here that shows the header and turns collapsing off.
        return true;
    }

    @Override
    protected final boolean isCollapsible() {
        return false;
    }
}
