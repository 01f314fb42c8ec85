package com.fentedex.news.listening.presenter;

import com.fentedex.news.feed.ArticleListContract;
import com.fentedex.news.feed.ChannelListPresenter;

/**
 * The "listening" channel for the English feeds of ke, gh and ng: the channel's audio list.
 */
public class ListenHomePresenter extends ChannelListPresenter {
    public ListenHomePresenter(ArticleListContract.RefreshView view, String channelId) {
        super(view, channelId);
    }
}
