/*
 * Channel-list presenter that adds an ad request, a promo banner and a card of recommended follow
 * labels to ChannelListPresenter. refresh schedules the ad fetch 1.5 seconds later, and
 * AdDataCallback rebuilds the list when the ad arrives. The base refresh then runs, and outside
 * the "sw" language labels are requested, which FollowRecommendCallback stores. The list builders
 * place the banner at index 11 and the label card at index 10.
 */
package com.fentedex.news.feed;

import android.text.TextUtils;

import com.fentedex.news.config.AppInfo;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.feed.card.FollowLabelCard;
import com.fentedex.news.feed.card.PromoBannerItem;
import com.fentedex.news.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public final class FollowRecommendFeed extends ChannelListPresenter {

    List<FollowLabelData> followLabels= new ArrayList<>();
    private FollowLabelCard followCard;

    public FollowRecommendFeed(ArticleListContract.RefreshView view, String channelId) {
        super(view, channelId);
    }

    @Override
    public void refresh() {
        ThreadUtil.postDelayed(() -> adapterModel.getAdData(new AdDataCallback(this)), 1500L);

        super.refresh();

        // Three or fewer held labels counts as not loaded; for example, the empty list on first
        // refresh triggers the request.
        if (!"sw".equals(AppInfo.getLanguage()) && followLabels.size() <= 3)
            adapterModel.getFollowRecommendList(new FollowRecommendCallback(this));
    }

    @Override
    protected void addStableItem(List<BaseData> data) {
        if (listArticles.size() > 11 && AdCache.showPromoBanner()) {
             data.add(11, new PromoBannerItem());
        }

        super.addStableItem(data);
    }

    @Override
    protected void addMoveItem(List<BaseData> data) {
        super.addMoveItem(data);
        // The card is added once; if the data already contains it, it is not inserted again.
        if (data.contains(followCard)) {
            return;
        }

        // More than two labels and more than ten items are needed, so index 10 is in range; for
        // example, 3 labels and 11 items put the card eleventh.
        if (followLabels.size() > 2 && data.size() > 10) {
            followCard = new FollowLabelCard();
            followCard.labels = followLabels;
            data.add(10, followCard);
        }
    }

    public void updateFollowState(FollowLabelData label) {
        // updateFollowState finds the card's row, then copies the follow state onto the label with
        // the same id and redraws only that row with the label as payload.
        int index = newDatas.indexOf(followCard);
        if (index <= 0) return;

        List<FollowLabelData> labels = followCard.labels;
        for (int i = 0; i < labels.size(); i++) {
            FollowLabelData data = labels.get(i);
            if (TextUtils.equals(label.id, data.id)) {
                data.setFollowed(label.isFollowed());
                adapter.notifyItemChanged(index, data);
                return;
            }
        }
    }
}
