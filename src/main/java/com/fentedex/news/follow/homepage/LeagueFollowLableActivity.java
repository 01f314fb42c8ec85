/*
 * League homepage with four tabs: news, schedule, results and standings, all keyed by one
 * followId. The presenter loads the label details that feed the share text. The header is hidden
 * and the layout collapses.
 */
package com.fentedex.news.follow.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.football.fragment.LeagueStandingsFragment;
import com.fentedex.news.football.fragment.MatchFragment;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.util.ShareUtils;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

public class LeagueFollowLableActivity extends HomepageActivity {

    /**
     * Quietly does nothing for an empty id. The id is passed under the followId extra, not
     * author_id.
     */
    public static void start(Context context, String followId) {
        if (TextUtils.isEmpty(followId)) {
            return;
        }

        Intent intent = new Intent(context, LeagueFollowLableActivity.class);
        intent.putExtra("followId", followId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The league background is set only after super.onCreate returns.
        headerImage.setImageResource(R.drawable.bg_league_follow);
    }


    @Override
    protected final List<Fragment> createFragments() {
        // Fragments and titles are matched by index, so this order must stay News, Schedule,
        // Results, Standings. Adding a tab means adding to both lists.
        List<Fragment> fragments = new ArrayList<>();
        NewsListFragment fragment = NewsListFragment.newInstance(followId, NewsListFragment.FOLLOW_TOPIC);
        fragments.add(fragment);
        // The two MatchFragments differ only in their first argument, "Schedule" or "Results",
        // with the same followId.
        fragments.add(MatchFragment.newInstance("Schedule", followId));
        fragments.add(MatchFragment.newInstance("Results", followId));
        fragments.add(LeagueStandingsFragment.newInstance(followId));
        return fragments;
    }

    @Override
    protected final List<String> createTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.news));
        titles.add(getString(R.string.schedule));
        titles.add(getString(R.string.results));
        titles.add(getString(R.string.standings));
        return titles;
    }

    @Override
    protected final void loadData() {
        // Fetches the label into mPresenter.followLabel, which getShareText reads. Sharing before
        // it arrives gives only the base URL.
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
            // Uses the follow-label path, unlike the author pages, which use the author path.
            builder.append(ShareUtils.getFollowLabelPath(label));
        }
        return builder.toString();
    }

    @Override
    protected final boolean isHeaderVisible() {
        // Together with the value below, this hides the header and lets the page collapse.
        return false;
    }

    @Override
    protected final boolean isCollapsible() {
        return true;
    }
}
