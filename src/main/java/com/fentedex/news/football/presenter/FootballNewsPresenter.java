/*
 * Drives a RecyclerView news feed from a data source using three lists. articles holds the loaded
 * content, visibleItems is what the adapter shows (articles plus a trailing footer), and
 * previousItems is a snapshot of visibleItems taken before a change. Most structural updates copy
 * visibleItems into previousItems, rebuild or edit visibleItems, then let DiffUtil compute the
 * changes and dispatch them to the adapter given to bindAdapter. preLoad shows cached articles,
 * refresh puts fresh results on top, loadMore appends pages, and onOpenNewsDetails inserts a
 * related-articles block. The remaining methods find items by id and change counters or flags in
 * place, then notify single rows.
 */
package com.fentedex.news.football.presenter;

import android.annotation.SuppressLint;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.fentedex.news.App;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.feed.ArticleDiffCallback;
import com.fentedex.news.feed.ArticleListContract;
import com.fentedex.news.feed.card.ArticleViewHolder;
import com.fentedex.news.feed.card.CommonFooterItem;
import com.fentedex.news.feed.card.MidRefreshData;
import com.fentedex.news.feed.card.RelatedArticlesData;
import com.fentedex.news.football.model.NewsAdapterModel;
import com.fentedex.news.util.NetworkUtils;
import com.fentedex.news.util.ThreadUtil;
import com.transsnet.news.more.ng.R;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FootballNewsPresenter implements ArticleListContract.ArticleListPresenter {

    /**
     * Data source for fetching, caching, updating and deleting articles; every constructor builds
     * a NewsAdapterModel from its own arguments.
     */
    protected final ArticleListContract.ArticleDataSource model;

    /**
     * Set by bindAdapter and used for every diff and row notification; NotifyItemConsumer reads it
     * directly from the same package.
     */
    RecyclerView.Adapter adapter;

    /**
     * Loaded content in display order, including the mid-refresh marker and related-article
     * blocks; addFooter is only ever applied to visibleItems, so no footer lands here.
     */
    protected List<BaseData> articles = new ArrayList<>();
    /**
     * What the adapter displays: articles followed by one CommonFooterItem when not empty.
     * Positions handed to the adapter are indexes into this list.
     */
    protected List<BaseData> visibleItems = new ArrayList<>();
    /**
     * Old list for DiffUtil. preLoad clears it, so the diff there reports every cached row and the
     * footer as inserted.
     */
    List<BaseData> previousItems = new ArrayList<>();
    /**
     * Set by preLoad; the first successful refresh after it clears the flag and merges the network
     * result into the cache instead of stacking on the current list.
     */
    boolean firstLoad = true;

    public int newsListType;
    String channelId = "";
    /**
     * Blocks overlapping loadMore calls; cleared when a request starts and set again in both
     * callbacks.
     */
    boolean canLoadMore = true;
    /**
     * Blocks overlapping refresh calls in the same way, reset in both refresh callbacks.
     */
    boolean refreshing = false;
    protected ArticleListContract.RefreshView view;
    /**
     * One marker instance reused by every refresh, so articles.remove(loadingPlaceholder) takes
     * out the copy inserted by the previous refresh before it is placed again.
     */
    MidRefreshData loadingPlaceholder = new MidRefreshData();

    /**
     * Channel feed: channelId also selects the play list name, the audio behaviour and whether
     * refresh shows an error on empty results.
     */
    public FootballNewsPresenter(ArticleListContract.RefreshView view, String channelId, int newsListType) {
        this.view = view;
        this.newsListType = newsListType;
        this.channelId = channelId;
        this.model = new NewsAdapterModel(channelId, newsListType);
    }

    /**
     * Match feed: channelId stays empty, newsListType is 0, and the model is built from the two
     * follow ids.
     */
    public FootballNewsPresenter(ArticleListContract.RefreshView view, String homeFollowId, String awayFollowId) {
        this.view = view;
        this.newsListType = 0;
        this.model = new NewsAdapterModel(homeFollowId, awayFollowId);
    }

    public FootballNewsPresenter(ArticleListContract.RefreshView view, String channelId, String subtitleId, int newsListType) {
        this.view = view;
        this.newsListType = newsListType;
        // The field takes the subtitleId argument, not the channelId argument.
        this.channelId = subtitleId;
        this.model = new NewsAdapterModel(channelId, subtitleId, newsListType);
    }

    @Override
    public final void preLoad() {
        // The next successful refresh will merge into the cache rather than stack on top.
        firstLoad = true;
        // The cache is read in the task passed to ThreadUtil.execute, and the lists and adapter
        // are only touched in the task it posts.
        ThreadUtil.execute(() -> {
            List<ListArticle> cachedArticles = model.getCachedArticles();
            ThreadUtil.post(() -> {
                // An empty cache leaves the loading view up and the list unchanged.
                if (cachedArticles.size() != 0) {
                    view.loadingHide();
                    articles.clear();
                    articles.addAll(cachedArticles);
                    previousItems.clear();
                    visibleItems.clear();
                    visibleItems.addAll(cachedArticles);
                    addFooter(visibleItems);
                    DiffUtil.calculateDiff(new ArticleDiffCallback(previousItems, visibleItems))
                            .dispatchUpdatesTo(adapter);
                }
            });
        });
    }

    @Override
    public final BaseData getData(int position) {
        return visibleItems.get(position);
    }

    @Override
    public final void notifyItemRemoved(int position, BaseData baseData) {
        articles.remove(baseData);
        visibleItems.remove(baseData);
        adapter.notifyItemRemoved(position);
    }

    @Override
    public final void notifyItemChanged(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public final String getChannelId() {
        return channelId;
    }

    @Override
    public final void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        model.getData(true, new ArticleListContract.DataCallback<List<ListArticle>>() {
            @Override
            public void onGetData(List<ListArticle> list) {
                Analytics.logEvent("news_loaded_success");
                refreshing = false;

                // Snapshot of the rows on screen, taken before visibleItems is rebuilt, becomes
                // the diff's old list.
                previousItems.clear();
                previousItems.addAll(visibleItems);
                visibleItems.clear();
                if (firstLoad) {
                    firstLoad = false;
                    articles.clear();
                    // The cache is read again here, so the rows that preLoad showed are rebuilt
                    // from the latest cached state.
                    articles.addAll(model.getCachedArticles());
                    // Fresh items go on top of the cache, which loses the ones they repeat. For
                    // example, cache [A,B] with result [C] gives [C,A,B]; with result [B,C], [B,C,A].
                    articles.removeAll(list);
                    articles.addAll(0, list);
                    visibleItems.addAll(articles);
                } else {
                    // A refresh the user triggered, if it returned items, replaces the list
                    // instead of stacking on it; an empty result keeps the old items and leaves
                    // the trigger flag set.
                    if (view.isTriggerRefresh() && list.size() > 0) {
                        articles.clear();
                        view.setTriggerRefresh(false);
                    }
                    articles.addAll(0, list);
                    int size = list.size();
                    // Move the mid-refresh marker right after the newly loaded items
                    if (size != 0) {
                        articles.remove(loadingPlaceholder);
                        // Example: 5 new items on top of 20 old give 25 articles, so the marker
                        // goes at index 5, between new and old. With 8 articles in total no marker
                        // is added.
                        if (articles.size() > 10) {
                            articles.add(size, loadingPlaceholder);
                        }
                    }
                    visibleItems.addAll(articles);
                }
                addFooter(visibleItems);
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ArticleDiffCallback(previousItems, visibleItems));
                // An empty result shows an error view, except on the follow and local channels,
                // where no error is shown here.
                if (articles.size() > 0) {
                    view.loadingHide();
                } else if (!"follow".equals(channelId)
                        && !"local".equals(channelId)) {
                    view.loadingViewErr(R.string.no_related_try_again);
                }
                // The view gets the result count before the diff is dispatched, then the list
                // scrolls to the top to show the new items.
                view.refreshComplete(true, list.size());
                diffResult.dispatchUpdatesTo(adapter);
                view.scrollToTop();
            }

            @Override
            public void onFailure(Throwable throwable) {
                Analytics.logEvent("news_loaded_failure");
                refreshing = false;
                // On failure the cache decides the outcome: with no cached rows an error view is
                // shown, and with cached rows either the top-bar no-network notice appears or the
                // refresh is ended as unsuccessful.
                ThreadUtil.execute(() -> {
                    List<ListArticle> cachedArticles = model.getCachedArticles();
                    ThreadUtil.post(() -> {
                        if (cachedArticles.size() == 0) {
                            view.loadingViewErr(R.string.article_wrong);
                        } else {
                            if (!NetworkUtils.isConnected(App.context)) {
                                view.showTopBarNoNetwork();
                            } else {
                                // Posted again from inside an already posted task, so
                                // refreshComplete runs in a later pass than the connectivity
                                // check.
                                ThreadUtil.post(() -> view.refreshComplete(false, 0));
                            }
                        }
                    });
                });
            }

        });
    }

    @Override
    public final void loadMore(ArticleListContract.LoadMoreListener loadMoreListener) {
        // Skipped while a page request is pending or before anything has loaded, so paging never
        // starts on an empty feed.
        if (!canLoadMore || articles.size() == 0) {
            return;
        }
        canLoadMore = false;
        loadMoreListener.onLoadStart();
        model.getData(false, new ArticleListContract.DataCallback<List<ListArticle>>() {
            @Override
            public void onGetData(List<ListArticle> list) {
                Analytics.logEvent("news_pull_up_success");
                canLoadMore = true;
                // Empty page: with more than ten articles the listener gets the no-more-info
                // message, otherwise error code 0. For example, 11 articles and 0 results give
                // no-more-info, while 10 articles give code 0.
                if (list.size() == 0 && articles.size() > 10) {
                    ThreadUtil.post(new NoMoreInfoRunnable(loadMoreListener));
                    return;
                }
                if (list.size() == 0) {
                    ThreadUtil.post(new LoadFinishRunnable(loadMoreListener));
                    return;
                }
                // Completion is posted first. The diff is computed in this callback and only its
                // dispatch is posted.
                ThreadUtil.post(() -> loadMoreListener.onLoadComplete());
                previousItems.clear();
                previousItems.addAll(visibleItems);
                visibleItems.clear();
                // visibleItems is rebuilt from articles, so the old footer drops out and a new one
                // is appended after the new page.
                articles.addAll(list);
                visibleItems.addAll(articles);
                addFooter(visibleItems);
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ArticleDiffCallback(previousItems, visibleItems));
                ThreadUtil.post(() -> diffResult.dispatchUpdatesTo(adapter));
            }

            @Override
            public void onFailure(Throwable throwable) {
                Analytics.logEvent("news_pull_up_failure");
                canLoadMore = true;
                // A connection failure shows a toast and tells the listener there is no more data;
                // any other error asks the listener to offer a retry. Paging is re-enabled in both
                // cases.
                if (throwable instanceof ConnectException) {
                    ThreadUtil.post(() -> {
                        view.showToast(R.string.no_internet);
                        loadMoreListener.onNoMoreData();
                    });
                } else {
                    ThreadUtil.post(() -> loadMoreListener.onRetry());
                }
            }
        });
    }

    @Override
    public final void midRefresh() {
        // The list is left untouched here; the view starts the refresh.
        view.autoRefresh();
    }

    // Appends a footer item unless the list is empty or already ends with one
    static void addFooter(List<BaseData> list) {
        if (list.size() > 0 && !(list.get(list.size() - 1) instanceof CommonFooterItem)) {
            list.add(new CommonFooterItem());
        }
    }

    @Override
    public final int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public final void bindAdapter(RecyclerView.Adapter<ArticleViewHolder> adapter) {
        // Needed before any call that dispatches a diff or notifies a row, since all of them use
        // this adapter.
        this.adapter = adapter;
    }

    @Override
    public final void setClicked(String id, boolean isClicked) {
        // Only the stored article is updated; no row is notified here.
        model.updateArticle(id, isClicked);
    }

    @SuppressLint("CheckResult")
    @Override
    public final void updateCommentNum(String id, int num) {
        // Observable.create with no scheduler runs this scan during subscribe, so the row is
        // notified before the model update below.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            int index = 0;
            for (BaseData data : visibleItems) {
                // In a type-6 item that carries videos, a first video with this id gets the new
                // count, and the count is copied onto the item.
                if (data.getType() == 6) {
                    ListArticle listArticle = (ListArticle) data;
                    if (listArticle.videos != null && listArticle.videos.size() > 0
                            && id.equals(listArticle.videos.get(0).id)) {
                        ListVideo listVideo = listArticle.videos.get(0);
                        listVideo.commentNum = num;
                        // The matching video's id is copied into its type-6 item, so the item
                        // then matches id by its video's id.
                        listArticle.id = listVideo.id;
                        listArticle.commentNum = (int) listVideo.commentNum;
                    }
                }
                // Stops at the first ListArticle whose id matches, including a type-6 item whose
                // id was just rewritten above, so index is that item's adapter position.
                if (id.equals(data.getId()) && data instanceof ListArticle) {
                    ((ListArticle) data).commentNum = num;
                    break;
                }
                index++;
            }
            // This is the position of the first matching ListArticle. If no item matches, no row
            // is notified.
            if (index < visibleItems.size()) emitter.onNext(index);
            emitter.onComplete();
        }).subscribe(new NotifyItemConsumer(this), NoOpConsumer.noOp);
        // The stored copy is updated even when no visible row matched.
        model.updateCommentNum(id, num);
    }

    @SuppressLint("CheckResult")
    @Override
    public final void deleteItem(String articleId) {
        // Only the first article with this id is removed; items without an id never match.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
            // Walks articles rather than visibleItems, so the footer is never a candidate; the
            // snapshot is taken only once a match is found.
            Iterator<BaseData> iterator = articles.iterator();
            while (iterator.hasNext()) {
                BaseData baseData = iterator.next();
                if (!articleId.equals(baseData.getId())) {
                    continue;
                }
                previousItems.clear();
                previousItems.addAll(visibleItems);
                iterator.remove();
                visibleItems.remove(baseData);
                // Also drop the related-articles block that follows the removed item
                if (iterator.hasNext()) {
                    // The iterator moves past the match only to inspect the following item, and
                    // the loop ends right after.
                    BaseData next = iterator.next();
                    if (next.getType() == -6) {
                        iterator.remove();
                        visibleItems.remove(next);
                    }
                }
                // The value is ignored. DispatchDiffConsumer only diffs this snapshot against
                // visibleItems, so nothing is dispatched when no article matched.
                emitter.onNext(1);
                break;
            }
            emitter.onComplete();
        }).subscribe(new DispatchDiffConsumer(this), NoOpConsumer.noOp);
        // The stored article is deleted whether or not it was in the list.
        model.dbDelete(articleId);
    }

    /**
     * Called by DispatchDiffConsumer after deleteItem has edited the lists; diffs the snapshot
     * taken there against the current visibleItems.
     */
    final void dispatchDiff() throws Exception {
        DiffUtil.calculateDiff(new ArticleDiffCallback(previousItems, visibleItems))
                .dispatchUpdatesTo(adapter);
    }

    @Override
    public final void onOpenNewsDetails(ListArticle listArticle) {
        AdCache.preload();
        view.scrollToPosition(visibleItems.indexOf(listArticle));
        // Related articles are requested only when the item allows it, is in articles, and has no
        // related block (type -6) right after it.
        if (!listArticle.isShowRelatedNews) {
            return;
        }
        int articleIndex = articles.indexOf(listArticle);
        if (articleIndex == -1)
            return;
        if (articleIndex != articles.size() - 1) {
            if (articles.get(articleIndex + 1).getType() == -6)
                return;
        }
        model.getRecommendArticleList(listArticle.getId(), new ArticleListContract.DataCallback<List<ListArticle>>() {
            @Override
            public void onGetData(List<ListArticle> list) {
                // The same checks run again when the result arrives, because the flag or the list
                // can change during the request. Fewer than three results insert nothing, and more
                // than eight are cut to the first eight.
                if (!listArticle.isShowRelatedNews || list.size() < 3)
                    return;
                if (list.size() > 8) {
                    list = list.subList(0, 8);
                }
                int articleIndex = articles.indexOf(listArticle);
                if (articleIndex == -1)
                    return;
                if (articleIndex != articles.size() - 1) {
                    if (articles.get(articleIndex + 1).getType() == -6)
                        return;
                }
                RelatedArticlesData related = new RelatedArticlesData();
                related.articles = list;
                // The block goes right after the article in both lists. For example, an article at
                // index 4 in articles puts the block at 5, and at the article's own index plus one
                // in visibleItems.
                articles.add(articles.indexOf(listArticle) + 1, related);
                previousItems.clear();
                previousItems.addAll(visibleItems);
                // The same instance goes into visibleItems, so a later deleteItem can remove it
                // from both lists by equality.
                visibleItems.add(visibleItems.indexOf(listArticle) + 1, related);
                DiffUtil.calculateDiff(new ArticleDiffCallback(previousItems, visibleItems))
                        .dispatchUpdatesTo(adapter);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    @Override
    public final void setRelatedUnableDelete() {
        // Flags only the related blocks now in articles; blocks inserted later are not touched.
        for (BaseData baseData : articles) {
            if (baseData.getType() == -6) {
                ((RelatedArticlesData) baseData).canDelete = false;
            }
        }
    }

    @Override
    public final void allNotifyMatchSubscribed(boolean isSubscribe, String matchId) {
        // Type -9 items hold a football match. Only the first with this match id is handled, and
        // an unchanged subscription state notifies nothing.
        for (BaseData baseData : articles) {
            if (baseData.getType() == -9) {
                ListArticle article = (ListArticle) baseData;
                if (article.footballMatch.getMatchId().equals(matchId)) {
                    if (article.footballMatch.isSubscribe() == isSubscribe) {
                        return;
                    }
                    article.footballMatch.setSubscribe(isSubscribe);
                    adapter.notifyItemChanged(visibleItems.indexOf(article));
                    return;
                }
            }
        }
    }

    @Override
    public final void vskitUpdateLike(String id, boolean liked) {
        // Only showStyle 200 items are searched, and only the first video with this id is changed.
        // Its row is refreshed with the "update" payload, so the holder can rebind it partially.
        for (BaseData item : articles) {
            if (item instanceof ListArticle) {
                ListArticle article = (ListArticle) item;
                if (article.showStyle == 200) {
                    List<ListVideo> videos = article.videos;
                    if (videos != null) {
                        for (ListVideo listVideo : videos) {
                            if (TextUtils.equals(id, listVideo.id)) {
                                if (liked) {
                                    listVideo.likeNum++;
                                } else {
                                    listVideo.likeNum--;
                                }
                                adapter.notifyItemChanged(visibleItems.indexOf(item), "update");
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void vskitUpdateComment(String id, long commentCount) {
        // Same search as vskitUpdateLike, but the new count is stored without notifying the
        // adapter.
        for (BaseData item : articles) {
            if (item instanceof ListArticle) {
                ListArticle article = (ListArticle) item;
                if (article.showStyle == 200) {
                    List<ListVideo> videos = article.videos;
                    if (videos != null) {
                        for (ListVideo listVideo : videos) {
                            if (TextUtils.equals(id, listVideo.id)) {
                                listVideo.commentNum = commentCount;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void vskitUpdateViewNum(String id) {
        // Each call adds one view and marks the video played; repeated calls keep adding.
        for (BaseData item : articles) {
            if (item instanceof ListArticle) {
                ListArticle article = (ListArticle) item;
                if (article.showStyle == 200) {
                    List<ListVideo> videos = article.videos;
                    if (videos != null) {
                        for (ListVideo listVideo : videos) {
                            if (TextUtils.equals(id, listVideo.id)) {
                                listVideo.viewNum++;
                                listVideo.isPlayed = true;
                                adapter.notifyItemChanged(visibleItems.indexOf(item), "update");
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void vskitUpdateShare(String id, long shareCount) {
        // A video's share counts once: isShare blocks further increments, and no row is notified.
        for (BaseData item : articles) {
            if (item instanceof ListArticle) {
                ListArticle article = (ListArticle) item;
                if (article.showStyle == 200) {
                    List<ListVideo> videos = article.videos;
                    if (videos != null) {
                        for (ListVideo listVideo : videos) {
                            if (TextUtils.equals(id, listVideo.id)) {
                                if (listVideo.isShare) {
                                    return;
                                }
                                listVideo.shareNum++;
                                listVideo.isShare = true;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void articleUpdateLike(String articleId, boolean liked) {
        // Scans visibleItems, so i is the adapter position. A matching article of type 7, 10, 11,
        // 15 or 16 ends the scan. A matching type-6 video is updated without ending the scan, so
        // every type-6 row whose first video has this id changes.
        for (int i = 0; i < visibleItems.size(); i++) {
            BaseData baseData = visibleItems.get(i);
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) baseData;
                if ((listArticle.getType() == 7
                        || listArticle.getType() == 15
                        || listArticle.getType() == 11
                        || listArticle.getType() == 16
                        || listArticle.getType() == 10)
                        && TextUtils.equals(articleId, listArticle.id)) {
                    if (liked) {
                        listArticle.likeNum++;
                    } else {
                        listArticle.likeNum--;
                    }
                    // The like state is stored as the string "1" or "0" next to the count.
                    listArticle.like = liked ? "1" : "0";
                    adapter.notifyItemChanged(i, "like");
                    return;
                } else if (listArticle.getType() == 6 && listArticle.videos != null && listArticle.videos.size() > 0 && TextUtils.equals(articleId, listArticle.videos.get(0).id)) {
                    ListVideo listVideo = listArticle.videos.get(0);
                    if (liked) {
                        listVideo.likeNum++;
                    } else {
                        listVideo.likeNum--;
                    }
                    listVideo.like = liked ? "1" : "0";
                    adapter.notifyItemChanged(i, "like");
                }
            }
        }
    }

    @Override
    public final void articleUpdateShare(String articleId) {
        // Same split as articleUpdateLike: an article share counts once and ends the scan, while
        // every unshared type-6 row whose first video matches is updated.
        for (int i = 0; i < visibleItems.size(); i++) {
            BaseData baseData = visibleItems.get(i);
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) baseData;
                if ((listArticle.getType() == 7
                        || listArticle.getType() == 11
                        || listArticle.getType() == 15
                        || listArticle.getType() == 16
                        || listArticle.getType() == 10)
                        && TextUtils.equals(articleId, listArticle.id) && !listArticle.isShare) {
                    listArticle.shareNum++;
                    listArticle.isShare = true;
                    adapter.notifyItemChanged(i, "share");
                    return;
                } else if (listArticle.getType() == 6 && listArticle.videos != null && listArticle.videos.size() > 0) {
                    ListVideo listVideo = listArticle.videos.get(0);
                    if (TextUtils.equals(articleId, listVideo.id) && !listVideo.isShare) {
                        listVideo.shareNum++;
                        listVideo.isShare = true;
                        adapter.notifyItemChanged(i, "share");
                    }
                }
            }
        }
    }

    @Override
    public final void notifyAuthorFollow(String authorId, boolean followed) {
        // Updates every matching row, with no early exit. Articles match through their publisher,
        // and type-6 items through their first video's publisher.
        for (int i = 0; i < visibleItems.size(); i++) {
            BaseData baseData = visibleItems.get(i);
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) baseData;
                boolean authorMatches = (listArticle.getType() == 7
                        || listArticle.getType() == 15
                        || listArticle.getType() == 16
                        || listArticle.getType() == 10)
                        && listArticle.publisher != null && TextUtils.equals(listArticle.publisher.authorId, authorId);
                if (authorMatches) {
                    listArticle.publisher.isFollow = followed;
                    adapter.notifyItemChanged(i, "follow");
                } else if (listArticle.getType() == 6 && listArticle.videos != null && listArticle.videos.size() > 0
                        && listArticle.videos.get(0).publisher != null
                        && TextUtils.equals(listArticle.videos.get(0).publisher.authorId, authorId)) {
                    listArticle.videos.get(0).publisher.isFollow = followed;
                    adapter.notifyItemChanged(i, "follow");
                }
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return visibleItems.get(position).getType();
    }

    @Override
    public final String getPlayListName() {
        // Example: channel "headline" gives "headlineheadline", and channel "sports" gives
        // "FEED_LIST_PREFIXsports".
        return (TextUtils.equals("headline", channelId) ? channelId : "FEED_LIST_PREFIX")
                + channelId;
    }

    @Override
    public final List<ListArticle> getAudioArticleList() {
        List<ListArticle> arrayList = new ArrayList<>();
        // Audio articles are collected only on the headline channel; every other channel returns
        // an empty list.
        if (!isFeedAudioList()) {
            for (BaseData baseData : visibleItems) {
                if (baseData instanceof ListArticle) {
                    ListArticle listArticle = (ListArticle) baseData;
                    if (listArticle.isAudio) {
                        arrayList.add(listArticle);
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public final boolean isFeedAudioList() {
        return !TextUtils.equals(channelId, "headline");
    }

    @Override
    public final void notifyPlayerChanged(String playId, String stopId) {
        // Checks top-level articles and the articles nested in headline and related blocks. The
        // containing row is notified for each nested match, so one row can be notified twice. An
        // id equal to both playId and stopId is marked playing.
        for (int i = 0; i < visibleItems.size(); i++) {
            BaseData baseData = visibleItems.get(i);
            if (baseData instanceof ListArticle) {
                ListArticle listArticle = (ListArticle) baseData;
                if (TextUtils.equals(listArticle.id, playId)) {
                    listArticle.isAudioPlaying = true;
                    notifyItemChanged(i);
                } else if (TextUtils.equals(listArticle.id, stopId)) {
                    listArticle.isAudioPlaying = false;
                    notifyItemChanged(i);
                }
            } else if (baseData instanceof HeadlineBean) {
                HeadlineBean bean = (HeadlineBean) baseData;
                if (bean.headlines != null) {
                    Iterator<ListArticle> it = bean.headlines.iterator();
                    while (it.hasNext()) {
                        ListArticle listArticle = it.next();
                        if (TextUtils.equals(listArticle.id, playId)) {
                            listArticle.isAudioPlaying = true;
                            notifyItemChanged(i);
                        } else if (TextUtils.equals(listArticle.id, stopId)) {
                            listArticle.isAudioPlaying = false;
                            notifyItemChanged(i);
                        }
                    }
                }
            } else if (baseData instanceof RelatedArticlesData) {
                RelatedArticlesData relatedArticlesData = (RelatedArticlesData) baseData;
                if (relatedArticlesData.articles != null) {
                    Iterator<ListArticle> it = relatedArticlesData.articles.iterator();
                    while (it.hasNext()) {
                        ListArticle listArticle = it.next();
                        if (TextUtils.equals(listArticle.id, playId)) {
                            listArticle.isAudioPlaying = true;
                            notifyItemChanged(i);
                        } else if (TextUtils.equals(listArticle.id, stopId)) {
                            listArticle.isAudioPlaying = false;
                            notifyItemChanged(i);
                        }
                    }
                }
            }
        }
    }
}
