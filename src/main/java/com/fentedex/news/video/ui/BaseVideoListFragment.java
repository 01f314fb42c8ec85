package com.fentedex.news.video.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

/**
 * Base for video list screens. Subclasses supply loadData and childInitView. This fragment
 * registers itself on the refresh layout for refresh and load-more callbacks.
 */
public abstract class BaseVideoListFragment extends BaseFragment<VideolistPresenter, VideolistModel> implements VideolistContract.View, OnRefreshLoadMoreListener {
    private CustomRefreshHeader footer;
    private LoadService<?> loadService;
    private VideoListAdapter videoListAdapter;
    /**
     * Starts as "", but onCreate may set it to null when the argument is missing. That is why
     * loadMore and onRefresh map null back to "".
     */
    private String channelId = "";
    private final LoadingCallback loadingCallback = new LoadingCallback();
    /**
     * Holds the RxBus subscriptions made in onAttach; onDetach releases them.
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

    public void loadMore() {
        ((VideolistPresenter) this.mPresenter).loadMore(this.channelId == null ? "" : this.channelId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Playback stops before the list is requested again, so no video keeps playing while its
        // list is replaced.
        PlayerManager playerManager = PlayerManager.getInstance();
        if (playerManager != null) {
            playerManager.stop();
        }
        ((VideolistPresenter) this.mPresenter).refresh(this.channelId == null ? "" : this.channelId);
    }

    public final void refreshData() {
        // Scrolls to the top before calling the refresh layout.
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.ry);
        if (!(recyclerView == null || recyclerView == null)) {
            recyclerView.scrollToPosition(0);
        }
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void finishLoadMore() {
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore(true);
        }
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The footer's no-more text shows only past 10 loaded items. With 8 items the footer stays
        // blank; with 12 it reads "no more videos".
        if (((VideolistPresenter) this.mPresenter).getDatalist().size() > 10) {
            CustomRefreshHeader customRefreshHeader = this.footer;
            if (customRefreshHeader != null) {
                Context context = getContext();
                customRefreshHeader.setNoMoreDataText(context != null ? context.getString(R.string.no_more_videos) : null);
            }
        } else {
            CustomRefreshHeader customRefreshHeader2 = this.footer;
            if (customRefreshHeader2 != null) {
                customRefreshHeader2.setNoMoreDataText("");
            }
        }
        CustomRefreshHeader customRefreshHeader3 = this.footer;
        if (customRefreshHeader3 != null) {
            customRefreshHeader3.setNoMoreData(true);
        }
    }

    @Override
    public void showSuccess() {
        LoadService<?> loadService2 = this.loadService;
        if (loadService2 != null) {
            loadService2.showSuccess();
        }
    }

    @Override
    public void showCallback(Class<? extends LoadServiceCallbacks> callback) {
        LoadService<?> loadService2 = this.loadService;
        if (loadService2 != null) {
            loadService2.showCallback(callback);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ListVideo listVideo;
        // data is null when the started screen returns no result. Then only list entries whose id
        // is also null match.
        if (data != null) {
            listVideo = (ListVideo) data.getParcelableExtra("video");
        } else {
            listVideo = null;
        }
        Iterable<BaseData> datalist = ((VideolistPresenter) this.mPresenter).getDatalist();
        // Restart playback of the returned video at its position in the list.
        int index = 0;
        // index counts every entry, videos or not, so it is the position in the presenter's data
        // list.
        for (BaseData baseData : datalist) {
            if (baseData instanceof ListVideo) {
                ListVideo listVideo2 = (ListVideo) baseData;
                String returnedId = listVideo != null ? listVideo.id : null;
                boolean sameId = listVideo2.id == null ? returnedId == null : listVideo2.id.equals(returnedId);
                // YouTube-API entries are never restarted. Every entry with a matching id is
                // restarted, not only the first.
                if (sameId && !listVideo2.use_youtube_api) {
                    startPlayIndex(index);
                }
            }
            index++;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, so a changed setting applies on return. An unset preference counts
        // as true.
        boolean autoplayNonWifi = AppPreferences.getPreferences().getBoolean("autoplay_non_wifi", true);
        PlayerManager.getInstance((Application) App.instance).setAutoPlayOnMobileData(autoplayNonWifi);
    }

    /**
     * Rebinds the item with the "play" payload after 100 ms. Nothing happens if the adapter is not
     * built yet.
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
            // A failed refresh, or one with no new items, only ends the refresh, with no banner.
            if (count <= 0 || !success) {
                ((SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout)).finishRefresh();
                return;
            }
            // With count 3 the banner shows the n_new_videos text formatted with 3.
            String message = TimeUtils.format(context, R.string.n_new_videos, Integer.valueOf(count));
            Drawable icon = DrawableUtils.tint(context, R.drawable.ic_check_white_24dp, -1);
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
            smartRefreshLayout.finishRefreshWithTip(true, icon, message, getResources().getDrawable(R.drawable.bg_new_article_warning));
        }
    }

    public void showTopBarNoNetwork() {
        Context context = getContext();
        if (context != null) {
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
            String string = context.getString(R.string.no_network);
            // Unlike the success banner, this one has no icon and a plain blue-grey background.
            smartRefreshLayout.finishRefreshWithTip(false, null, string, new ColorDrawable(getResources().getColor(R.color.blue_grey)));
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
     * Order matters. The footer exists before it is set on the layout, and the adapter needs the
     * presenter. childInitView runs last, so subclass settings override the ones made here.
     */
    protected void initView() {
        initLoadSir();
        Context context = getContext();
        String str = null;
        this.footer = new CustomRefreshHeader(context);
        CustomRefreshHeader customRefreshHeader = this.footer;
        Context context2 = customRefreshHeader != null ? customRefreshHeader.getContext() : null;
        if (context2 != null) {
            str = context2.getString(R.string.no_more_videos);
        }
        customRefreshHeader.setNoMoreDataText(str);
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout);
        if (smartRefreshLayout != null) {
            NewsHeader newsHeader = new NewsHeader(smartRefreshLayout.getContext());
            Context context3 = smartRefreshLayout.getContext();
            newsHeader.setLoadingText(context3 != null ? context3.getString(R.string.loading_more) : null);
            smartRefreshLayout.setRefreshHeader(newsHeader);
            CustomRefreshHeader customRefreshHeader2 = this.footer;
            if (customRefreshHeader2 == null) {
                throw new NullPointerException();
            }
            smartRefreshLayout.setRefreshFooter(customRefreshHeader2);
            smartRefreshLayout.setOnRefreshLoadMoreListener(this);
            smartRefreshLayout.setEnableLoadMore(true);
        }
        // The adapter needs an attached activity; without one this throws.
        Fragment fragment = this;
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        VideolistPresenter videolistPresenter = (VideolistPresenter) this.mPresenter;
        this.videoListAdapter = new VideoListAdapter(fragment, activity, videolistPresenter);
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.ry);
        if (recyclerView != null) {
            recyclerView.setAdapter(this.videoListAdapter);
        }
        childInitView();
    }

    protected final String getChannelId() {
        return this.channelId;
    }

    protected final void setChannelId(String str) {
        this.channelId = str;
    }

    /**
     * Null until initView has run.
     */
    protected final VideoListAdapter getVideoListAdapter() {
        return this.videoListAdapter;
    }

    protected final void setVideoListAdapter(VideoListAdapter videoListAdapter2) {
        this.videoListAdapter = videoListAdapter2;
    }

    public LoadingCallback getLoadingCallback() {
        return this.loadingCallback;
    }

    /**
     * The loading view is shown by default. A reload tap shows loading again and then calls
     * loadData.
     */
    private final void initLoadSir() {
        this.loadService = new LoadServiceBuilder.Builder()
                .addCallback((LoadServiceCallbacks) getLoadingCallback())
                .addCallback((LoadServiceCallbacks) new EmptyDataCallback(R.string.no_recent_videos))
                .addCallback((LoadServiceCallbacks) new NoRecentVideosView())
                .addCallback((LoadServiceCallbacks) new ErrorView())
                .addCallback((LoadServiceCallbacks) new NoConnectCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register((SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout),
                        (LoadServiceCallbacks.OnReloadListener) new LoadServiceCallbacks.OnReloadListener() {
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

    public final void setCompositeDisposable(CompositeDisposable compositeDisposable2) {
        this.compositeDisposable = compositeDisposable2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Like events update the presenter's data by video id.
        Disposable playDisposable = RxBus.EventBus.getInstance().toObservable(VideoLike.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<VideoLike>() {
            @Override
            public final void accept(VideoLike videoLike) {
                BaseVideoListFragment.this.mPresenter.updateLike(videoLike.video);
            }
        });
        Disposable commentDisposable = RxBus.EventBus.getInstance().toObservable(BaseCommentSuccess.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<BaseCommentSuccess>() {
            @Override
            public final void accept(BaseCommentSuccess o) {
                String postId = o.postId;
                // Comment events without a postId are ignored.
                if (postId != null) {
                    BaseVideoListFragment.this.mPresenter.updateComment(postId);
                }
            }
        });
        CompositeDisposable compositeDisposable2 = this.compositeDisposable;
        if (compositeDisposable2 != null) {
            // Both subscriptions are collected so that onDetach can unsubscribe them together.
            compositeDisposable2.addAll(playDisposable, commentDisposable);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        RxBus.unregister(this.compositeDisposable);
    }

    /**
     * Called at the end of initView, after the refresh layout and adapter are set up.
     */
    public abstract void childInitView();
}
