/*
 * Base for fragments that show a pageable video list backed by VideolistPresenter. initView puts a
 * state overlay (loading, empty, error, no connection) over the refresh layout, installs a custom
 * header and footer, attaches a VideoListAdapter and then calls the subclass hook childInitView.
 * Refresh and load-more gestures go through onRefresh and onLoadMore to the presenter, keyed by
 * channel id. The presenter answers through the View methods such as refreshComplete,
 * finishLoadMore and showCallback. From onAttach to onDetach the fragment listens on the app event
 * bus for likes and comment successes and passes them on to the presenter.
 */
package com.fentedex.news.video.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.common.mvpbase.BaseFragment;
import com.fentedex.news.App;
import com.fentedex.news.data.BaseCommentSuccess;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.util.DrawableUtils;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.util.TimeUtils;
import com.fentedex.news.util.prefs.AppPreferences;
import com.fentedex.news.video.contract.VideolistContract;
import com.fentedex.news.video.like.VideoLike;
import com.fentedex.news.video.list.VideoListAdapter;
import com.fentedex.news.video.model.VideolistModel;
import com.fentedex.news.video.presenter.VideolistPresenter;
import com.fentedex.news.vskit.callback.EmptyDataCallback;
import com.fentedex.news.vskit.callback.NoConnectCallback;
import com.fentedex.news.widget.CustomRefreshHeader;
import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;
import com.fentedex.news.widget.loading.callback.LoadingCallback;
import com.fentedex.news.widget.loading.core.LoadService;
import com.fentedex.news.widget.loading.core.LoadServiceBuilder;
import com.news.player.manager.PlayerManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ng.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseVideoListFragment extends BaseFragment<VideolistPresenter, VideolistModel> implements VideolistContract.View, OnRefreshLoadMoreListener {
    /**
     * Used as the load-more footer of the refresh layout. finishLoadMoreWithNoMoreData changes its
     * text.
     */
    private CustomRefreshHeader footer;
    /**
     * Stays null until initLoadSir runs from initView, and the show methods do nothing while it is
     * null.
     */
    private LoadService<?> loadService;
    private VideoListAdapter videoListAdapter;
    /**
     * Starts as "", but onCreate may set it to a null argument, so loadMore and onRefresh turn
     * null back into "".
     */
    private String channelId = "";
    /**
     * Kept as one instance so a subclass can style it, as RelatedVideoListFragment does in
     * onCreate, before initLoadSir adds it as the first overlay state.
     */
    private final LoadingCallback loadingCallback = new LoadingCallback();
    /**
     * Collects the bus subscriptions made in onAttach, and onDetach passes it to RxBus.unregister.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void initView(View view) {
        initView();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    /**
     * Pages by channel by default, and subclasses override it with their own queries.
     */
    public void loadMore() {
        this.mPresenter.loadMore(this.channelId == null ? "" : this.channelId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Stops any video that is playing before the presenter reloads the channel.
        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager != null) {
            playerManager.stop();
        }
        this.mPresenter.refresh(this.channelId == null ? "" : this.channelId);
    }

    /**
     * autoRefresh plays the layout's refresh animation and reaches onRefresh through the listener
     * that initView registers.
     */
    public final void refreshData() {
        RecyclerView recyclerView = getView().findViewById(R.id.ry);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        SmartRefreshLayout smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void finishLoadMore() {
        SmartRefreshLayout smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        SmartRefreshLayout smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // With more than 10 items the footer says there are no more videos, and with 10 or fewer
        // it shows empty text. For example, 8 items give "" and 11 give the message.
        if (this.mPresenter.getDatalist().size() > 10) {
            if (this.footer != null) {
                Context context = getContext();
                this.footer.setNoMoreDataText(context != null ? context.getString(R.string.no_more_videos) : null);
            }
        } else {
            if (this.footer != null) {
                this.footer.setNoMoreDataText("");
            }
        }
        if (this.footer != null) {
            this.footer.setNoMoreData(true);
        }
    }

    @Override
    public void showSuccess() {
        if (this.loadService != null) {
            this.loadService.showSuccess();
        }
    }

    @Override
    public void showCallback(Class<? extends LoadServiceCallbacks> callback) {
        if (this.loadService != null) {
            this.loadService.showCallback(callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ListVideo returned;
        if (data != null) {
            // When there is no result intent, returned stays null, and a list video whose own id
            // is null then counts as a match.
            returned = data.getParcelableExtra("video");
        } else {
            returned = null;
        }
        Iterable<BaseData> datalist = this.mPresenter.getDatalist();
        // Restart playback of the returned video at its position in the list.
        int index = 0;
        for (BaseData baseData : datalist) {
            if (baseData instanceof ListVideo) {
                ListVideo video = (ListVideo) baseData;
                String returnedId = returned != null ? returned.id : null;
                boolean sameId = video.id == null ? returnedId == null : video.id.equals(returnedId);
                // Every matching video that is not played through the YouTube API is restarted,
                // not only the first one.
                if (sameId && !video.use_youtube_api) {
                    startPlayIndex(index);
                }
            }
            index++;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Defaults to true, so autoplay on mobile data is allowed until the preference is set.
        boolean autoplayNonWifi = AppPreferences.getPreferences().getBoolean("autoplay_non_wifi", true);
        PlayerManager.getInstance(App.instance).setAutoPlayOnMobileData(autoplayNonWifi);
    }

    /**
     * Runs after 100 ms and reads the adapter only then, so a null adapter is skipped. "play" goes
     * to notifyItemChanged as a partial-update payload for that position.
     */
    public void startPlayIndex(final int position) {
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public final void run() {
                VideoListAdapter videoListAdapter = BaseVideoListFragment.this.getVideoListAdapter();
                if (videoListAdapter != null) {
                    videoListAdapter.notifyItemChanged(position, "play");
                }
            }
        }, 100L);
    }

    @Override
    public void refreshComplete(boolean success, int count) {
        Context context = getContext();
        if (context != null) {
            if (count <= 0 || !success) {
                ((SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout)).finishRefresh();
                return;
            }
            String message = TimeUtils.format(context, R.string.n_new_videos, count);
            Drawable icon = DrawableUtils.tint(context, R.drawable.ic_check_white_24dp, Color.WHITE);
            SmartRefreshLayout smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
            smartRefreshLayout.finishRefreshWithTip(true, icon, message, getResources().getDrawable(R.drawable.bg_new_article_warning));
        }
    }

    /**
     * Ends the refresh as failed, with a no-network tip on a blue-grey background and no icon.
     */
    public void showTopBarNoNetwork() {
        Context context = getContext();
        if (context != null) {
            SmartRefreshLayout smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
            String message = context.getString(R.string.no_network);
            smartRefreshLayout.finishRefreshWithTip(false, null, message, new ColorDrawable(getResources().getColor(R.color.blue_grey)));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.channelId = arguments.getString("ARG_CHANNEL_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_videolist_list, viewGroup, false);
    }

    /**
     * initLoadSir runs first so the overlay is registered on the refresh layout before the header,
     * footer and listener are set on it. It throws when the fragment has no activity, because the
     * adapter needs one. childInitView comes last so that subclasses see the adapter and the
     * configured layout.
     */
    protected void initView() {
        initLoadSir();
        Context context = getContext();
        String noMoreText = null;
        this.footer = new CustomRefreshHeader(context);
        CustomRefreshHeader customRefreshHeader = this.footer;
        Context footerContext = customRefreshHeader != null ? customRefreshHeader.getContext() : null;
        if (footerContext != null) {
            noMoreText = footerContext.getString(R.string.no_more_videos);
        }
        customRefreshHeader.setNoMoreDataText(noMoreText);
        SmartRefreshLayout smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
        if (smartRefreshLayout != null) {
            NewsHeader newsHeader = new NewsHeader(smartRefreshLayout.getContext());
            Context layoutContext = smartRefreshLayout.getContext();
            newsHeader.setLoadingText(layoutContext != null ? layoutContext.getString(R.string.loading_more) : null);
            smartRefreshLayout.setRefreshHeader(newsHeader);
            if (this.footer == null) {
                throw new NullPointerException();
            }
            smartRefreshLayout.setRefreshFooter(this.footer);
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
            smartRefreshLayout.setEnableLoadMore(true);
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        // The adapter gets the presenter as well, so list items can act on the same data the
        // presenter holds.
        this.videoListAdapter = new VideoListAdapter(this, activity, this.mPresenter);
        RecyclerView recyclerView = getView().findViewById(R.id.ry);
        if (recyclerView != null) {
            recyclerView.setAdapter(this.videoListAdapter);
        }
        childInitView();
    }

    protected final String getChannelId() {
        return this.channelId;
    }

    protected final void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    protected final VideoListAdapter getVideoListAdapter() {
        return this.videoListAdapter;
    }

    protected final void setVideoListAdapter(VideoListAdapter videoListAdapter) {
        this.videoListAdapter = videoListAdapter;
    }

    public LoadingCallback getLoadingCallback() {
        return this.loadingCallback;
    }

    private final void initLoadSir() {
        // Loading is the default state, so the list shows it until the presenter calls showSuccess
        // or showCallback. A retry from the overlay shows loading again and then calls loadData,
        // which each subclass implements.
        this.loadService = new LoadServiceBuilder.Builder()
                .addCallback(getLoadingCallback())
                .addCallback(new EmptyDataCallback(R.string.no_recent_videos))
                .addCallback(new NoRecentVideosView())
                .addCallback(new ErrorView())
                .addCallback(new NoConnectCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(getView().findViewById(R.id.smartRefreshLayout),
                        new LoadServiceCallbacks.OnReloadListener() {
                    @Override
                    public final void onReload(View view) {
                        LoadService<?> service = BaseVideoListFragment.this.loadService;
                        if (service != null) {
                            service.showCallback(LoadingCallback.class);
                        }
                        BaseVideoListFragment.this.loadData();
                    }
                });
    }

    public final CompositeDisposable getCompositeDisposable() {
        return this.compositeDisposable;
    }

    public final void setCompositeDisposable(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Events are delivered on the main thread, so the presenter updates run there. The liked
        // video is passed on as it arrived.
        Disposable likeDisposable = RxBus.EventBus.getInstance().toObservable(VideoLike.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<VideoLike>() {
            @Override
            public final void accept(VideoLike videoLike) {
                BaseVideoListFragment.this.mPresenter.updateLike(videoLike.video);
            }
        });
        Disposable commentDisposable = RxBus.EventBus.getInstance().toObservable(BaseCommentSuccess.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<BaseCommentSuccess>() {
            @Override
            public final void accept(BaseCommentSuccess event) {
                // Comment events with no post id are ignored.
                String postId = event.postId;
                if (postId != null) {
                    BaseVideoListFragment.this.mPresenter.updateComment(postId);
                }
            }
        });
        // The subscriptions are kept only while the container exists, because onDetach releases
        // them through it.
        if (this.compositeDisposable != null) {
            this.compositeDisposable.addAll(likeDisposable, commentDisposable);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.unregister(this.compositeDisposable);
    }

    /**
     * Called at the end of initView, after the adapter is set on the RecyclerView.
     */
    public abstract void childInitView();
}
