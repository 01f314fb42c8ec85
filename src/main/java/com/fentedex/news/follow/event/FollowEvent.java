/*
 * Carries the label whose follow state was just changed to RxBus subscribers.
 */
package com.fentedex.news.follow.event;

import com.fentedex.news.data.FollowLabelData;

public class FollowEvent {
    /**
     * The same object that FollowManager updated, not a snapshot.
     */
    public FollowLabelData label;

    public FollowEvent(FollowLabelData label) {
        this.label = label;
    }
}
