package com.fentedex.news.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.news.data.ChannelData;
import com.transsnet.news.more.ng.R;

/**
 * The "topic" channel page: the recommended follow list.
 */
public class FollowRecommendFragment extends Fragment {

    public static Fragment newInstance(String title) {
        FollowRecommendFragment fragment = new FollowRecommendFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_recommend, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        if (getChildFragmentManager().findFragmentById(R.id.follow_container) == null) {
            ChannelData channel = new ChannelData();
            channel.channelId = FollowTopicsFragment.RECOMMENDED;
            channel.channelName = getArguments() != null ? getArguments().getString("title") : null;
            getChildFragmentManager().beginTransaction()
                    .add(R.id.follow_container, FollowTopicsFragment.newInstance(channel)).commit();
        }
    }
}
