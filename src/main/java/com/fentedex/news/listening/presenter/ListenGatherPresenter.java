package com.fentedex.news.listening.presenter;

import com.fentedex.news.feed.ArticleListContract;
import com.fentedex.news.feed.ChannelListPresenter;

/**
 * The "listening" channel elsewhere; source names the page for analytics.
 */
public class ListenGatherPresenter extends ChannelListPresenter {

    public ListenGatherPresenter(ArticleListContract.RefreshView view, String channelId, String source) {
        super(view, channelId);
    }
}
