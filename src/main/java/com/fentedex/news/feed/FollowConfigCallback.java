/*
 * Receives the football follow-label list for a FootballFeed and mirrors it into
 * AdCache.followLabels. It then puts a placeholder label at the front of the feed's list and posts
 * a FollowConfigRefreshTask to redraw. A failure leaves the feed unchanged.
 */
package com.fentedex.news.feed;

import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.util.ThreadUtil;

import java.util.List;

final class FollowConfigCallback implements ArticleListContract.DataCallback {
    final FootballFeed feed;

    FollowConfigCallback(FootballFeed feed) {
        this.feed = feed;
    }

    @Override
    public void onGetData(Object data) {
        List<FollowLabelData> result = (List<FollowLabelData>) data;

        feed.followLabels = result;

        AdCache.followLabels.clear();
        AdCache.followLabels.addAll(feed.followLabels);

        // The placeholder is added after the copy to AdCache, so the cache holds only the received
        // labels.
        FollowLabelData label = new FollowLabelData();
        label.name = "match_list_0_1";
        feed.followLabels.add(0, label);

        ThreadUtil.post(new FollowConfigRefreshTask(this));
    }

    @Override
    public void onFailure(Throwable t) {
    }
}
