/*
 * Channel list presenter that marks each refresh as triggered before delegating to the base
 * refresh. It removes midRefreshData after the stable items are added, adds common items only when
 * the list holds at least 20 entries, and clears old data on pull refresh.
 */
package com.fentedex.news.feed;

import com.fentedex.news.data.BaseData;

import java.util.List;

public final class TriggeredRefreshPresenter extends ChannelListPresenter {
    public TriggeredRefreshPresenter(ArticleListContract.RefreshView refreshView, String channelId) {
        super(refreshView, channelId);
    }

    @Override
    protected final void addStableItem(List<BaseData> list) {
        super.addStableItem(list);
        list.remove(midRefreshData);
    }

    @Override
    public final void refresh() {
        this.view.setTriggerRefresh(true);
        super.refresh();
    }

    @Override
    protected final void addCommonItem(List<BaseData> list) {
        if (list.size() >= 20) {
            super.addCommonItem(list);
        }
    }

    @Override
    final boolean clearOldDataWhenPullRefresh() {
        return true;
    }
}
