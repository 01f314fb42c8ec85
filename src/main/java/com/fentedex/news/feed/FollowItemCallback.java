/*
 * Reflects follow results on a label row's button: a change shows the new state, and a failure
 * restores the state held in the label data.
 */
package com.fentedex.news.feed;

import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.follow.FollowManager;
import com.fentedex.news.fragment.FollowLabelAdapter;

public final class FollowItemCallback implements FollowManager.FollowCallback {
    final FollowLabelAdapter.FollowLabelViewHolder holder;
    final FollowLabelData data;

    public FollowItemCallback(FollowLabelAdapter.FollowLabelViewHolder holder, FollowLabelData data) {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void onFollowChanged(boolean isFollow) {
        holder.followButton.setFollowed(isFollow);
    }

    @Override
    public void onFailure() {
        // Falls back to whatever the label data reports as its follow state.
        holder.followButton.setFollowed(data.isFollowed());
    }
}
