/*
 * Shows two tabbed, swipeable pages: a match list and the list of subscribed matches. The activity
 * registers as MatchFragment's count listener. Each new subscribed count rewrites the second tab's
 * title. onCountChanged relies on onCreate having already set tabLayout.
 */
package com.fentedex.news.football.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.football.adapter.TabPagerAdapter;
import com.fentedex.news.football.fragment.MatchFilterFragment;
import com.fentedex.news.football.fragment.MatchFragment;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Match list screen: the league-filtered Matches pages and the Subscribed tab, whose title
 * carries the subscribed count.
 */
public class MatchListActivity extends BaseActivity implements MatchFragment.SubscribedNumListener {

    /**
     * Kept as a field only so that onCountChanged can retitle a tab after onCreate.
     */
    private TabLayout tabLayout;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MatchListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_list);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Page order matters: index 1 must be the subscribed page, because onCountChanged retitles
        // the tab at index 1.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(MatchFilterFragment.newInstance(null, null));
        fragments.add(MatchFragment.newInstance(MatchFragment.TITLE_SUBSCRIBED));
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.matches));
        titles.add(getString(R.string.subscribed));
        ViewPager pager = findViewById(R.id.vp);
        // The fragment list and the title list must line up index for index, because each page's
        // tab text comes from the same position.
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout = findViewById(R.id.tab_layout);
        // Creates one tab per pager page and keeps the tab selection and the swipe position in
        // step.
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void onCountChanged(int count) {
        // getTabAt returns null for a missing index, and the count is then dropped. For example,
        // count 3 fills the subscribed_count format with 3.
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        if (tab != null) {
            tab.setText(getString(R.string.subscribed_count, count));
        }
    }
}
