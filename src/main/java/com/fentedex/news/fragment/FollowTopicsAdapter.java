package com.fentedex.news.fragment;

import android.support.v4.app.FragmentActivity;

import com.fentedex.news.data.FollowLabelData;

import java.util.List;

/**
 * The follow-label rows of FollowTopicsFragment, which reads the list as datas.
 */
final class FollowTopicsAdapter extends FollowLabelAdapter {
    final List<FollowLabelData> datas;

    FollowTopicsAdapter(String channelId, FragmentActivity activity, List<FollowLabelData> datas) {
        super(channelId, activity, datas);
        this.datas = datas;
    }
}
