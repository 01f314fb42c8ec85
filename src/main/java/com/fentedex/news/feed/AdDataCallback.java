package com.fentedex.news.feed;

/**
 * Both the ad response and its failure are ignored, and nothing is stored.
 */
final class AdDataCallback implements ArticleListContract.DataCallback {
    private final FollowRecommendFeed f;

    AdDataCallback(FollowRecommendFeed f) {
        this.f = f;
    }

    @Override
    public void onGetData(Object data) {
    }

    @Override
    public void onFailure(Throwable t) {
    }
}
