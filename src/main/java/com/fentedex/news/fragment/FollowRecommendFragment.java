/*
 * Hosts two tabbed pages of follow labels in a ViewPager: a FollowTopicsFragment and a
 * RankingTopicsFragment. Each page is handed a ChannelData built here with a fixed channel id. The
 * first page's channel name comes from the title argument, and the second's from a string
 * resource. Tab titles are set separately, so the first tab's title does not use the argument.
 */
package com.fentedex.news.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.news.data.ChannelData;
import com.fentedex.news.football.adapter.TabPagerAdapter;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The "topic" channel page: labels to follow, as the recommended list and the popular ranking.
 */
public class FollowRecommendFragment extends Fragment {
    private static final String ARG_TITLE = "title";

    /**
     * The title goes into the arguments, so it survives the fragment being recreated by the
     * system.
     */
    public static Fragment newInstance(String title) {
        FollowRecommendFragment fragment = new FollowRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_recommend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() is non-null only when the fragment was created through newInstance. The
        // title becomes the channel name, not the tab text.
        ChannelData recommended = channel(FollowTopicsFragment.RECOMMENDED, getArguments().getString(ARG_TITLE));
        // The popular page's channel name also serves as its tab title below.
        ChannelData popular = channel(RankingTopicsFragment.POPULAR_ON_MORE, getString(R.string.popular_follows));
        List<Fragment> pages = new ArrayList<>();
        pages.add(FollowTopicsFragment.newInstance(recommended));
        pages.add(RankingTopicsFragment.newInstance(popular));
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.recommended_follows));
        titles.add(popular.channelName);
        ViewPager pager = view.findViewById(R.id.follow_pager);
        // The child fragment manager is used because the pages are nested in this fragment and
        // must follow its lifecycle.
        pager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), pages, titles));
        ((TabLayout) view.findViewById(R.id.follow_tabs)).setupWithViewPager(pager);
    }

    /**
     * Builds a ChannelData with only the id and name set; all other fields keep their defaults.
     */
    private static ChannelData channel(String id, String name) {
        ChannelData channel = new ChannelData();
        channel.channelId = id;
        channel.channelName = name;
        return channel;
    }
}
