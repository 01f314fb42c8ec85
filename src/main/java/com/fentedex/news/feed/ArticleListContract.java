/*
 * Declares the contracts of the feed screen. The presenter owns the list data and drives the
 * adapter. The data source loads articles and related content through asynchronous callbacks. The
 * view and load-more callbacks are how results are reported back. ArticleListAdapter reads count,
 * view types and data from the presenter and hands itself over through bindAdapter. DataCallback
 * carries results, with one method for data and one for a failure's Throwable.
 */
package com.fentedex.news.feed;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.feed.card.ArticleViewHolder;
import com.fentedex.news.football.data.Match;

import java.util.List;

public interface ArticleListContract {
    /**
     * ArticleListAdapter calls getItemCount, getItemViewType and bindAdapter on this presenter and
     * passes it to every holder on bind.
     */
    interface ArticleListPresenter {

        void refresh();

        void preLoad();

        void midRefresh();

        /**
         * Progress and errors are reported through the listener rather than a return value.
         */
        void loadMore(LoadMoreListener loadMoreListener);

        /**
         * This and getItemViewType must agree with each other and with the notify calls the
         * presenter sends. The adapter delegates both directly, and an unknown type makes its
         * onCreateViewHolder throw.
         */
        int getItemCount();

        int getItemViewType(int position);

        BaseData getData(int position);

        /**
         * ArticleListAdapter's constructors call this first, giving the presenter the adapter it
         * later notifies.
         */
        void bindAdapter(RecyclerView.Adapter<ArticleViewHolder> adapter);

        void vskitUpdateLike(String id, boolean like);
        void vskitUpdateComment(String id, long comment);
        void vskitUpdateViewNum(String vskitId);
        void vskitUpdateShare(String vskitId, long shareCount);

        void articleUpdateLike(String articleId, boolean like);
        /**
         * Sets the stored comment count to the given total; callers pass the article's new count.
         */
        void updateCommentNum(String articleId,int commentNum);

        void articleUpdateShare(String articleId);

        void notifyItemChanged(int position);

        void notifyItemRemoved(int position, BaseData data);

        void notifyAuthorFollow(String authorId, boolean isFollow);
        void allNotifyMatchSubscribed(boolean subscribed,String matchId);
        void onOpenNewsDetails(ListArticle article);

        String getPlayListName();

        void notifyPlayerChanged(String playingId, String stoppedId);
        boolean isFeedAudioList();

        String getChannelId();

        void deleteItem(String itemId);

        List<ListArticle> getAudioArticleList();
        void setClicked(String itemId,boolean isClicked);
         void setRelatedUnableDelete();
    }

    /**
     * Asynchronous result channel: onGetData receives the value on success, and onFailure receives
     * the cause otherwise.
     */
    interface DataCallback<T> {
        void onGetData(T t);
        void onFailure(Throwable throwable);
    }

    interface ArticleDataSource {
        /**
         * isRefresh lets a single method serve both a refresh and a further load, with the list
         * delivered through the callback.
         */
        void getData(boolean isRefresh, DataCallback<List<ListArticle>> callback);
        void getFootballFollowConfig(DataCallback<List<FollowLabelData>> callback);
        void getAdData(DataCallback callback);
        void dbDelete(String id);
        /**
         * This returns synchronously, unlike the callback-based fetches in this interface.
         */
        List<ListArticle> getCachedArticles();
        void getRecommendArticleList(String currentId,DataCallback<List<ListArticle>> callback);

        void getHeadlineList(String cursor, int count, String channelId,DataCallback<HeadlineBean> callback);
        void getFollowRecommendList(DataCallback<List<FollowLabelData>> callback);
        void getRecommendMatches(DataCallback<List<Match>> callback);
        void updateCommentNum(String id,int commentNum);
        void updateArticle(String id, boolean isClicked);

    }

    interface RefreshView {
        void showTopBarNoNewArticle();
        void showTopBarNoNetwork();
        void autoRefresh();
        void refreshComplete(boolean needScroll, int offset);

        void showNetError();

        void scrollToTop();

        void loadingViewErr(@StringRes int id);

        void loadingHide();

        void showToast(@StringRes int id);
        boolean isTriggerRefresh();
        void setTriggerRefresh(boolean onOff);

        void followEmpty();
        void scrollToPosition(int position);

    }

    /**
     * Load-more progress callbacks. LoadMoreRunnable calls onLoadError with 0 as the id.
     */
    interface LoadMoreListener {
        void onLoadError(@StringRes int id);

        void onNoMoreData();
        void onEmpty();

        void onLoadComplete();
        void onLoadStart();

        void onRetry();

    }

}
