/*
 * Takes recommended follow labels for FollowRecommendFeed, drops those FollowStore returns as
 * followed, stores the rest on the feed and rebuilds its list.
 */
package com.fentedex.news.feed;

import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.store.FollowStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class FollowRecommendCallback implements ArticleListContract.DataCallback {
    private final FollowRecommendFeed feed;

    FollowRecommendCallback(FollowRecommendFeed feed) {
        this.feed = feed;
    }

    @Override
    public void onGetData(Object data) {
        List<FollowLabelData> result = (List<FollowLabelData>) data;
        // Filtering runs only for more than two labels; for example, a list of 2 is kept whole.
        // remove relies on the labels' equality, and a null result becomes an empty list.
        if (result != null && result.size() > 2) {
            List<FollowLabelData> list = FollowStore.getFollowed();
            Iterator<FollowLabelData> iterator = list.iterator();
            while (iterator.hasNext()) {
                FollowLabelData next = iterator.next();
                result.remove(next);
            }
        }

        feed.followLabels = result != null ? result : new ArrayList<>();
        feed.notifyDataChange();
    }

    @Override
    public void onFailure(Throwable t) {
    }
}
