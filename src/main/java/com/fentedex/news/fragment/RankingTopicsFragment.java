/*
 * Shows a paged list of followable labels for one channel inside a load-state layout that switches
 * among loading, empty, error, network-error, timeout and content views. Each loadData call picks
 * an endpoint by channel id and passes the response through a response check. It then flattens the
 * response, filters it, drops repeats and sets follow state, and appends the collected batch to
 * datas, a list the adapter shares. Two bus subscriptions keep follow flags in step with changes
 * made elsewhere. Every subscription goes into one CompositeDisposable, which onDestroy hands to
 * RxBus.unregister.
 */
package com.fentedex.news.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.store.FollowStore;
import com.fentedex.news.follow.event.FollowEvent;
import com.fentedex.news.follow.event.FollowFlag;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.util.RxSchedulers;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.news.widget.CustomRefreshHeader;
import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;
import com.fentedex.news.widget.loading.core.LoadService;
import com.fentedex.news.widget.loading.core.LoadServiceBuilder;
import com.fentedex.news.widget.loading.callback.EmptyCallback;
import com.fentedex.news.widget.loading.callback.ErrorCallback;
import com.fentedex.news.widget.loading.callback.LoadingCallback;
import com.fentedex.news.widget.loading.callback.NetworkErrorCallback;
import com.fentedex.news.widget.loading.callback.TimeoutCallback;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.transsnet.news.more.ng.R;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public final class RankingTopicsFragment extends Fragment  implements OnLoadMoreListener {
    /**
     * Channel ids that choose the request in loadData; RECOMMENDED and POPULAR_ON_MORE also turn
     * off load-more in initRefreshLayout.
     */
    public static final String VIDEO  = "video";
    public static final String RECOMMENDED  = "recommended";
    public static final String POPULAR_ON_MORE  = "popular_on_more";

    /**
     * Argument key under which Factory.create stores the channel and onCreate reads it back.
     */
    public static final String CHANNELDATA = "CHANNELDATA";
    private ChannelData channelData;

    /**
     * Null until onCreateView runs, which is why every use checks it first.
     */
    private LoadService<?> loadService;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private FollowLabelAdapter adapter;
    /**
     * Every loaded label in load order, shared with the adapter, so appending here and notifying
     * is how new rows appear; its last element is the paging cursor.
     */
    private ArrayList<FollowLabelData> datas = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // enterMethod and exitMethod bracket the body, so exitMethod must stay the final
        // statement.
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Stays null when no arguments were set, and onViewCreated then throws.
            channelData = arguments.getParcelable(CHANNELDATA);
        }
        // On a single label's follow change, every adapter row with the same id takes the new
        // state and is redrawn with the "follow" payload, so rows that share an id all update.
        Disposable followDisposable = RxBus.EventBus.getInstance().toObservable(FollowEvent.class)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new Consumer<FollowEvent>() {
                    @Override
                    public final void accept(FollowEvent event) {
                        // Ignored while detached from a context or before the first adapter
                        // exists.
                        if (getContext() != null) {
                            FollowLabelAdapter adapter = RankingTopicsFragment.this.adapter;
                            if (adapter != null) {
                                final FollowLabelData followLabelData = event.label;
                                Iterable<FollowLabelData> items = adapter.items;
                                int index = 0;
                                for (FollowLabelData item : items) {
                                    // Matches by id string rather than equals; TextUtils.equals
                                    // also counts two null ids as equal.
                                    if (TextUtils.equals(item.id, followLabelData.id)) {
                                        item.setFollowed(followLabelData.isFollowed());
                                        adapter.notifyItemChanged(index, "follow");
                                    }
                                    index++;
                                }

                            }
                        }
                    }
                });
        // On a general follow change, each loaded label's flag is recomputed from the stored
        // followed list, which, unlike FollowStateMapper, also clears flags; then the whole list
        // is redrawn.
        Disposable followFlagDisposable = RxBus.EventBus.getInstance().toObservable(FollowFlag.class)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new Consumer<FollowFlag>() {
                    @Override
                    public final void accept(FollowFlag flag) {
                        // notify the 'Follow' button
                        List<FollowLabelData> followedLabels = FollowStore.getFollowedLabels();

                        for (FollowLabelData followLabelData : datas) {
                            followLabelData.isFollowed = followedLabels.contains(followLabelData);
                        }
                        FollowLabelAdapter adapter = RankingTopicsFragment.this.adapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, NoOpConsumer.INSTANCE);
        // Both subscriptions last as long as the fragment, not its view, and sit in the same
        // container that onDestroy passes to RxBus.unregister.
        compositeDisposable.addAll(followDisposable, followFlagDisposable);
        TraceMachine.exitMethod();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Paired with the two subscriptions made in onCreate and the page requests.
        RxBus.unregister(compositeDisposable);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(), "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", null);

        View view = inflater.inflate(R.layout.fragment_ranking_topics_list, container, false);
        // Loading is the default callback, so the loading view shows until the first loadData
        // result replaces it.
        this.loadService = new LoadServiceBuilder.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback(R.string.no_related_content, 0))
                .addCallback(new ErrorCallback())
                .addCallback(new NetworkErrorCallback())
                .addCallback(new TimeoutCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(view, new LoadServiceCallbacks.OnReloadListener() {
                    @Override
                    public final void onReload(View v) {
                        // Retry from an error or empty view: show loading again, then request the
                        // next page by the same cursor rules as any other load.
                        LoadService<?> loadService = RankingTopicsFragment.this.loadService;
                        if (loadService != null) {
                            loadService.showCallback(LoadingCallback.class);
                        }
                        RankingTopicsFragment.this.loadData();
                    }
                });

        // The fragment's root view is the layout from loadService, not the inflated view itself.
        View loadServiceView = loadService != null ? loadService.getLoadLayout() : null;
        TraceMachine.exitMethod();
        return loadServiceView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is filled only when a channel is present, before the null check below.
        ChannelData channelData = this.channelData;
        if (channelData != null) {
            TextView tvTitle = this.getView().findViewById(R.id.tv_title);
            tvTitle.setText(channelData.channelName);
        }

        // Runs before the null checks and treats a missing channel as a null id, which leaves
        // load-more enabled.
        initRefreshLayout();
        channelData = this.channelData;
        // A missing channel or activity fails here, after the refresh layout is set up but before
        // any adapter or request exists.
        if (channelData == null) {
            throw new NullPointerException();
        }

        String channelId = channelData.channelId;
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }

        // The adapter gets the datas list itself, so later addAll calls in loadData reach it
        // without a new adapter.
        this.adapter = new FollowLabelAdapter(channelId, activity, this.datas);
        RecyclerView list = this.getView().findViewById(R.id.list);
        list.setAdapter(this.adapter);
        // First page request for this view; later pages come from onLoadMore.
        this.loadData();
    }

    private final void initRefreshLayout() {
        ChannelData channelData = this.channelData;
        String channelId = null;
        if (channelData != null) {
            channelId = channelData.channelId;
        }

        SmartRefreshLayout refreshLayout = this.getView().findViewById(R.id.smartRefreshLayout);
        if (refreshLayout != null) {
            // Pull-to-refresh is off; the list only grows through load-more.
            refreshLayout.setEnableRefresh(false);
            // Paged channels load more on pull-up; recommended and popular come in one page.
            refreshLayout.setEnableLoadMore(!RECOMMENDED.equals(channelId) && !POPULAR_ON_MORE.equals(channelId));
            refreshLayout.setOnLoadMoreListener(this);
            refreshLayout.setRefreshHeader(new CustomRefreshHeader(this.getContext()));
        }
    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        // Each pull-up asks for the page after the last loaded label; loadData's callbacks release
        // the layout with finishLoadMore or finishLoadMoreWithNoMoreData.
        this.loadData();
    }

    @SuppressLint("CheckResult")
    private final void loadData() {
        ChannelData channelData = this.channelData;
        String channel;
        if (channelData != null) {
            channel = channelData.channelId;
        } else {
            channel = null;
        }

        // paging starts from the last loaded label, or from "first" when nothing is loaded yet
        String type = "";
        String lastId = "first";
        if (!this.datas.isEmpty()) {
            // Example: if the last loaded label has followType T and id X, the default branch
            // calls channelFollows(channel, T, X, 20, true); the video branch uses only X, and
            // recommended and popular use neither.
            type = this.datas.get(this.datas.size() - 1).followType;
            lastId = this.datas.get(this.datas.size() - 1).id;
        }

        Observable request;
        // Recommended asks for up to 50 labels at once, popular takes no paging arguments, and
        // video and every other channel page 20 at a time; a null channel falls through to
        // channelFollows with a null channel.
        if (TextUtils.equals(RECOMMENDED, channel)) {
            request = ServiceFactory.create(ApiService.class).recommendFollows("", 50);
        } else if (TextUtils.equals(POPULAR_ON_MORE, channel)) {
            request = ServiceFactory.create(ApiService.class)
                    .popularFollows();
        } else if (TextUtils.equals(VIDEO, channel)) {
            request = ServiceFactory.create(ApiService.class).videoFollows(lastId, 20);
        } else {
            request = ServiceFactory.create(ApiService.class)
                    .channelFollows(channel, type, lastId, 20, true);
        }

        // Read once per request and shared by the channel filter and the follow-state step, so
        // follows made while the request runs show up only through the bus events.
        List followedLabels = FollowStore.getFollowedLabels();
        // Added to compositeDisposable beside the bus subscriptions. Order: switch threads, check
        // each response, flatten its data into single labels, apply ChannelFilter, drop labels
        // already in datas by equals, mark followed ones, then collect into one list.
        compositeDisposable.add(request.compose(RxTransformers.ioToMain())
                .doOnNext(ResponseCheckConsumer.INSTANCE)
                .flatMap(ResponseToItemsMapper.INSTANCE)
                .filter(new ChannelFilter(channel, followedLabels))
                .filter(new Predicate() {
                    @Override
                    public final boolean test(Object item) {
                        FollowLabelData followLabelData = (FollowLabelData) item;
                        // Checked against datas as each label passes, so repeats across pages are
                        // dropped but duplicates inside one response are both kept, since datas
                        // grows only after toList.
                        return !RankingTopicsFragment.this.datas.contains(followLabelData);
                    }
                })
                .map(new FollowStateMapper(followedLabels))
                .toList()
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(Object value) {
                        List items = (List) value;
                        // Results that arrive after the fragment is detached or its view is
                        // destroyed are dropped; a new view loads the page again.
                        if (RankingTopicsFragment.this.getContext() != null && RankingTopicsFragment.this.getActivity() != null && RankingTopicsFragment.this.getView() != null) {
                            // Example: with 20 labels loaded, a page of 20 new ones makes 40 and
                            // calls finishLoadMore; a page whose labels are all filtered out
                            // leaves 20, takes the no-more-data branch and still shows content.
                            RankingTopicsFragment.this.datas.addAll(items);
                            // The empty view appears only when nothing has ever loaded, so an
                            // empty later page never hides existing rows.
                            if (RankingTopicsFragment.this.datas.isEmpty()) {
                                LoadService<?> loadService = RankingTopicsFragment.this.loadService;
                                if (loadService != null) {
                                    loadService.showCallback(EmptyCallback.class);
                                }

                            } else {
                                // An empty batch ends paging; no redraw is needed because datas
                                // did not change.
                                if (items.isEmpty()) {
                                    SmartRefreshLayout refreshLayout = RankingTopicsFragment.this.getView().findViewById(R.id.smartRefreshLayout);
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                } else {
                                    SmartRefreshLayout refreshLayout = RankingTopicsFragment.this.getView().findViewById(R.id.smartRefreshLayout);
                                    refreshLayout.finishLoadMore();
                                    FollowLabelAdapter adapter = RankingTopicsFragment.this.adapter;
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                LoadService<?> loadService = RankingTopicsFragment.this.loadService;
                                if (loadService != null) {
                                    loadService.showSuccess();
                                }

                            }
                        }
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(Object value) {
                        // Load-more is released on every error, but the error views appear only
                        // when no labels are loaded; with rows on screen the list stays as it is.
                        Throwable throwable = (Throwable) value;
                        if (RankingTopicsFragment.this.getContext() != null && RankingTopicsFragment.this.getActivity() != null && RankingTopicsFragment.this.getView() != null) {
                            SmartRefreshLayout refreshLayout = RankingTopicsFragment.this.getView().findViewById(R.id.smartRefreshLayout);
                            refreshLayout.finishLoadMore();
                            if (RankingTopicsFragment.this.datas.isEmpty()) {
                                // ConnectException and UnknownHostException show the network-error
                                // view, SocketTimeoutException shows the timeout view, and any
                                // other error shows the generic error view.
                                if (!(throwable instanceof ConnectException) && !(throwable instanceof UnknownHostException)) {
                                    if (throwable instanceof SocketTimeoutException) {
                                        LoadService<?> loadService = RankingTopicsFragment.this.loadService;
                                        if (loadService != null) {
                                            loadService.showCallback(TimeoutCallback.class);
                                        }
                                    } else {
                                        LoadService<?> loadService = RankingTopicsFragment.this.loadService;
                                        if (loadService != null) {
                                            loadService.showCallback(ErrorCallback.class);
                                        }
                                    }

                                } else {
                                    LoadService<?> loadService = RankingTopicsFragment.this.loadService;
                                    if (loadService != null) {
                                        loadService.showCallback(NetworkErrorCallback.class);
                                    }

                                }
                            }
                        }
                    }
                }));
    }

    public static final RankingTopicsFragment newInstance(ChannelData channel) {
        // Same as Factory.create.
        return Factory.create(channel);
    }

    public static final class Factory {
        /**
         * Never instantiated; only the static create is used.
         */
        private Factory() {

        }

        /**
         * Stores the channel under CHANNELDATA, where onCreate reads it back.
         */
        public static RankingTopicsFragment create(ChannelData channel) {
            RankingTopicsFragment fragment = new RankingTopicsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(CHANNELDATA, channel);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Reports start and stop to ApplicationStateMonitor with the class name and method
        // signature, in the same style as the TraceMachine calls.
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V", null, this);
    }
}
