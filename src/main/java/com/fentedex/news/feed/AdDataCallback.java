package com.fentedex.news.feed;

/**
 * The repository has stored the new ad in AdCache: the list is rebuilt so the banner shows. A
 * failure changes nothing.
 */
final class AdDataCallback implements ArticleListContract.DataCallback {
    private final FollowRecommendFeed feed;

    AdDataCallback(FollowRecommendFeed feed) {
        this.feed = feed;
    }

    @Override
    public void onGetData(Object data) {
        feed.notifyDataChange();
    }

    @Override
    public void onFailure(Throwable t) {
    }
}
