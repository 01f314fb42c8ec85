/*
 * Shows one news channel's article list in a RecyclerView wrapped in a SmartRefreshLayout, with
 * pull-to-refresh, a floating "back to top and refresh" button and exposure reporting for the
 * visible rows. onCreate reads the channel id and name and subscribes to local broadcasts and
 * RxBus events. initView then picks a presenter from the channel id and builds the adapter around
 * it. The presenter reports back through the RefreshView callbacks. Loading starts the first time
 * the page is visible, and later visits refresh again once the channel's stored refresh time in
 * ChannelItem is at least REFRESH_MILLIS old.
 */
package com.fentedex.news.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.Toast;

import com.fentedex.common.widget.ToastMaker;
import com.fentedex.news.App;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.feed.ArticleListAdapter;
import com.fentedex.news.feed.ArticleListContract;
import com.fentedex.news.feed.ChannelListPresenter;
import com.fentedex.news.feed.FollowRecommendFeed;
import com.fentedex.news.feed.FootballFeed;
import com.fentedex.news.feed.LocalNewsPresenter;
import com.fentedex.news.feed.TriggeredRefreshPresenter;
import com.fentedex.news.activity.FollowExploreActivity;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.base.ArticleScrollListener;
import com.fentedex.news.base.ListScrollListener;
import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.follow.event.FollowEvent;
import com.fentedex.news.listening.ListenPlayerEvent;
import com.fentedex.news.listening.presenter.ListenGatherPresenter;
import com.fentedex.news.listening.presenter.ListenHomePresenter;
import com.fentedex.news.util.DateFormatter;
import com.fentedex.news.util.DrawableUtils;
import com.fentedex.news.util.MainThreadTransformer;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.util.SportsFeedSwitch;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.util.TimeUtils;
import com.fentedex.news.widget.ArticleItemDecoration;
import com.fentedex.news.widget.ErrorViewNew;
import com.fentedex.news.widget.LoadingViewNew;
import com.fentedex.news.widget.base.exposure.view.ExCardView;
import com.fentedex.news.widget.base.exposure.view.ExConstraintLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.transsnet.news.more.ng.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ArticleListFragment extends NewsBaseFragment implements ArticleListContract.RefreshView, ArticleScrollListener.BottomRefreshHost {
    /**
     * 20 * 60 * 1000 = 1,200,000 ms, which is 20 minutes; loadDataWrapper compares the time since
     * the channel's last stamp against this.
     */
    public static final long REFRESH_MILLIS = 20 * 60 * 1000;
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String CHANNEL_ID = "channel_id";
    private static final String KEY_CHANNEL_NMAE = "key_channel_name";
    private RecyclerView mRecyclerView;
    private View mView;
    private String mChannelId;
    private String mChannelName;
    public String getmChannelId() {
        return mChannelId;
    }

    public String getmChannelName() {
        return mChannelName;
    }
    /**
     * Registered in onCreate only when an activity is attached, and unregistered in onDestroy.
     */
    private ArticleStatusReceiver receiver;
    /**
     * Chosen in initView from the channel id, so it is null until the view has been created once;
     * event handlers set up in onCreate can run before that.
     */
    private ArticleListContract.ArticleListPresenter presenter;
    private ArticleListAdapter mAdapter;
    private LoadingViewNew loadingViewNew;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Collects the RxBus subscriptions made in onCreate; onDestroy passes it to RxBus.unregister.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private boolean mIsVisibleToUser;
    /**
     * Set true at the end of initView and cleared by the first loadDataWrapper pass that loads, so
     * the initial load happens once per created view.
     */
    private boolean isFirstLoad = false;
    private View bottomRefresh;
    /**
     * The show and dismiss sets cancel each other, so at most one of them runs at a time.
     */
    private AnimatorSet showAnimatorSet;
    private AnimatorSet dissmissAnimatorSet;
    /**
     * Set true by loadDataWrapper just before a refresh caused by staleness, and read back through
     * isTriggerRefresh.
     */
    private boolean mTimeTriggerRefresh;
    /**
     * Adapter position of the first visible row, updated on every scroll; updataBottomRefreshBtn
     * compares it with 10.
     */
    private int firstVisibleItemPosition;

    /**
     * The id and name go into the arguments Bundle rather than fields, so the framework restores
     * them when it recreates the fragment, and onCreate reads them back.
     */
    public static ArticleListFragment newInstance(String channelId,String channelName) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, channelId);
        args.putString(KEY_CHANNEL_NMAE,channelName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mChannelId = getArguments().getString(CHANNEL_ID);
            mChannelName = getArguments().getString(KEY_CHANNEL_NMAE);
        }

        // Must run after mChannelId is read, because the filter adds the match actions only for
        // some channels.
        registerMReceiver();
        // Player changes arrive on the main thread. The null check covers events that arrive
        // before initView has created the presenter.
        final Disposable disposable = RxBus.EventBus.getInstance()
                .toObservable(ListenPlayerEvent.class)
                .compose(MainThreadTransformer.get())
                .subscribe(event -> {
                    if (presenter != null && event != null) {
                        presenter.notifyPlayerChanged(event.contentId, event.stoppedId);
                    }
                });
        compositeDisposable.add(disposable);

        // Follow events are wired only for the follow and for_you channels. For for_you, initView
        // always builds a FollowRecommendFeed, so the cast holds. For follow, only row 0 is
        // redrawn. Both then pass the author's id and new follow state to the presenter.
        if ("follow".equals(mChannelId) || "for_you".equals(mChannelId)) {
            final Disposable followDisposable = RxBus.EventBus.getInstance()
                    .toObservable(FollowEvent.class)
                    .compose(MainThreadTransformer.get())
                    .subscribe(event -> {
                        if ("for_you".equals(mChannelId)) {
                            ((FollowRecommendFeed) presenter).updateFollowState(event.label);
                        } else if ("follow".equals(mChannelId)) {
                            mAdapter.notifyItemChanged(0);
                        }
                        presenter.notifyAuthorFollow(event.label.getId(), event.label.isFollowed());
                    });
            compositeDisposable.add(followDisposable);

        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView may hand back the cached view instead of inflating a new one.
        return initView(inflater, container);
    }

    private void registerMReceiver() {
        receiver = new ArticleStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_comment_numbers");
        intentFilter.addAction("action_more_feed_back");

        intentFilter.addAction("ACTION_VSKIT_STATUS_VIEW");
        intentFilter.addAction("ACTION_VSKIT_STATUS_LIKE");
        intentFilter.addAction("ACTION_VSKIT_STATUS_COMMENT");
        intentFilter.addAction("ACTION_VSKIT_STATUS_SHARE");
        intentFilter.addAction("action_like_status");
        intentFilter.addAction("ACTION_ARTICLE_STATUS_SHARE");

        // The match actions are registered for football, for for_you, and for sports only while
        // SportsFeedSwitch is on, which matches the channels the receiver's match case acts on.
        boolean shouldAddMatchSubscribeAction = (SportsFeedSwitch.isEnabled() && "sports".equals(mChannelId)) || "football".equals(mChannelId) || "for_you".equals(mChannelId);
        if (shouldAddMatchSubscribeAction) {
            intentFilter.addAction("ACTION_MATCH_SUBSCRIBE");
            intentFilter.addAction("ACTION_MATCH_UNSUBSCRIBE");
        }
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // Each flag tests the channel id against one fixed id; an unknown or null id leaves them
        // all false and falls through to ChannelListPresenter.
        boolean isForYouChannel = "for_you".equals(mChannelId);
        boolean isFootball = "football".equals(mChannelId);
        boolean isSports = "sports".equals(mChannelId);
        boolean isHeadline = "headline".equals(mChannelId);
        boolean isLocal = "local".equals(mChannelId);

        boolean isListening = TextUtils.equals("listening", mChannelId);

        //减少重复加载
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            return mView;
        }

        mView = inflater.inflate(R.layout.fragment_article_list, container, false);

        // The order decides overlaps. For example, "sports" gets FootballFeed only while
        // SportsFeedSwitch is on; with it off, sports falls through to ChannelListPresenter.
        if (isForYouChannel) {
            presenter = new FollowRecommendFeed(this, mChannelId);
        } else if (isHeadline) {
            presenter = new TriggeredRefreshPresenter(this, mChannelId);
        } else if (isFootball) {
            presenter = new FootballFeed(this, mChannelId);
        } else if (SportsFeedSwitch.isEnabled() && isSports) {
            presenter = new FootballFeed(this, mChannelId);
        } else if (isLocal) {
            presenter = new LocalNewsPresenter(this, mChannelId);
        } else if(isListening){

            // Listening uses ListenHomePresenter only for the countries ke, gh and ng with English
            // as the language. Any other language or country gets ListenGatherPresenter with
            // "listen_gather".
            switch (AppInfo.getCountry()){
                case "ke":
                case "gh":
                case "ng":
                    if (TextUtils.equals("en" , AppInfo.getLanguage())) {
                        presenter = new ListenHomePresenter(this, mChannelId);
                    }else{
                        presenter = new ListenGatherPresenter(this, mChannelId,"listen_gather");
                    }
                    break;
                default:
                    presenter = new ListenGatherPresenter(this, mChannelId,"listen_gather");
                    break;
            }
        }
        else{
            presenter = new ChannelListPresenter(this, mChannelId);
        }

        mAdapter = new ArticleListAdapter(this, getActivity(), presenter);
        bottomRefresh = mView.findViewById(R.id.bottom_refresh);
        // Tapping the floating button scrolls to the top, starts the animated refresh and hides
        // the button.
        bottomRefresh.setOnClickListener(v -> {
            autoRefresh();
            dismissBottomRefresh();
        });
        mRecyclerView = mView.findViewById(R.id.article_recycler);
        smartRefreshLayout = mView.findViewById(R.id.refresh_article_list);
        mRecyclerView.setAdapter(mAdapter);
        // A null item animator turns off change animations, so in-place updates such as comment
        // counts redraw without a fade.
        mRecyclerView.setItemAnimator(null);
        // An IndexOutOfBoundsException thrown during layout is caught and logged, so that layout
        // pass is dropped instead of crashing the app.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });


        // ListScrollListener is attached for every channel. The ArticleScrollListener, which
        // drives the floating refresh button through this host, is left off for headline.
        mRecyclerView.addOnScrollListener(new ListScrollListener());
        ArticleScrollListener scrollListener = new ArticleScrollListener(this);
        if (!"headline".equals(mChannelId)) {
            mRecyclerView.addOnScrollListener(scrollListener);
        }
        // When the finger lifts, the button is hidden and any pending message 0 on the listener's
        // handler is removed. Returning false lets the RecyclerView still handle the touch for
        // scrolling.
        mRecyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                scrollListener.host.dismissBottomRefresh();
                scrollListener.handler.removeMessages(0);
            }
            return false;
        });
        // Keeps firstVisibleItemPosition current and updates the home tab icon on every scroll
        // step.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                }
                updataBottomRefreshBtn();
            }
        });

        mRecyclerView.addItemDecoration(new ArticleItemDecoration(getContext()));
        loadingViewNew = mView.findViewById(R.id.loading_view_list);
        // Tapping the loading view retries the full load; loadingViewErr and followEmpty later
        // replace this click handler.
        loadingViewNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        // Only pull-down refresh is used; paging is left to the presenter and adapter.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Every refresh started by the header, whether pulled by hand or started through
                // autoRefresh, goes through here. The stamp restarts the 20-minute staleness
                // window.
                presenter.refresh();
                ChannelItem.setTime(mChannelId, System.currentTimeMillis());
            }

        });

        isFirstLoad = true;
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the first-load or staleness check on each resume, then tells the presenter through
        // setRelatedUnableDelete.
        loadDataWrapper();
        presenter.setRelatedUnableDelete();
    }

    public void refresh() {
        // DateFormatter.shouldSkipRefresh can veto the refresh entirely; nothing is scrolled or
        // stamped in that case.
        if (DateFormatter.shouldSkipRefresh()) {
            return;
        }
        if (mRecyclerView != null && smartRefreshLayout != null) {
            mRecyclerView.scrollToPosition(0);
            // autoRefresh animates the header, which fires onRefresh and so reaches
            // presenter.refresh.
            smartRefreshLayout.autoRefresh();
            ChannelItem.setTime(mChannelId, System.currentTimeMillis());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before the view exists. loadDataWrapper and tryUploadData both return
        // early while the views are null.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            updataBottomRefreshBtn();
        }

        mIsVisibleToUser = isVisibleToUser;
        loadDataWrapper();
        tryUploadData(mIsVisibleToUser);
    }


    /**
     * Only currently attached rows are visited. When visible, ExConstraintLayout rows restart
     * exposure, and ExCardView cards inside nested RecyclerViews get a fresh start time and their
     * listeners attached. When hidden, exposure is paused or the listeners removed, and the time
     * so far is reported.
     */
    public void tryUploadData(boolean isVisibleToUser) {
        if (mView == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View holderView = mRecyclerView.getChildAt(i);
            if (holderView instanceof ExConstraintLayout) {
                ExConstraintLayout exView = (ExConstraintLayout) holderView;
                if (isVisibleToUser) {
                    exView.exposureStartTime = SystemClock.elapsedRealtime();
                    exView.startExposure();
                } else {
                    exView.pauseExposure();
                    exView.reportExposure();
                }
            } else if (holderView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) holderView;
                for (int j = 0; j < recyclerView.getChildCount(); j++) {
                    View child = recyclerView.getChildAt(j);
                    if (child instanceof ExCardView) {
                        ExCardView card = (ExCardView) child;
                        if (isVisibleToUser) {
                            card.exposureStartTime = SystemClock.elapsedRealtime();
                            card.exposureStartTime = SystemClock.elapsedRealtime();
                            // Window focus listeners on ViewTreeObserver exist only from API 18,
                            // so older devices track scrolling alone. Removing before adding keeps
                            // a card from holding the same listener twice.
                            if (Build.VERSION.SDK_INT >= 18) {
                                card.getViewTreeObserver().removeOnWindowFocusChangeListener(card.windowFocusChangeListener);
                                card.getViewTreeObserver().addOnWindowFocusChangeListener(card.windowFocusChangeListener);
                            }
                            card.getViewTreeObserver().removeOnScrollChangedListener(card.scrollChangedListener);
                            card.getViewTreeObserver().addOnScrollChangedListener(card.scrollChangedListener);
                        } else {
                            if (Build.VERSION.SDK_INT >= 18) {
                                card.getViewTreeObserver().removeOnWindowFocusChangeListener(card.windowFocusChangeListener);
                            }
                            card.getViewTreeObserver().removeOnScrollChangedListener(card.scrollChangedListener);
                            card.reportExposure();
                        }
                    }
                }
            }
        }
    }
    /**
     * Only a MainActivity host is updated. For example, a first visible position of 11 passes true
     * and a position of 10 passes false.
     */
    public void updataBottomRefreshBtn() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            if (firstVisibleItemPosition > 10) {
                mainActivity.updateHomeTabIcon(true);
            } else {
                mainActivity.updateHomeTabIcon(false);
            }
        }
    }
    public void loadDataWrapper() {
        // && binds tighter than ||, so this runs when mIsVisibleToUser is set, or when the hint is
        // true and the fragment is actually visible.
        if (mIsVisibleToUser || getUserVisibleHint() && isVisible()) {
            if (null == mRecyclerView) {
                return;
            }
            if (isFirstLoad) {
                // loadData is posted and not called directly. The flag is cleared at once, so a
                // second call before the post runs does not queue another load.
                ThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });

                ChannelItem.setTime(mChannelId, System.currentTimeMillis());
                isFirstLoad = false;
            } else {
                // For example, a stamp 25 minutes old gives 1,500,000 ms, which is at least
                // 1,200,000, so the refresh is marked as time-triggered and started. A stamp 19
                // minutes old does nothing.
                if (System.currentTimeMillis() - ChannelItem.getTime(mChannelId) >= REFRESH_MILLIS) {
                    setTriggerRefresh(true);
                    this.refresh();
                }
            }
        }
    }

    private void updateCommentNum(String articleId, int commentNumber) {
        presenter.updateCommentNum(articleId, commentNumber);
    }

    private void deleteItem(String contentId) {
        presenter.deleteItem(contentId);
    }

    /**
     * The loading view is shown and preLoad runs before the network refresh. If the parent
     * fragment, or this fragment when there is no parent, is visible, the animated header refresh
     * is used. Otherwise presenter.refresh runs directly, without the header animation or the time
     * stamp set in onRefresh.
     */
    public void loadData() {
        loadingViewNew.showLoading();
        presenter.preLoad();
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null ? parentFragment.isVisible() : isVisible()) {
            smartRefreshLayout.autoRefresh();
        } else {
            presenter.refresh();
        }
    }

    @Override
    public void refreshComplete(boolean success, int count) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The "N new articles" tip with a check icon appears only for a successful refresh with
        // count > 0. For example, success with count 0 just closes the header.
        if (count > 0 && success) {
            String text = TimeUtils.format(context, R.string.update_articles, count);
            Drawable iconDrawable = DrawableUtils.tint(context, R.drawable.ic_check_white_24dp, Color.WHITE);
            smartRefreshLayout.finishRefreshWithTip(true, iconDrawable, text, getResources().getDrawable(R.drawable.bg_new_article_warning));
        } else {
            smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showTopBarNoNetwork() {
        // A null context means the fragment is detached. getResources would then throw, so the tip
        // is skipped.
        if (getContext() == null) {
            return;
        }
        smartRefreshLayout.finishRefreshWithTip(false, null, App.context.getString(R.string.no_network), new ColorDrawable(getResources().getColor(R.color.blue_grey)));
    }

    @Override
    public void showTopBarNoNewArticle() {
        if (getContext() == null) {
            return;
        }
        smartRefreshLayout.finishRefreshWithTip(false, null, App.context.getString(R.string.no_new_article), new ColorDrawable(getResources().getColor(R.color.blue_grey)));
    }

    @Override
    public void showNetError() {
        if (getContext() == null) {
            return;
        }
        smartRefreshLayout.finishRefreshWithTip(false, null, App.context.getString(R.string.wrong_connect_server), new ColorDrawable(getResources().getColor(R.color.blue_grey)));
    }

    @Override
    public void scrollToPosition(int position) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (linearLayoutManager != null) {
            // The target row is placed 6 pixels below the top edge.
            linearLayoutManager.scrollToPositionWithOffset(position, 6);
        }
    }

    @Override
    public void loadingViewErr(@StringRes int stringRes) {
        if (getActivity() == null) {
            return;
        }
        // The click handler is set again here because followEmpty may have pointed it at
        // FollowExploreActivity.
        loadingViewNew.showError(getString(stringRes));
        loadingViewNew.setOnClickListener(v -> loadData());
    }

    @Override
    public void loadingHide() {
        loadingViewNew.setVisibility(View.GONE);
    }

    @Override
    public void autoRefresh() {
        // Scrolling to the top first keeps the refresh header in view when it expands.
        mRecyclerView.scrollToPosition(0);
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Unregistering only when an activity is attached mirrors the registration condition
            // in registerMReceiver.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        RxBus.unregister(compositeDisposable);
    }

    @Override
    public void scrollToTop() {
        if (getActivity() == null) {
            return;
        }
        mRecyclerView.scrollToPosition(0);
    }

    public boolean visible() {
        // True only while the host activity exists and is not finishing, and this fragment is
        // neither hidden nor detached.
        return getActivity() != null && !getActivity().isFinishing() && !isHidden() && !isDetached();
    }

    @Override
    public void showToast(int textRes) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // The context is captured before posting, so the toast still has one when the posted task
        // runs.
        ThreadUtil.post(() -> ToastMaker.makeText(context, context.getString(textRes), Toast.LENGTH_SHORT).show());
    }

    @Override
    public void followEmpty() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String hint = context.getString(R.string.no_related_content);
        String actionText = context.getString(R.string.follow_more_topics);
        loadingViewNew.setVisibility(View.VISIBLE);
        loadingViewNew.loadingContent.setVisibility(View.GONE);
        loadingViewNew.errorView.setVisibility(View.VISIBLE);
        ErrorViewNew errorView = loadingViewNew.errorView;
        if (!TextUtils.isEmpty(hint)) {
            errorView.hintText.setText(hint);
        } else {
            errorView.hintText.setText(errorView.getContext().getString(R.string.network_error_hint));
        }
        if (!TextUtils.isEmpty(actionText)) {
            errorView.actionText.setText(actionText);
        }
        loadingViewNew.retryView.setVisibility(View.GONE);
        // The error view's own click listener is cleared, so the panel-wide click set below is the
        // only action.
        loadingViewNew.setErrorClickListener(null);
        loadingViewNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FollowExploreActivity.start(getActivity());
            }
        });
    }

    @Override
    public boolean isTriggerRefresh() {
        return mTimeTriggerRefresh;
    }

    @Override
    public void setTriggerRefresh(boolean triggerRefresh) {
        mTimeTriggerRefresh = triggerRefresh;
    }

    @Override
    public void dismissBottomRefresh() {
        if (showAnimatorSet != null) {
            showAnimatorSet.cancel();
        }
        if (null != dissmissAnimatorSet && dissmissAnimatorSet.isRunning()) {
            return;
        }
        float currentAlpha = bottomRefresh.getAlpha();
        if (currentAlpha == 0f) {
            return;
        }
        ObjectAnimator alpha = ObjectAnimator.ofFloat(bottomRefresh, "alpha", currentAlpha, 0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bottomRefresh, "scaleX", bottomRefresh.getScaleX(), 0);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bottomRefresh, "scaleY", bottomRefresh.getScaleY(), 0);
        dissmissAnimatorSet = new AnimatorSet();
        dissmissAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bottomRefresh.setVisibility(View.GONE);
            }
        });
        dissmissAnimatorSet.setInterpolator(new AccelerateInterpolator());
        dissmissAnimatorSet.playTogether(alpha, scaleX, scaleY);
        dissmissAnimatorSet.start();
    }

    @Override
    public void showBottomRefresh() {
        if (dissmissAnimatorSet != null) {
            dissmissAnimatorSet.cancel();
        }
        if (null != showAnimatorSet && showAnimatorSet.isRunning()) {
            return;
        }
        float currentAlpha = bottomRefresh.getAlpha();
        if (currentAlpha == 1f) {
            return;
        }
        ObjectAnimator alpha = ObjectAnimator.ofFloat(bottomRefresh, "alpha", currentAlpha, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(bottomRefresh, "scaleX", bottomRefresh.getScaleX(), 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(bottomRefresh, "scaleY", bottomRefresh.getScaleY(), 1f);
        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                bottomRefresh.setVisibility(View.VISIBLE);
            }
        });
        showAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        showAnimatorSet.playTogether(alpha, scaleX, scaleY);
        showAnimatorSet.start();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (123 == requestCode) {
            if (data != null) {
                ListArticle article = data.getParcelableExtra("article");
                presenter.onOpenNewsDetails(article);
            }
        } else if (1001 == requestCode) {
            //城市改变了需要更新页面
            if (resultCode == Activity.RESULT_OK) {
                if (data == null || !(presenter instanceof ChannelListPresenter)) {
                    return;
                }
                boolean isChanged = data.getBooleanExtra("is_area_changed", false);
                ((ChannelListPresenter) presenter).setLocalCityChange(isChanged);
                if (isChanged) {
                    presenter.refresh();
                }
            }
        } else if (789 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.refresh();
            }
        }
    }

    /**
     * Local broadcasts are delivered on the main thread, so each case may touch the presenter and
     * adapter directly. Each case maps one action and its extras onto one or two presenter
     * updates.
     */
    private final class ArticleStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String contentId;
            if (null == action) {
                return;
            }
            switch (action) {
                // Feedback removes the item with that content id; it is ignored before the adapter
                // exists or when the id is empty.
                case "action_more_feed_back": {
                    if (null == mAdapter) {
                        break;
                    }
                    contentId = intent.getStringExtra("contentId");
                    if (!TextUtils.isEmpty(contentId)) {
                        deleteItem(contentId);
                    }
                    break;
                }
                case "action_comment_numbers": {
                    if (null == mAdapter) {
                        break;
                    }
                    String articleId = intent.getStringExtra("key_article_id");
                    if (!TextUtils.isEmpty(articleId)) {
                        // A missing count extra is read as 0 and still forwarded.
                        int commentNum = intent.getIntExtra("key_comment_numbers", 0);
                        updateCommentNum(articleId, commentNum);
                    }
                    break;

                }
                case "ACTION_VSKIT_STATUS_VIEW": {
                    // The id is forwarded as read, even when the extra is absent.
                    String id = intent.getStringExtra("key_article_id");
                    presenter.vskitUpdateViewNum(id);
                    break;
                }

                case "ACTION_VSKIT_STATUS_LIKE": {
                    String id = intent.getStringExtra("key_article_id");
                    if (null != id) {
                        boolean like = intent.getBooleanExtra("key_like_status", false);
                        presenter.vskitUpdateLike(id, like);
                    }
                    break;
                }
                case "ACTION_VSKIT_STATUS_COMMENT": {
                    // Only positive counts are forwarded; a missing extra reads as 0 and is
                    // ignored.
                    long count = intent.getLongExtra("Vskit_comment_count", 0);
                    String id = intent.getStringExtra("key_article_id");
                    if (count > 0) {
                        presenter.vskitUpdateComment(id, count);
                    }
                    break;
                }
                case "ACTION_VSKIT_STATUS_SHARE": {

                    // Reads the count from the same Vskit_comment_count extra key as the comment
                    // case; only positive values reach vskitUpdateShare.
                    long count = intent.getLongExtra("Vskit_comment_count", 0);
                    String id = intent.getStringExtra("key_article_id");
                    if (count > 0) {
                        presenter.vskitUpdateShare(id, count);
                    }
                    break;
                }
                case "action_like_status": {
                    // Nothing happens without an id; a missing like flag is read as false, meaning
                    // unliked.
                    String id = intent.getStringExtra("key_article_id");
                    if (null != id) {
                        boolean like = intent.getBooleanExtra("key_like_status", false);
                        presenter.articleUpdateLike(id, like);
                    }
                    break;
                }
                case "ACTION_ARTICLE_STATUS_SHARE": {
                    String id = intent.getStringExtra("key_article_id");
                    presenter.articleUpdateShare(id);
                    break;
                }

                case "ACTION_MATCH_SUBSCRIBE":
                case "ACTION_MATCH_UNSUBSCRIBE": {
                    // Both actions share this case, and sub tells them apart. FootballFeed's own
                    // update runs only for sports or football when that presenter is in use;
                    // sports with the switch off has a ChannelListPresenter and skips it. The
                    // general notification also covers for_you.
                    String mid = intent.getStringExtra("ACTION_MATCH_ID");
                    boolean sub = "ACTION_MATCH_SUBSCRIBE".equals(action);
                    if (("sports".equals(mChannelId) || "football".equals(mChannelId))
                            && presenter instanceof FootballFeed) {
                        ((FootballFeed) presenter).updateSubscribe(sub, mid);
                    }

                    if ("sports".equals(mChannelId) || "football".equals(mChannelId) || "for_you".equals(mChannelId)) {
                        presenter.allNotifyMatchSubscribed(sub, mid);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
