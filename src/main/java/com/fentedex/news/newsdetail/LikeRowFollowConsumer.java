/*
 * Keeps the follow state shown in the like row in step with follow events.
 */
package com.fentedex.news.newsdetail;

import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.follow.event.FollowEvent;

import java.util.List;

final class LikeRowFollowConsumer implements io.reactivex.functions.Consumer<Object> {
    private final NewsDetailActivity newsDetailActivity;

    @Override
    public final void accept(Object obj) {
        FollowEvent followEvent = (FollowEvent) obj;
        List<FollowLabelData> list;
        // Nothing happens when there is no like row or when its follow list is null or empty. Only
        // the first label takes the event's isFollowed value, and the row's position is looked up
        // with indexOf when the event arrives.
        if (newsDetailActivity.likeItem != null && (list = newsDetailActivity.likeItem.data.followInfo.follows) != null && list.size() > 0) {
            list.get(0).isFollowed = followEvent.label.isFollowed;
            newsDetailActivity.adapter.notifyItemChanged(newsDetailActivity.items.indexOf(newsDetailActivity.likeItem));
        }
    }

    LikeRowFollowConsumer(NewsDetailActivity newsDetailActivity) {
        this.newsDetailActivity = newsDetailActivity;
    }
}
