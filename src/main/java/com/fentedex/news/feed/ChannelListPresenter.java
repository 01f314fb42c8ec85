/*
 * Shows one news channel as a RecyclerView list and keeps that list in step with the repository,
 * the view and the audio player. Cached and network articles arrive through an
 * ArticleListRepository and are merged into listArticles. newDatas is then rebuilt from
 * listArticles with an optional headline row first and a footer row last, and diffed against the
 * snapshot in oldDatas so the adapter animates only what changed. refreshFlag and loadingFlag let
 * only one refresh and one load-more run at a time. Single-row updates (likes, shares, comments,
 * follows, match subscriptions, audio state) edit items in place and notify the adapter by their
 * index in newDatas, so bindAdapter must run before any load.
 */
package com.fentedex.news.feed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.fentedex.news.App;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.feed.card.ArticleViewHolder;
import com.fentedex.news.feed.card.CommonFooterItem;
import com.fentedex.news.feed.card.MidRefreshData;
import com.fentedex.news.feed.card.RelatedArticlesData;
import com.fentedex.news.activity.InterestsSettingActivity;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.interest.InterestPrefs;
import com.fentedex.news.lifecycle.AppState;
import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.util.NetworkUtils;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.util.prefs.AppPreferences;
import com.transsnet.news.more.ng.R;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

public class ChannelListPresenter implements ArticleListContract.ArticleListPresenter {

	/**
	 * Content rows only: articles, the mid-refresh marker and related-articles rows, but never the
	 * headline or footer rows that newDatas adds around them.
	 */
	protected List<BaseData> listArticles = new ArrayList<>();
	protected RecyclerView.Adapter adapter;
	/**
	 * Exactly the rows the adapter shows; getData, getItemCount and getItemViewType read it, and
	 * every position sent to the adapter is an index into this list.
	 */
	protected List<BaseData> newDatas = new ArrayList<>();
	/**
	 * Copy of newDatas taken just before a rebuild, used only as the old side of each DiffUtil
	 * comparison.
	 */
	protected List<BaseData> oldDatas = new ArrayList<>();
	/**
	 * A single marker instance, so addMidRefresh can remove it by identity from its old spot
	 * before inserting it again.
	 */
	protected MidRefreshData midRefreshData = new MidRefreshData();
	/**
	 * Stays true until the first successful refresh, which replaces listArticles instead of
	 * prepending to it; preLoad sets it back to true.
	 */
	protected boolean isFirst = true;
	/**
	 * True while no load-more is running; cleared when a request starts and restored in both of
	 * its callbacks.
	 */
	private boolean loadingFlag = true;
	private boolean refreshFlag = false;
	/**
	 * Integer.MAX_VALUE turns off counting for the interests prompt; preLoad sets it to 0 only for
	 * "for_you", and it goes back to MAX_VALUE once the prompt has opened.
	 */
	private int requestCount = Integer.MAX_VALUE;
	protected final ArticleListContract.ArticleDataSource adapterModel;
	protected ArticleListContract.RefreshView view;
	protected String mChannelId;
	/**
	 * Latest non-empty headline result; addStableItem shows it as the first row while it is
	 * non-null, and getHeadlines uses it to choose the request size and showStyle.
	 */
	private HeadlineBean headlineBean;
	/**
	 * Set through setLocalCityChange; the next successful refresh of "local" empties listArticles
	 * and resets this flag.
	 */
	private boolean isLocalCityChange;
	private long startTimeMillis = 0L;

	/**
	 * Each presenter builds its own repository for its channel id; the adapter is not known yet
	 * and arrives later through bindAdapter.
	 */
	public ChannelListPresenter(ArticleListContract.RefreshView view, String channelId) {
		this.view = view;
		this.mChannelId = channelId;
		adapterModel = new ArticleListRepository(mChannelId);
	}

	/**
	 * Once "for_you" has shown any article, cached or fresh, "report_for_you" is stored as false;
	 * other channels never change it.
	 */
	protected void tryDisableUpdateReport() {
		if ("for_you".equals(mChannelId)) {
			AppPreferences.getPreferences().edit().putBoolean("report_for_you", false).apply();
		}
	}

	/**
	 * Both preferences default to true, so reports stop only after both are stored as false; the
	 * events then carry "new" while "report_for_you" is still true and "old" after that.
	 */
	protected boolean isReportEnabled() {
		return AppPreferences.getPreferences().getBoolean("report_for_you", true)
			|| AppPreferences.getPreferences().getBoolean("rfu_old_remote_config", true);
	}

	//预加载
	@Override
	public void preLoad() {
		// Makes the next successful refresh replace the list rather than prepend to it.
		isFirst = true;
		if ("for_you".equals(mChannelId)) {
			requestCount = 0;
		}
		// The cache is read on a worker through ThreadUtil.execute, and the result is handed back
		// through ThreadUtil.post before any list or the adapter is touched.
		ThreadUtil.execute(() -> {
			List<ListArticle> cachedArticles = adapterModel.getCachedArticles();
			if (cachedArticles.size() > 0) {
				tryDisableUpdateReport();
			}
			ThreadUtil.post(() -> {
				// With an empty cache nothing changes here, so the loading indicator stays until
				// refresh finishes.
				if (cachedArticles.size() != 0) {
					view.loadingHide();
					listArticles.clear();
					listArticles.addAll(cachedArticles);
					// oldDatas is emptied so the diff inserts every row; for example 12 cached
					// articles become 13 inserted rows including the footer. No headline row is
					// added at this stage.
					oldDatas.clear();
					newDatas.clear();
					newDatas.addAll(cachedArticles);
					addCommonItem(newDatas);
					DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ArticleDiffCallback(oldDatas, newDatas));
					diffResult.dispatchUpdatesTo(adapter);
				}
			});
		});
	}

	@Override
	public BaseData getData(int position) {
		// The index counts the headline row at 0, when one is shown, and the footer row at the
		// end.
		return newDatas.get(position);
	}

	@Override
	public void notifyItemRemoved(int position, BaseData article) {
		// Removes by equality from both lists; position must be the row's index in newDatas before
		// the removal.
		listArticles.remove(article);
		newDatas.remove(article);
		adapter.notifyItemRemoved(position);
	}

	@Override
	public void notifyItemChanged(int position) {
		adapter.notifyItemChanged(position);
	}

	@Override
	public String getChannelId() {
		return mChannelId;
	}

	//下拉刷新
	@Override
	public void refresh() {
		if (refreshFlag) {
			return;
		}
		// Cleared again in both callbacks, so a pull that arrives while a refresh is running is
		// dropped rather than queued.
		refreshFlag = true;

        //本地频道不用走头条接口
        if (!TextUtils.equals("local", mChannelId))
            getHeadlines();

		if (isReportEnabled()) {
			AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
			builder.name = "start_request_for_you";
			builder.value = AppPreferences.getPreferences().getBoolean("report_for_you", true) ? "new" : "old";
			Analytics.report(builder.build());
		}
		tryShowInterestPopWindow();
		// Start time for the durations reported in both callbacks.
		startTimeMillis = System.currentTimeMillis();
		adapterModel.getData(true, new ArticleListContract.DataCallback() {
			@Override
			public void onGetData(Object data) {
				List<ListArticle> articles = (List<ListArticle>) data;
				//无缓存请求成功
				if (adapterModel.getCachedArticles().size() == 0
					&& "for_you".equals(mChannelId)) {
					Analytics.logGaEvent(null, null, null, "request_for_you_success", null, 0L);
					if (isReportEnabled()) {
						AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
						builder.name = "request_for_you_success";
						builder.value = AppPreferences.getPreferences().getBoolean("report_for_you", true) ? "new" : "old";
						builder.state = AppState.getInstance().isForeground ? "fg" : "bg";
						// Time from the start of refresh to this callback, in milliseconds.
						builder.duration = System.currentTimeMillis() - startTimeMillis;
						Analytics.report(builder.build());
					}
				}

				if (articles.size() > 0) {
					tryDisableUpdateReport();
				}
				Analytics.logEvent("news_loaded_success");
				// Released before the rebuild, so a new pull-to-refresh is allowed from here on.
				refreshFlag = false;
				oldDatas.clear();

				if (TextUtils.equals("local", mChannelId)
						&& isLocalCityChange) { //如果是本地新闻更换了城市，需要清空listArticles
					listArticles.clear();
					isLocalCityChange = false;
				}

				// Snapshot of what is on screen now, used as the old side of the diff below.
				oldDatas.addAll(newDatas);
				newDatas.clear();
				if (isFirst) {
					isFirst = false;
					listArticles.clear();
					//不是推荐或本地频道
					if (!"headline".equals(mChannelId)
							&& !"local".equals(mChannelId)
                            || articles.size() == 0) {
						listArticles.addAll(adapterModel.getCachedArticles());
					}
                    listArticles.addAll(0, articles);
					addMoveItem(listArticles);
					newDatas.addAll(listArticles);
				} else {
					// On a pull-triggered refresh with results the old rows are dropped; otherwise
					// the fresh rows are prepended above the rows already shown.
					if (view.isTriggerRefresh() && articles.size() > 0) {
						listArticles.clear();
						view.setTriggerRefresh(false);
					}
                    listArticles.addAll(0, articles); //将新增的数据放在列表首部
                    int refreshNum = articles.size();
					addMoveItem(listArticles);
					// Places the marker right after the rows just prepended.
					addMidRefresh(refreshNum);
					newDatas.addAll(listArticles);
				}

				// The headline goes in at index 0 before the footer is appended, so the footer
				// stays last.
				addStableItem(newDatas);
				addCommonItem(newDatas);
                // Computed now but dispatched only after refreshComplete, so the view's refresh
                // state ends before the rows change.
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ArticleDiffCallback(oldDatas, newDatas));

				if (listArticles.size() > 0) {
					view.loadingHide();
				} else if ("follow".equals(mChannelId)) {
					followEmpty();
				} else if ("local".equals(mChannelId)) {
					localNewsEmpty();
				} else {
					view.loadingViewErr(R.string.no_related_try_again);
				}


                // Rows of types -9, 6 and 4 are not counted in the number sent to refreshComplete;
                // for example 10 articles of which 2 are type 6 report 8.
                int realSize = articles.size();
                for (ListArticle article : articles) { //过滤无效新闻数
                    if (article.getType() == -9 || article.getType() == 6
							|| article.getType() == 4) {
                        realSize--;
                    }
                }
				view.refreshComplete(true, realSize);
				diffResult.dispatchUpdatesTo(adapter);
                view.scrollToTop();
                // On refresh the player gets the whole rebuilt audio list, not just the new rows.
                updatePlayerPlayList(getAudioArticleList(), true);
			}

			@Override
			public void onFailure(Throwable e) {
				refreshFlag = false;
				Analytics.logEvent("news_loaded_failure");
				if (isReportEnabled()) {
					AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
					String reason = "other";
					// ConnectException is a subclass of SocketException, so it is tested before
					// SocketException; any other exception stays "other".
					if (e instanceof SocketTimeoutException) {
						reason = "SocketTimeoutException";
					} else if (e instanceof SSLPeerUnverifiedException) {
						reason = "SSLPeerUnverifiedException";
					} else if (e instanceof UnknownHostException) {
						reason = "UnknownHostException";
					} else if (e instanceof SSLHandshakeException) {
						reason = "SSLHandshakeException";
					} else if (e instanceof ConnectException) {
						reason = "ConnectException";
					} else if (e instanceof SocketException) {
						reason = "SocketException";
					}
					builder.name = "request_for_you_failed";
					builder.value = AppPreferences.getPreferences().getBoolean("report_for_you", true) ? "new" : "old";
					builder.state = AppState.getInstance().isForeground ? "fg" : "bg";
					builder.failReason = reason;
					builder.duration = System.currentTimeMillis() - startTimeMillis;
					builder.network = NetworkUtils.getNetworkType();
					Analytics.report(builder.build());
				}
				view.refreshComplete(false, 0);
				//根据缓存和网络状态显示错误提示
                ThreadUtil.execute(() -> {
                    // The cache is read again off the posting thread. If it is empty, a full-page
                    // error replaces the list; otherwise the cached rows stay and only a
                    // no-network bar or a network error is shown, chosen by the current
                    // connection.
                    List<ListArticle> cachedList = adapterModel.getCachedArticles();
                    ThreadUtil.post(() -> {
                        if (cachedList.size() == 0) {
                            view.loadingViewErr(R.string.article_wrong);
                        } else {
							if (!NetworkUtils.isConnected(App.context)) {
								view.showTopBarNoNetwork();
							} else {
								view.showNetError();
							}
                        }
                    });
                });
			}
		});
	}

	/**
	 * Counts refreshes and load-mores on "for_you" while InterestPrefs says the prompt is due; for
	 * example preLoad sets 0, a refresh makes 1 and the next load-more makes 2, which opens
	 * InterestsSettingActivity with request code 789. Counting stops after that. If the view is
	 * not an ArticleListFragment, the count keeps rising and nothing opens.
	 */
	private void tryShowInterestPopWindow() {
		if ("for_you".equals(mChannelId) &&
			requestCount != Integer.MAX_VALUE && InterestPrefs.shouldShow()) {
			requestCount++;
			if (requestCount >= 2) {
				if (view instanceof ArticleListFragment) {
					ArticleListFragment articleListFragment = ((ArticleListFragment) view);
					Intent intent = new Intent(articleListFragment.getActivity(), InterestsSettingActivity.class);
					intent.putExtra("from_setting", false);
					articleListFragment.startActivityForResult(intent, 789);
					requestCount = Integer.MAX_VALUE;
				}
			}
		}
	}

	/**
	 * Skipped for "headline" here, and refresh never calls it for "local". Asks for 5 headlines
	 * while none are held and 20 once one is.
	 */
	private void getHeadlines() {
		if ("headline".equals(mChannelId)) {
			return;
		}
		int refreshNum = 5;
		if (headlineBean != null) {
			refreshNum = 20;
		}
		adapterModel.getHeadlineList("first", refreshNum, mChannelId, new ArticleListContract.DataCallback() {
			@Override
			public void onGetData(Object result) {
				HeadlineBean data = (HeadlineBean) result;
				if (data.headlines != null && data.headlines.size() > 0) {
					// -11 marks the first headline shown and -13 marks a replacement of an earlier
					// one.
					int showStyle = -13;
					if (headlineBean == null) {
						showStyle = -11;
					}
					headlineBean = data;
					headlineBean.showStyle = showStyle;
					notifyDataChange();
					view.scrollToTop();
				} else {
					// An empty result drops the headline row; either way notifyDataChange rebuilds
					// the list and diffs it.
					headlineBean = null;
					notifyDataChange();
					view.scrollToTop();
				}
			}

			// On failure the current headline row stays as it is.
			@Override
			public void onFailure(Throwable e) {

			}
		});
	}

	//加载更多
	@Override
	public void loadMore(ArticleListContract.LoadMoreListener listener) {
		// Runs only when no load-more is in flight and the list already has rows, so an empty list
		// never pages.
		if (loadingFlag && listArticles.size() != 0) {
			tryShowInterestPopWindow();
			loadingFlag = false;
			listener.onLoadStart();
			adapterModel.getData(false, new ArticleListContract.DataCallback() {
				@Override
				public void onGetData(Object data) {
					List<ListArticle> articles = (List<ListArticle>) data;
					// Adds only this page's audio articles to the player, with refresh set to
					// false.
					updatePlayerPlayList(articles, false);
					Analytics.logEvent("news_pull_up_success");
					loadingFlag = true;
					//没有更多数据且列表已有较多条目
					if (articles.size() == 0 && listArticles.size() > 10) {
						ThreadUtil.post(() -> listener.onLoadError
								("headline".equals(mChannelId) ?
										R.string.no_headlines : R.string.no_more_info));
					} else if ("local".equals(mChannelId)
                            && articles.size() == 0 && listArticles.size() < 10) {//本地新闻没有加载到数据
                        // Unlike the other branches, this call is made directly and not posted
                        // through ThreadUtil.
                        listener.onEmpty();
					} else if (articles.size() == 0) {
						ThreadUtil.post(new LoadMoreRunnable(listener));
					} else {
						ThreadUtil.post(() -> listener.onLoadComplete());
						oldDatas.clear();
						oldDatas.addAll(newDatas);
						newDatas.clear();
						// New pages go at the end, after the existing rows.
						listArticles.addAll(articles);
						addMoveItem(listArticles);
						newDatas.addAll(listArticles);
						addStableItem(newDatas);
						addCommonItem(newDatas);
                        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ArticleDiffCallback(oldDatas, newDatas));
                        // The diff is computed on this callback's thread, but only the dispatch to
                        // the adapter is posted.
                        ThreadUtil.post(() -> diffResult.dispatchUpdatesTo(adapter));
					}
				}

				@Override
				public void onFailure(Throwable e) {
					Analytics.logEvent("news_pull_up_failure");
					loadingFlag = true;

					// Only ConnectException shows a no-internet toast and offers a retry; any
					// other failure ends paging with onNoMoreData.
					if (e instanceof ConnectException) { //网络错误需要重试
						ThreadUtil.post(new Runnable() {
							@Override
							public void run() {
								view.showToast(R.string.no_internet);
								listener.onRetry();
							}
						});
					} else {
						ThreadUtil.post(() -> listener.onNoMoreData());
					}
				}
			});
		}
	}

	boolean clearOldDataWhenPullRefresh() {
		return false;
	}

	/**
	 * Rebuilds newDatas from the current listArticles without fetching anything, then diffs;
	 * getHeadlines uses it to add, replace or drop the headline row.
	 */
	protected void notifyDataChange() {
		oldDatas.clear();
		oldDatas.addAll(newDatas);
		newDatas.clear();
		addMoveItem(listArticles);
		newDatas.addAll(listArticles);
		addStableItem(newDatas);
		addCommonItem(newDatas);
		DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ArticleDiffCallback(oldDatas, newDatas));
		diffResult.dispatchUpdatesTo(adapter);
	}

	/**
	 * Called on listArticles before every rebuild; it does nothing in this class.
	 */
	protected void addMoveItem(List<BaseData> articles) {

	}

	/**
	 * The headline is added only to newDatas, so while it is shown an item's index in newDatas is
	 * one more than its index in listArticles.
	 */
	protected void addStableItem(List<BaseData> articles) {
		if (headlineBean != null) {
			articles.add(0, headlineBean);
		}
	}


	@Override
	public void midRefresh() {
		// Delegates to the view, whose auto refresh starts a new refresh.
		view.autoRefresh();
	}

	//自动刷新
	protected void addMidRefresh(int pos) {
		// pos is the number of rows just prepended; with 0 new rows the marker stays where it was.
		if (pos == 0) {
			return;
		}
		listArticles.remove(midRefreshData);
		// The size check runs after the marker is removed; for example 8 new rows on a list of 30
		// put the marker at index 8, while a list of 10 or fewer rows gets no marker at all.
		if (listArticles.size() > 10) {
			listArticles.add(pos, midRefreshData);
		}
	}

	//加载分界线
	protected void addCommonItem(List<BaseData> listArticles) {
		// Adds at most one footer and never to an empty list; the parameter hides the field of the
		// same name.
		if (listArticles.size() > 0 && !(listArticles.get(listArticles.size() - 1) instanceof CommonFooterItem)) {
			listArticles.add(new CommonFooterItem());
		}
	}

	protected void followEmpty() {
		view.followEmpty();
	}

	/**
	 * Does nothing here, so an empty "local" list shows no message from this class.
	 */
	protected void localNewsEmpty() {

	}

	@Override
	public int getItemCount() {
		return newDatas.size();
	}

	@Override
	public void bindAdapter(RecyclerView.Adapter<ArticleViewHolder> adapter) {
		this.adapter = adapter;
	}

	@Override
	public void setClicked(String id, boolean isClicked) {
		// Only the repository is updated; no row is redrawn.
		adapterModel.updateArticle(id, isClicked);
	}

	@SuppressLint("CheckResult")
	@Override
	public void updateCommentNum(String articleId, int commentNum) {
		// Without a scheduler this Observable runs and delivers on the caller's thread. i counts
		// rows up to the first whose id matches; with no match it ends at newDatas.size().
		io.reactivex.Observable.<Integer>create(emitter -> {
			int i = 0;
			for (BaseData data : newDatas) {
				// A type-6 row whose first video is the commented one takes that video's id and the
				// given commentNum.
				if (data.getType() == 6) {
					ListArticle listArticle = (ListArticle) data;
					if (listArticle.videos != null && listArticle.videos.size() > 0 ) {
						ListVideo video = listArticle.videos.get(0);
						if (articleId.equals(video.id)) {
							video.commentNum = commentNum;
							// Because the row's id is now the video id, the check below matches
							// this same row and stops the loop, so i is its position.
							listArticle.id = video.id;
							listArticle.commentNum = (int) video.commentNum;
						}
					}
				}

				if (articleId.equals(data.getId()) && data instanceof ListArticle) {
					((ListArticle) data).commentNum = commentNum;
					break;
				}
				i++;
			}
			emitter.onNext(i);
			emitter.onComplete();
		}).subscribe(position->{
			adapter.notifyItemChanged(position);
		},throwable->{});

		// The repository is updated whether or not a row matched.
		adapterModel.updateCommentNum(articleId, commentNum);
	}

	//删除页面中的某个新闻
    @SuppressLint("CheckResult")
    @Override
	public void deleteItem(String articleId) {
        // Removes the first row with this id from both lists, plus the row right after it when
        // that row is of type -6. The emitted value is ignored; the subscriber only diffs the
        // snapshot against the new newDatas.
        io.reactivex.Observable.<Integer>create(emitter -> {
            // The snapshot is taken before the search, so the diff is empty when nothing matches.
            oldDatas.clear();
            oldDatas.addAll(newDatas);
            Iterator<BaseData> iterator = listArticles.iterator();
            while (iterator.hasNext()) {
                BaseData article = iterator.next();
                if (articleId.equals(article.getId())) {
                    iterator.remove();
                    newDatas.remove(article); //这里需要同步更新newDatas
                    //删除后的下一项若是相关新闻,也需要删除.
                    if (iterator.hasNext()) {
                        BaseData temp = iterator.next();
                        if (temp.getType() == -6) {
                            iterator.remove();
                            newDatas.remove(temp);
                        }
                    }
                    break;
                }
            }
            emitter.onNext(1);
            emitter.onComplete();
        }).subscribe(unused->{
			final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ArticleDiffCallback(oldDatas, newDatas));
			diffResult.dispatchUpdatesTo(adapter);

		},throwable -> {});
		// The repository copy is deleted even when no row on screen matched.
		adapterModel.dbDelete(articleId);
	}

	@Override
	public void onOpenNewsDetails(ListArticle listArticle) {
		// Scrolls to the opened article, then may fetch related articles and insert them as one
		// row right after it.
		AdCache.preload();
		view.scrollToPosition(newDatas.indexOf(listArticle));

		if (!listArticle.isShowRelatedNews) {
			return;
		}

		int articlePos = listArticles.indexOf(listArticle);
		if (articlePos == -1) {
			return;
		}
		// A type -6 row directly after the article means related articles are already shown, so no
		// request is made.
		if ((articlePos != listArticles.size() - 1) && listArticles.get(articlePos + 1).getType()
				== -6) {
			return;
		}
		adapterModel.getRecommendArticleList(listArticle.getId(), new ArticleListContract.DataCallback() {
			@Override
			public void onGetData(Object data) {
				List<ListArticle> listData = (List<ListArticle>) data;
				// Fewer than 3 results add nothing; more than 8 are cut down, for example 12
				// results keep the first 8.
				if (!listArticle.isShowRelatedNews || listData.size() < 3) {
					return;
				}
				if (listData.size() > 8) {
					listData = listData.subList(0, 8);
				}
				// Checked again because the list may have changed, or lost the article, while the
				// request ran.
				int articlePos = listArticles.indexOf(listArticle);
				if (articlePos == -1 || articlePos != listArticles.size() - 1
						&& listArticles.get(articlePos + 1).getType() == -6) {
					return;
				}
				RelatedArticlesData item = new RelatedArticlesData();
				item.articles = listData;
				// The insert index is found separately in each list because newDatas may hold a
				// headline row at 0.
				int index = listArticles.indexOf(listArticle);
				listArticles.add(index + 1, item);

				oldDatas.clear();
				oldDatas.addAll(newDatas);
				index = newDatas.indexOf(listArticle);
				newDatas.add(index + 1, item);
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ArticleDiffCallback(oldDatas, newDatas));
				diffResult.dispatchUpdatesTo(adapter);
			}

			@Override
			public void onFailure(Throwable e) {

			}
		});
	}

	@Override
	public void setRelatedUnableDelete() {
		// Only marks the data; the adapter is not notified.
		for (BaseData item : listArticles) {
			if (item.getType() == -6) {
				RelatedArticlesData relatedArticlesData = (RelatedArticlesData)item;
				relatedArticlesData.canDelete = false;
			}
		}
	}

	@Override
	public void allNotifyMatchSubscribed(boolean isSubscribed, String matchId) {
		// Stops at the first row for this match even when its state is unchanged, so later rows
		// for the same match are never checked.
		for (BaseData item : listArticles) {
			if (-9 == item.getType()) {
				ListArticle article = (ListArticle)item;
				if (article.footballMatch.getMatchId().equals(matchId)) {
					//订阅状态没有变化
					if (article.footballMatch.isSubscribe() == isSubscribed) {
						break;
					}
					article.footballMatch.setSubscribe(isSubscribed);
					adapter.notifyItemChanged(newDatas.indexOf(article));
					break;
				}
			}
		}
	}

	@Override
	public void vskitUpdateLike(final String videoId, final boolean like) {
		// Looks only at rows with showStyle 200; the first video with this id gets a like count of
		// plus or minus one, and its row is redrawn with the "update" payload.
		for (BaseData baseData : listArticles) {
			if (baseData instanceof ListArticle && ((ListArticle) baseData).showStyle == 200) {
				ListArticle listArticle = (ListArticle) baseData;
				List<ListVideo> videos = listArticle.videos;
				if (videos != null) {
					for (ListVideo video : videos) {
						if (TextUtils.equals(videoId, video.id)) {
							if (like) {
								video.likeNum++;
							} else {
								video.likeNum--;
							}
							adapter.notifyItemChanged(newDatas.indexOf(baseData), "update");
							return;
						}
					}
				}
			}
		}
	}

	@Override
	public void vskitUpdateComment(final String videoId, final long commentNum) {
		// Stores the count on the first matching video without notifying the adapter.
		for (BaseData baseData : listArticles) {
			if (baseData instanceof ListArticle && ((ListArticle) baseData).showStyle == 200) {
				ListArticle listArticle = (ListArticle) baseData;
				List<ListVideo> videos = listArticle.videos;
				if (videos != null) {
					for (ListVideo video : videos) {
						if (TextUtils.equals(videoId, video.id)) {
							video.commentNum = commentNum;
							return;
						}
					}
				}
			}
		}
	}

	@Override
	public void vskitUpdateViewNum(final String videoId) {
		for (BaseData baseData : listArticles) {
			if (baseData instanceof ListArticle && ((ListArticle) baseData).showStyle == 200) {
				ListArticle listArticle = (ListArticle) baseData;
				List<ListVideo> videos = listArticle.videos;
				if (videos != null) {
					for (ListVideo video : videos) {
						if (TextUtils.equals(videoId, video.id)) {
							// Each call adds one view and marks the video as played.
							video.viewNum++;
							video.isPlayed = true;
							adapter.notifyItemChanged(newDatas.indexOf(baseData), "update");
							return;
						}
					}
				}
			}
		}
	}

	@Override
	public void vskitUpdateShare(final String videoId, final long shareCount) {
		for (BaseData baseData : listArticles) {
			if (baseData instanceof ListArticle && ((ListArticle) baseData).showStyle == 200) {
				ListArticle listArticle = (ListArticle) baseData;
				List<ListVideo> videos = listArticle.videos;
				if (videos != null) {
					for (ListVideo video : videos) {
						if (TextUtils.equals(videoId, video.id)) {
							// A share counts at most once per video, since isShare is set on the
							// first count.
							if (video.isShare) {
								return;
							}
							video.shareNum++;
							video.isShare = true;
							return;
						}
					}
				}
			}
		}
	}

	@Override
	public void articleUpdateLike(final String articleId, final boolean like) {
		// Rows of types 7, 15, 11, 16 and 10 are matched by their own id, and the loop ends at the
		// first match. Type 6 rows are matched by their first video and the loop goes on, so every
		// type-6 row carrying that video changes.
		for (int position = 0; position < newDatas.size(); position++) {
			BaseData item = newDatas.get(position);
			if (item instanceof ListArticle) {
				ListArticle listArticle = (ListArticle) item;
				if (listArticle.getType() == 7 || listArticle.getType() == 15
						|| listArticle.getType() == 11 || listArticle.getType() == 16
						|| listArticle.getType() == 10) {
					if (TextUtils.equals(articleId, listArticle.id)) {
						if (like) {
							listArticle.likeNum++;
						} else {
							listArticle.likeNum--;
						}
						listArticle.like = like ? "1" : "0";
						adapter.notifyItemChanged(position, "like");
						return;
					}
				} else if (listArticle.getType() == 6
						&& listArticle.videos != null && listArticle.videos.size() > 0) {
					if (TextUtils.equals(articleId, listArticle.videos.get(0).id)) {
						ListVideo video = listArticle.videos.get(0);
						if (like) {
							video.likeNum++;
						} else {
							video.likeNum--;
						}
						video.like = like ? "1" : "0";
						adapter.notifyItemChanged(position, "like");
					}
				}
			}
		}
	}

	@Override
	public void articleUpdateShare(final String articleId) {
		for (int position = 0; position < newDatas.size(); position++) {
			BaseData item = newDatas.get(position);
			if (item instanceof ListArticle) {
				ListArticle listArticle = (ListArticle) item;
				// An already shared article of these types fails this test and is left unchanged,
				// and the loop goes on.
				if ((listArticle.getType() == 7 || listArticle.getType() == 11
						|| listArticle.getType() == 15 || listArticle.getType() == 16
						|| listArticle.getType() == 10)
						&& TextUtils.equals(articleId, listArticle.id) && !listArticle.isShare) {
					listArticle.shareNum++;
					listArticle.isShare = true;
					adapter.notifyItemChanged(position, "share");
					return;
				} else if (listArticle.getType() == 6) {
					if (listArticle.videos != null && listArticle.videos.size() > 0) {
						ListVideo video = listArticle.videos.get(0);
						if (TextUtils.equals(articleId, video.id)) {
							if (!video.isShare) {
								video.shareNum++;
								video.isShare = true;
								adapter.notifyItemChanged(position, "share");
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void notifyAuthorFollow(final String followId, final boolean isFollow) {
		// Every matching row is updated, with no early exit, so all cards by this author change
		// together; type 11 is not in the list of types checked here.
		for (int position = 0; position < newDatas.size(); position++) {
			BaseData item = newDatas.get(position);
			if (item instanceof ListArticle) {
				ListArticle listArticle = (ListArticle) item;
				if (listArticle.getType() == 7 || listArticle.getType() == 15
						|| listArticle.getType() == 16 || listArticle.getType() == 10) {
					if (listArticle.publisher != null && TextUtils.equals(listArticle.publisher.authorId, followId)) {
						listArticle.publisher.isFollow = isFollow;
						adapter.notifyItemChanged(position, "follow");
					}
				} else if (listArticle.getType() == 6) {
					if (listArticle.videos != null && listArticle.videos.size() > 0) {
						if (listArticle.videos.get(0).publisher != null
								&& TextUtils.equals(listArticle.videos.get(0).publisher.authorId, followId)) {
							listArticle.videos.get(0).publisher.isFollow = isFollow;
							adapter.notifyItemChanged(position, "follow");
						}
					}
				}
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		// The row's data type is used directly as the adapter view type.
		return newDatas.get(position).getType();
	}

    @Override
    public String getPlayListName() {
        // For example "headline" gives "headlineheadline" and "sports" gives
        // "FEED_LIST_PREFIXsports".
        String prefix = TextUtils.equals("headline", mChannelId) ?
                mChannelId : "FEED_LIST_PREFIX";
        return prefix + mChannelId;
    }

    @Override
    public List<ListArticle> getAudioArticleList() {
        // Empty for every channel except "headline". For "headline", only top-level ListArticle
        // rows with isAudio are collected; articles nested in headline or related rows are left
        // out.
        List<ListArticle> audioArticleList = new ArrayList<>();
        if (isFeedAudioList()) {
            return audioArticleList;
        }

        for (BaseData baseData : newDatas) {
            if (baseData instanceof ListArticle) {
                ListArticle article = (ListArticle) baseData;
                if (article.isAudio) {
                    audioArticleList.add(article);
                }
            }
        }
        return audioArticleList;
    }

    @Override
    public boolean isFeedAudioList() {
        return !TextUtils.equals(mChannelId, "headline");
    }

    @Override
    public void notifyPlayerChanged(String playingId, String stoppedId) {
        // Looks at top-level articles and at the lists inside headline and related rows; a nested
        // row holding both ids is notified twice.
        for (int index = 0; index < newDatas.size(); index++) {
            BaseData baseData = newDatas.get(index);
            if (baseData instanceof ListArticle) {
                ListArticle article = (ListArticle) baseData;
                if (TextUtils.equals(article.id, playingId)) {
                    article.isAudioPlaying = true;
                    notifyItemChanged(index);
                } else if (TextUtils.equals(article.id, stoppedId)) {
                    article.isAudioPlaying = false;
                    notifyItemChanged(index);
                }
            } else if (baseData instanceof HeadlineBean){
				HeadlineBean headlineBean = (HeadlineBean) baseData;
				if (headlineBean.headlines != null) {
					for (ListArticle article : headlineBean.headlines) {
						if (TextUtils.equals(article.id, playingId)) {
							article.isAudioPlaying = true;
							notifyItemChanged(index);
						} else if (TextUtils.equals(article.id, stoppedId)) {
							article.isAudioPlaying = false;
							notifyItemChanged(index);
						}
					}
				}
			} else if (baseData instanceof RelatedArticlesData) {
				RelatedArticlesData relatedArticlesData = (RelatedArticlesData) baseData;
				if (relatedArticlesData.articles != null) {
					for (ListArticle article : relatedArticlesData.articles) {
						if (TextUtils.equals(article.id, playingId)) {
							article.isAudioPlaying = true;
							notifyItemChanged(index);
						} else if (TextUtils.equals(article.id, stoppedId)) {
							article.isAudioPlaying = false;
							notifyItemChanged(index);
						}
					}
				}
			}
        }
    }

    protected void updatePlayerPlayList(List<ListArticle> articleList, boolean refresh) {
	    AudioPlayer player = AudioPlayerManager.getInstance().player;
	    // An empty articleList returns early, so a refresh with no audio articles leaves the
	    // player's playlist as it was.
	    if (player == null || articleList == null || articleList.isEmpty()) {
	        return;
        }

	    String listName = getPlayListName();
	    // Acts only when the player is already playing this channel's list, and for "headline"
	    // only, as isFeedAudioList shows.
	    if (!TextUtils.equals(listName, player.getPlaylistName())) {
	        return;
        }

        if (isFeedAudioList()) {
            return;
        }

        List<ListArticle> audioArticleList = new ArrayList<>();
        if (refresh) {
            audioArticleList.addAll(getAudioArticleList());
        } else {
            for (ListArticle article: articleList) {
                if (article.isAudio) {
                    audioArticleList.add(article);
                }
            }
        }
        // With refresh true the whole audio list is passed; otherwise only this page's audio
        // articles are.
        player.setPlayList(listName, audioArticleList, refresh);
    }

    /**
     * Takes effect at the next successful refresh of the "local" channel.
     */
    public void setLocalCityChange(boolean localCityChange) {
        isLocalCityChange = localCityChange;
    }

}
