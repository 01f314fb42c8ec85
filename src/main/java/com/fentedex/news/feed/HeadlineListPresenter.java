/*
 * Presenter for a headline channel that pages through the headline API with a cursor.
 * loadHeadlines issues one request and runs an Rx chain that checks the response code, flattens
 * the headlines, timestamps and filters them, and collects them into a single list. refresh
 * replaces the shown articles and loadMore appends to them; both diff the old rows against the new
 * ones to update the adapter. The refreshing and canLoadMore flags keep at most one refresh and at
 * most one load-more running at a time.
 */
package com.fentedex.news.feed;

import android.annotation.SuppressLint;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.fentedex.news.App;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.NetworkUtils;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.news.util.ThreadUtil;
import com.transsnet.news.more.ng.R;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public final class HeadlineListPresenter extends ChannelListPresenter {
    /**
     * Id of the last article kept from the previous page; sent as the paging cursor unless a
     * refresh was triggered or no page has been loaded yet.
     */
    private String headlineCursor;
    List<BaseData> oldDatas = new ArrayList<>();
    boolean refreshing;
    private int listSize;
    boolean canLoadMore = true;
    private String channelId;

    public HeadlineListPresenter(ArticleListContract.RefreshView refreshView, String channelId) {
        super(refreshView, channelId);
        this.channelId = channelId;
    }

    @Override
    protected final void addStableItem(List<BaseData> list) {
        super.addStableItem(list);
        list.remove(midRefreshData);
    }

    @SuppressLint({"CheckResult"})
    private void loadHeadlines(final ArticleListContract.DataCallback<List<ListArticle>> dataCallback) {
        // The cursor sent is "first" when the view triggered a refresh or no cursor exists yet,
        // and the last kept id otherwise; each page asks for 20 items. A bizCode other than 10000,
        // or any request error, reaches the callback as an error and goes to onFailure.
        ServiceFactory.create(ApiService.class).getHeadlineList(this.channelId, (this.view.isTriggerRefresh() || TextUtils.isEmpty(this.headlineCursor)) ? "first" : this.headlineCursor, 20).compose(RxTransformers.ioToMain()).doOnNext(ResponseCodeChecker.INSTANCE).flatMap(HeadlineFlattener.INSTANCE).map(ArticleTimestamper.INSTANCE).filter(ArticleFilter.INSTANCE).toList().subscribe((list, error) -> {
            if (error != null) {
                dataCallback.onFailure(error);
                return;
            }
            // Example: a page with 20 kept articles sets the cursor to the 20th kept id, even if
            // the server sent more before filtering; an empty page leaves the cursor unchanged, so
            // the next load asks for the same position.
            HeadlineListPresenter.this.listSize = list.size();
            if (HeadlineListPresenter.this.listSize > 0) {
                HeadlineListPresenter.this.headlineCursor = list.get(HeadlineListPresenter.this.listSize - 1).getId();
            }
            // Cleared only on success, so after a failure the next load again asks for "first".
            HeadlineListPresenter.this.view.setTriggerRefresh(false);
            dataCallback.onGetData(list);
        });
    }

    @Override
    public final void refresh() {
        if (!this.refreshing) {
            this.refreshing = true;
            loadHeadlines(new ArticleListContract.DataCallback<List<ListArticle>>() {
                @Override
                public final void onGetData(List<ListArticle> list) {
                    Analytics.logEvent("news_loaded_success");
                    HeadlineListPresenter.this.refreshing = false;
                    HeadlineListPresenter.this.oldDatas.clear();
                    HeadlineListPresenter.this.oldDatas.addAll(HeadlineListPresenter.this.newDatas);
                    HeadlineListPresenter.this.newDatas.clear();
                    // An empty refresh keeps the existing articles, so the list is empty
                    // afterwards only if nothing had been loaded before.
                    if (list.size() > 0) {
                        HeadlineListPresenter.this.listArticles.clear();
                    }
                    HeadlineListPresenter.this.listArticles.addAll(0, list);
                    HeadlineListPresenter.this.newDatas.addAll(HeadlineListPresenter.this.listArticles);
                    HeadlineListPresenter.this.addCommonItem(HeadlineListPresenter.this.newDatas);
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ArticleDiffCallback(HeadlineListPresenter.this.oldDatas, HeadlineListPresenter.this.newDatas));
                    if (HeadlineListPresenter.this.listArticles.size() > 0) {
                        HeadlineListPresenter.this.view.loadingHide();
                    } else {
                        HeadlineListPresenter.this.view.loadingViewErr(R.string.no_related_try_again);
                    }
                    HeadlineListPresenter.this.view.refreshComplete(true, list.size());
                    diffResult.dispatchUpdatesTo(HeadlineListPresenter.this.adapter);
                    HeadlineListPresenter.this.view.scrollToTop();
                    HeadlineListPresenter.this.updatePlayerPlayList(HeadlineListPresenter.this.getAudioArticleList(), true);
                }

                @Override
                public final void onFailure(Throwable error) {
                    Analytics.logEvent("news_loaded_failure");
                    HeadlineListPresenter.this.refreshing = false;
                    ThreadUtil.execute(new RetryRefreshRunnable(this::retryRefresh));
                }

                // Chooses how a failure is shown: the error view if no articles are loaded, the
                // no-network bar if the device is offline, and otherwise a completed refresh with
                // zero new items.
                final void retryRefresh() {
                    if (HeadlineListPresenter.this.listArticles.size() == 0) {
                        HeadlineListPresenter.this.view.loadingViewErr(R.string.article_wrong);
                    } else if (!NetworkUtils.isConnected(App.instance)) {
                        HeadlineListPresenter.this.view.showTopBarNoNetwork();
                    } else {
                        ThreadUtil.post(() -> HeadlineListPresenter.this.view.refreshComplete(false, 0));
                    }
                }
            });
        }
    }

    @Override
    public final void loadMore(final ArticleListContract.LoadMoreListener loadMoreListener) {
        // A load-more needs at least one article already loaded and no load-more in flight;
        // canLoadMore is set back to true on both success and failure.
        if (this.canLoadMore && this.listArticles.size() != 0) {
            this.canLoadMore = false;
            loadMoreListener.onLoadStart();
            loadHeadlines(new ArticleListContract.DataCallback<List<ListArticle>>() {
                @Override
                public final void onGetData(List<ListArticle> list) {
                    HeadlineListPresenter.this.updatePlayerPlayList(list, false);
                    Analytics.logEvent("news_pull_up_success");
                    HeadlineListPresenter.this.canLoadMore = true;
                    // An empty page is reported as no_headlines only once more than 10 articles
                    // are loaded; with 10 or fewer it simply completes.
                    if (list.size() == 0) {
                        if (HeadlineListPresenter.this.listArticles.size() > 10) {
                            loadMoreListener.onLoadError(R.string.no_headlines);
                        } else {
                            loadMoreListener.onLoadComplete();
                        }
                        return;
                    }
                    loadMoreListener.onLoadComplete();
                    HeadlineListPresenter.this.oldDatas.clear();
                    HeadlineListPresenter.this.oldDatas.addAll(HeadlineListPresenter.this.newDatas);
                    HeadlineListPresenter.this.newDatas.clear();
                    // addMoveItem works on listArticles itself before it is copied into newDatas;
                    // stable items and common items are then added only to newDatas.
                    HeadlineListPresenter.this.listArticles.addAll(list);
                    HeadlineListPresenter.this.addMoveItem(HeadlineListPresenter.this.listArticles);
                    HeadlineListPresenter.this.newDatas.addAll(HeadlineListPresenter.this.listArticles);
                    HeadlineListPresenter.this.addStableItem(HeadlineListPresenter.this.newDatas);
                    HeadlineListPresenter.this.addCommonItem(HeadlineListPresenter.this.newDatas);
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ArticleDiffCallback(HeadlineListPresenter.this.oldDatas, HeadlineListPresenter.this.newDatas));
                    ThreadUtil.post(() -> diffResult.dispatchUpdatesTo(HeadlineListPresenter.this.adapter));
                }

                @Override
                public final void onFailure(Throwable error) {
                    Analytics.logEvent("news_pull_up_failure");
                    HeadlineListPresenter.this.canLoadMore = true;
                    // A ConnectException shows the no_internet toast and tells the listener there
                    // is no more data; any other error offers a retry instead.
                    if (error instanceof ConnectException) {
                        ThreadUtil.post(() -> {
                            HeadlineListPresenter.this.view.showToast(R.string.no_internet);
                            loadMoreListener.onNoMoreData();
                        });
                    } else {
                        ThreadUtil.post(() -> loadMoreListener.onRetry());
                    }
                }
            });
        }
    }

    @Override
    protected final void addCommonItem(List<BaseData> list) {
        // Example: a first page of 18 kept articles gives 18 rows, so no common items are added;
        // lists of 20 or more rows get them.
        if (list.size() >= 20) {
            super.addCommonItem(list);
        }
    }

    @Override
    public final String getPlayListName() {
        StringBuilder stringBuilder = new StringBuilder("HEADLINE_LIST");
        stringBuilder.append(this.channelId == null ? "" : this.channelId);
        return stringBuilder.toString();
    }

    @Override
    final boolean clearOldDataWhenPullRefresh() {
        return true;
    }

    @Override
    public final boolean isFeedAudioList() {
        return false;
    }
}
