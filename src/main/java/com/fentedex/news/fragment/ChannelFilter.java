package com.fentedex.news.fragment;

import com.fentedex.news.data.FollowLabelData;

import io.reactivex.functions.Predicate;

import java.util.List;

/**
 * Keeps the labels a follow list shows: the recommended and popular lists leave out what is
 * already followed, the paged channel lists show everything (followed ones get marked).
 */
final class ChannelFilter<T extends FollowLabelData> implements Predicate<T> {
    private final String channelId;
    private final List<FollowLabelData> followed;

    ChannelFilter(String channelId, List<FollowLabelData> followed) {
        this.channelId = channelId;
        this.followed = followed;
    }

    @Override
    public boolean test(T label) {
        if (FollowTopicsFragment.RECOMMENDED.equals(channelId) || FollowTopicsFragment.POPULAR_ON_MORE.equals(channelId)) {
            return !followed.contains(label);
        }
        return true;
    }
}
