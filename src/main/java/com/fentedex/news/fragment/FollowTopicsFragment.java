/*
 * Shows a paged list of follow labels for the channel passed in the arguments, fetched from an API
 * endpoint chosen by channelId, inside a LoadService wrapper that switches between loading, empty,
 * error and content states. onCreate reads the channel and subscribes to two bus events that keep
 * each label's follow flag in sync. onCreateView builds the wrapper, and onViewCreated sets the
 * title, the refresh layout and the adapter before the first loadData call. Each loadData appends
 * only unseen labels to datas, using its last item as the cursor. Bus subscriptions and requests
 * all go into one CompositeDisposable, which is handed off in onDestroy.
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
import com.fentedex.news.follow.event.FollowEvent;
import com.fentedex.news.follow.event.FollowFlag;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.store.FollowStore;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.util.RxSchedulers;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.news.widget.CustomRefreshHeader;
import com.fentedex.news.widget.loading.callback.EmptyCallback;
import com.fentedex.news.widget.loading.callback.ErrorCallback;
import com.fentedex.news.widget.loading.callback.LoadingCallback;
import com.fentedex.news.widget.loading.callback.NetworkErrorCallback;
import com.fentedex.news.widget.loading.callback.TimeoutCallback;
import com.fentedex.news.widget.loading.core.LoadService;
import com.fentedex.news.widget.loading.core.LoadServiceBuilder;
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

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

@Instrumented
public final class FollowTopicsFragment extends Fragment implements OnLoadMoreListener {

  /**
   * Key under which Factory.create stores the ChannelData in the arguments bundle; onCreate reads
   * it back under the same key.
   */
  public static final String CHANNELDATA = "CHANNELDATA";
  /**
   * channelId values that select the endpoint in loadData; RECOMMENDED and POPULAR_ON_MORE also
   * switch load-more off in initRefreshLayout.
   */
  public static final String RECOMMENDED = "recommended";
  public static final String POPULAR_ON_MORE = "popular_on_more";
  public static final String VIDEO = "video";

  private FollowTopicsAdapter adapter;

  private LoadService<?> loadService;

  /**
   * Labels loaded so far, in page order; the last entry's followType and id form the cursor for
   * the next page, and loadData drops incoming items already in this list.
   */
  private ArrayList<FollowLabelData> datas = new ArrayList<>();
  private ChannelData channelData;
  private final CompositeDisposable compositeDisposable = new CompositeDisposable();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if (bundle != null) {
      channelData = bundle.getParcelable(CHANNELDATA);
    }
    // A FollowEvent carries one label whose follow state changed; every entry in adapter.datas
    // with the same id gets the new flag and is rebound with the "follow" payload, so only that
    // part of the row redraws.
    Disposable followDisposable =
        RxBus.EventBus.getInstance()
            .toObservable(FollowEvent.class)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                    event -> {
                      // Events that arrive before onViewCreated creates the adapter, or after the
                      // fragment is detached, are dropped.
                      if (getContext() != null && adapter != null) {
                        // update the follow state of the matching label in the adapter's list
                        FollowLabelData followLabelData = event.label;
                        int index = 0;
                        for (FollowLabelData data : adapter.datas) {
                          if (TextUtils.equals(data.id, followLabelData.id)) {
                            data.setFollowed(followLabelData.isFollowed());
                            adapter.notifyItemChanged(index, "follow");
                          }
                          index++;
                        }
                      }
                    });
    // A FollowFlag recomputes every loaded label's flag from FollowStore (matched with
    // List.contains, so by equals) and then redraws the whole list. Unlike the FollowEvent
    // handler, it updates datas even before the adapter exists. NoOpConsumer as the error handler
    // means an error ends this subscription silently.
    Disposable followFlagDisposable =
        RxBus.EventBus.getInstance()
            .toObservable(FollowFlag.class)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                    event -> {
                      List<FollowLabelData> labels = FollowStore.getFollowedLabels();
                      for (FollowLabelData t : datas) {
                        t.isFollowed = labels.contains(t);
                      }
                      if (adapter != null) {
                        adapter.notifyDataSetChanged();
                      }
                    },
                NoOpConsumer.INSTANCE);
    compositeDisposable.addAll(followDisposable, followFlagDisposable);
    TraceMachine.exitMethod();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Passes the composite holding the bus subscriptions and every loadData request to
    // RxBus.unregister.
    RxBus.unregister(compositeDisposable);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    TraceMachine.enterMethod(getClass().getName(),
            "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;",
            null);
    View view = inflater.inflate(R.layout.fragment_followtopics_list, container, false);

    // The default callback is LoadingCallback, so the wrapper shows loading until loadData picks
    // another state. The retry listener shows loading again and calls loadData; error states only
    // appear while datas is empty, so a retry asks for the first page.
    loadService = new LoadServiceBuilder.Builder()
            .addCallback(new LoadingCallback())
            .addCallback(new EmptyCallback(R.string.no_related_content, 0))
            .addCallback(new ErrorCallback())
            .addCallback(new NetworkErrorCallback())
            .addCallback(new TimeoutCallback())
            .setDefaultCallback(LoadingCallback.class)
            .build()
            .register(view, v -> {
              if (loadService != null) {
                loadService.showCallback(LoadingCallback.class);
              }
              loadData();
            });
    // The fragment's root is the load layout that wraps the inflated view, so getView() later
    // returns that wrapper, and findViewById still reaches tv_title, list and smartRefreshLayout
    // inside it.
    View loadLayout = loadService != null ? loadService.getLoadLayout() : null;
    TraceMachine.exitMethod();
    return loadLayout;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (channelData != null) {
      TextView textView = getView().findViewById(R.id.tv_title);
      textView.setText(channelData.channelName);
    }
    initRefreshLayout();
    final String channelId = channelData.channelId;
    FragmentActivity activity = getActivity();
    if (activity == null) {
      throw new NullPointerException();
    }
    // The adapter receives the channelId and the datas list that loadData appends to before it
    // calls notifyDataSetChanged.
    adapter = new FollowTopicsAdapter(channelId, activity, datas);
    RecyclerView listView = getView().findViewById(R.id.list);
    listView.setAdapter(adapter);
    // On a new fragment datas is empty, so this requests the first page; if only the view is
    // recreated, datas keeps its earlier items and the request continues after the last one.
    loadData();
  }

  private void initRefreshLayout() {
    // Pull-to-refresh is always off; the list only grows through load-more paging.
    boolean isEnableRefresh = false;
    String channelId = channelData != null ? channelData.channelId : null;
    SmartRefreshLayout smartRefreshLayout = getView().findViewById(R.id.smartRefreshLayout);
    if (smartRefreshLayout != null) {
      smartRefreshLayout.setEnableRefresh(isEnableRefresh);
      // Load-more stays on for every channel except the recommended and popular ones, which use no
      // cursor; for example "video" or a null channelId keeps it on.
      smartRefreshLayout.setEnableLoadMore(
              !TextUtils.equals(RECOMMENDED, channelId) &&
                      !TextUtils.equals(POPULAR_ON_MORE, channelId));
      smartRefreshLayout.setOnLoadMoreListener(this);
      smartRefreshLayout.setRefreshHeader(new CustomRefreshHeader(getContext()));
    }
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    loadData();
  }

  @SuppressLint("CheckResult")
  private void loadData() {
    // Cursor: with datas empty, type is "" and lastId is "first"; otherwise both come from the
    // last item. For example, if the last item has id "42" and followType "t", a normal channel
    // calls channelFollows(channelId, "t", "42", 20, true).
    final String channelId = channelData != null ? channelData.channelId : null;
    Observable observable;
    String type = "";
    String lastId = "first";
    if (!datas.isEmpty()) {
      type = datas.get(datas.size() - 1).followType;
      lastId = datas.get(datas.size() - 1).id;
    }
    // Recommended asks for 50 items with no cursor, popular takes no arguments, video pages by
    // lastId in 20s, and any other channel uses the full cursor in 20s.
    if (TextUtils.equals(RECOMMENDED, channelId)) {
      observable = ServiceFactory.create(ApiService.class).recommendFollows("", 50);
    } else if (TextUtils.equals(POPULAR_ON_MORE, channelId)) {
      observable = ServiceFactory.create(ApiService.class).popularFollows();
    } else if (TextUtils.equals(VIDEO, channelId)) {
      observable = ServiceFactory.create(ApiService.class).videoFollows(lastId, 20);
    } else {
      observable = ServiceFactory.create(ApiService.class).channelFollows(channelId, type, lastId, 20, true);
    }
    // The followed labels are read once per request, so the channel filter and the followed-state
    // mapper see the same snapshot.
    final List<FollowLabelData> followedLabels = FollowStore.getFollowedLabels();
    // A bizCode other than 10000 throws in doOnNext and takes the error branch. Each label is then
    // checked on its own, skipped if datas already holds an equal one, and marked followed if
    // needed. toList gathers the survivors into one list when the response stream completes, so
    // the list may be empty.
    compositeDisposable.add(observable
            .compose(RxTransformers.ioToMain())
            .doOnNext(ResponseCheckConsumer.INSTANCE)
            .flatMap(ListFlatMapper.INSTANCE)
            .filter(new ChannelFilter<>(channelId, followedLabels))
            .filter(t -> !datas.contains(t))
            .map(new FollowedStateMapper<>(followedLabels))
            .toList()
            .subscribe((Consumer<List<FollowLabelData>>) list -> {
              // The response may land after detach or after the view is destroyed. Then the handler
              // does nothing, and a new view loads the page again.
              if (getContext() == null || getActivity() == null || getView() == null) return;
              // An empty page with nothing loaded shows the empty state. An empty page after
              // earlier pages (for example, 20 items all already present) marks the footer as
              // having no more data. Otherwise the footer finishes normally and the adapter
              // redraws.
              datas.addAll(list);
              if (datas.isEmpty()) {
                if (loadService != null) {
                  loadService.showCallback(EmptyCallback.class);
                }
              } else {
                if (list.isEmpty()) {
                  ((SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout)).finishLoadMoreWithNoMoreData();
                } else {
                  ((SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout)).finishLoadMore();
                  if (adapter != null) {
                    adapter.notifyDataSetChanged();
                  }
                }
                if (loadService != null) {
                  loadService.showSuccess();
                }
              }
            }, throwable -> {
              // The load-more spinner always stops. The list is replaced by an error state only
              // when nothing has been loaded yet. Connection and unknown-host failures show the
              // network error, socket timeouts show the timeout view, and anything else, including
              // a bad bizCode, shows the generic error.
              if (getContext() == null || getActivity() == null || getView() == null) return;
              ((SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout)).finishLoadMore();
              if (datas.isEmpty()) {
                if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
                  if (loadService != null) {
                    loadService.showCallback(NetworkErrorCallback.class);
                  }
                } else if (throwable instanceof SocketTimeoutException) {
                  if (loadService != null) {
                    loadService.showCallback(TimeoutCallback.class);
                  }
                } else {
                  if (loadService != null) {
                    loadService.showCallback(ErrorCallback.class);
                  }
                }
              }
            }));
  }

  public static FollowTopicsFragment newInstance(final ChannelData channelData) {
    return FollowTopicsFragment.Factory.create(channelData);
  }

  /**
   * Stores the channel in the arguments bundle rather than a field, so the framework restores it
   * when it recreates the fragment and onCreate can read it again.
   */
  public static final class Factory {
    private Factory() {}
    public static FollowTopicsFragment create(ChannelData channel) {
      FollowTopicsFragment fragment = new FollowTopicsFragment();
      Bundle bundle = new Bundle();
      bundle.putParcelable(CHANNELDATA, channel);
      fragment.setArguments(bundle);
      return fragment;
    }
  }

  /**
   * The framework needs a public no-argument constructor to recreate the fragment, and the channel
   * then comes from the restored arguments.
   */
  public FollowTopicsFragment() {
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reports start and stop to the monitoring agent under the class name and method signature.
    ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
  }

  @Override
  public void onStop() {
    super.onStop();
    ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
  }
}
