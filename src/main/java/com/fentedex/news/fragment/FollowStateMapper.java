/*
 * Rx map step that sets isFollowed on each incoming label found in a captured followed list,
 * returning the same object.
 */
package com.fentedex.news.fragment;

import com.fentedex.news.data.FollowLabelData;

import io.reactivex.functions.Function;

import java.util.List;

final class FollowStateMapper<T, R> implements Function<T, R> {
    final List followedLabels;

    @Override
    public final Object apply(Object value) {
        FollowLabelData followLabelData = (FollowLabelData) value;
        // Labels not in the list keep their current flag; it is never cleared here.
        if (this.followedLabels.contains(followLabelData)) {
            followLabelData.isFollowed = true;
        }

        return followLabelData;
    }

    FollowStateMapper(List followedLabels) {
        super();
        this.followedLabels = followedLabels;
    }
}
