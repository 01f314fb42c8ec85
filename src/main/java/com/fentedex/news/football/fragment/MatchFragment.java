/*
 * Shows one paged, pull-to-refresh list of football matches whose mode comes from the title
 * argument: Subscribed, Matches (filtered by followId), Schedule or Results. refresh, loadMore and
 * loadHistory each pick a matchIndex cursor and a history value. loadData then subscribes to
 * requestMatches and merges each page into matches, the list handed to MatchAdapter. Two marker
 * rows, loading and nomore, sit at the tail of that same list to show paging state. A local
 * broadcast receiver flips subscribe flags on listed rows and tracks the subscribed count for a
 * listening activity. It also marks the Subscribed page for a reload the next time that page
 * becomes visible.
 */
package com.fentedex.news.football.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.news.football.GroupHeaderDecoration;
import com.fentedex.news.football.adapter.MatchAdapter;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.util.TimeUtils;
import com.fentedex.news.util.prefs.AppPreferences;
import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;
import com.fentedex.news.widget.loading.core.LoadService;
import com.fentedex.news.widget.loading.core.LoadServiceBuilder;
import com.fentedex.news.widget.loading.callback.EmptyCallback;
import com.fentedex.news.widget.loading.callback.ErrorCallback;
import com.fentedex.news.widget.loading.callback.LoadingCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.transsnet.news.more.ng.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements Runnable so the delayed dismissal of the first-run hint can be posted and removed
 * using this fragment as the key.
 */
public class MatchFragment extends LazyBaseFragment implements Runnable {

    public static final String TITLE_SUBSCRIBED = "Subscribed";
    public static final String TITLE_MATCHES = "Matches";
    public static final String TITLE_SCHEDULE = "Schedule";
    public static final String TITLE_RESULTS = "Results";

    private static final String TITLE = "title";
    private static final String MATCH_FIRST = "MATCH_FIRST";
    /**
     * Only the two-argument newInstance sets FOLLOW_ID; with the one-argument form, followId stays
     * null.
     */
    private static final String FOLLOW_ID = "FOLLOW_ID";

    private String title;
    private String followId;

    private MatchAdapter mAdapter;

    private SmartRefreshLayout mRefresh;
    private RecyclerView mList;

    private CompositeDisposable mCompositeDisposable;
    /**
     * Passed to MatchAdapter. Each mutation here is followed by a notify call on mAdapter.
     */
    private ArrayList<Match> matches = new ArrayList<>();
    private LoadService loadService;
    private MatchReceiver receiver;
    private LinearLayout mLlHint;
    private View mTint;
    /**
     * Set in onAttach only when the host activity implements SubscribedNumListener, and cleared in
     * onDetach.
     */
    private SubscribedNumListener subscribedNumListener;

    public static MatchFragment newInstance(String title) {
        MatchFragment fragment = new MatchFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public static MatchFragment newInstance(String title, String followId) {
        MatchFragment fragment = new MatchFragment();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(FOLLOW_ID, followId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Subscribed total from the last Subscribed response, then moved by one for each subscribe or
     * unsubscribe broadcast.
     */
    private int count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString(TITLE);
            followId = getArguments().getString(FOLLOW_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_matchbean_list, container, false);
        // Picks the empty-page text by mode. A title outside the four constants leaves resid at 0.
        int resid = 0;
        if (title.equals(TITLE_SUBSCRIBED)) {
            resid = R.string.empty_subscribed;
        } else if (title.equals(TITLE_MATCHES)) {
            resid = R.string.empty_matches;
        } else if (title.equals(TITLE_SCHEDULE)) {
            resid = R.string.emptu_schedule;
        } else if (title.equals(TITLE_RESULTS)) {
            resid = R.string.empty_results;
        }
        LoadServiceBuilder.Builder builder = new LoadServiceBuilder.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback(resid, 0))
                .addCallback(new ErrorCallback());
        // Starts on the loading page. The reload listener shows that page again and runs refresh
        // from the first cursor.
        builder.defaultCallback = LoadingCallback.class;
        loadService = builder.build()
                .register(view, new LoadServiceCallbacks.OnReloadListener() {
                    @Override
                    public final void onReload(View v) {
                        loadService.showCallback(LoadingCallback.class);
                        refresh();
                    }
                });
        return loadService.loadLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the Subscribed page loads as soon as its view exists.
        if (title.equals(TITLE_SUBSCRIBED)) {
            loadData();
        }
    }

    private Match loading;
    /**
     * Marker rows that carry only a match id. loading sits at the tail while more pages may
     * follow, and nomore replaces it once a load-more returns nothing.
     */
    private Match nomore = new Match();

    @Override
    protected void loadData() {
        // A fresh loading marker is made on each call, while nomore is reused. Their ids are set
        // before refresh so the rows are told apart from real matches.
        loading = new Match();
        nomore.setMatchId("no_more_data");
        loading.setMatchId("loading_type");
        refresh();
    }

    @Override
    protected void initView(View view) {
        mRefresh = view.findViewById(R.id.refresh);
        mList = view.findViewById(R.id.list);
        mLlHint = view.findViewById(R.id.ll_hint);
        mTint = view.findViewById(R.id.v_tint);

        SharedPreferences sharedPreferences = AppPreferences.getPreferences();
        boolean isFirst = sharedPreferences.getBoolean(MATCH_FIRST, true);
        // The hint shows only on the Recommend page of Matches, and only until MATCH_FIRST is
        // stored as false. That happens on a tap of the tint or after 5000 ms through run.
        if (TITLE_MATCHES.equals(title) && "Recommend".equals(followId) && isFirst) {
            mLlHint.setVisibility(View.VISIBLE);
            mTint.setVisibility(View.VISIBLE);
            ThreadUtil.postDelayed(this, 5000);
            mTint.setOnClickListener(v -> {
                mLlHint.setVisibility(View.GONE);
                mTint.setVisibility(View.GONE);
                mTint.setOnClickListener(null);
                AppPreferences.getPreferences().edit().putBoolean(MATCH_FIRST, false).apply();
                // Cancels the pending run so the delayed dismissal does not repeat the work.
                ThreadUtil.removeCallbacks(MatchFragment.this);
            });
        }

        initRefresh();

        // Load-more requests from the adapter go through the same loadMore as the refresh layout's
        // listener, which initRefresh disables.
        mAdapter = new MatchAdapter(this, title, matches, new MatchAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                MatchFragment.this.loadMore();
            }
        });
        mList.addItemDecoration(new GroupHeaderDecoration(getContext()));
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setAdapter(mAdapter);
    }

    @Override
    public void run() {
        // mLlHint is null only if initView never ran. Otherwise the hint views are hidden and the
        // flag is written even if the hint was already dismissed.
        if (mLlHint != null) {
            mLlHint.setVisibility(View.GONE);
            mTint.setVisibility(View.GONE);
            mTint.setOnClickListener(null);
            AppPreferences.getPreferences().edit().putBoolean(MATCH_FIRST, false).apply();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending hint dismissal and the requests in flight so they cannot touch views
        // after destroy.
        ThreadUtil.removeCallbacks(this);
        dispose();
    }

    private void initRefresh() {
        mRefresh.setEnableRefresh(true);
        // Built-in load-more is off, so paging is driven by the adapter's LoadMoreListener.
        mRefresh.setEnableLoadMore(false);
        NewsHeader header = new NewsHeader(getContext());
        // In Matches mode a pull fetches earlier matches, so the header text reads as loading more
        // rather than refresh.
        if (TITLE_MATCHES.equals(title)) {
            header.setLoadingText(getResources().getString(R.string.loading_more));
        } else {
            header.setLoadingText(getResources().getString(R.string.refresh));
        }
        mRefresh.setRefreshHeader(header);
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // In Matches mode a pull loads history that is prepended to the list. Other modes
                // reload from the first cursor.
                if (title.equals(TITLE_MATCHES)) {
                    loadHistory();
                } else {
                    refresh();
                }
            }
        });
        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    private void loadHistory() {
        // The cursor is the matchIndex of the top row, or first when the list is empty. History 1
        // makes onNext prepend the page in Matches mode.
        String matchIndex = matches.isEmpty() ? "first" : matches.get(0).getMatchIndex();
        loadData("loadHistory", matchIndex, 1);
    }

    private void loadMore() {
        String matchIndex;
        if (matches.isEmpty()) {
            matchIndex = "first";
        } else {
            // When the loading marker is at the tail, the last real row sits just before it. For
            // example, with 10 matches plus loading the size is 11, and the cursor comes from
            // index 9.
            if (matches.contains(loading)) {
                matchIndex = matches.get(matches.size() - 2).getMatchIndex();
            } else {
                matchIndex = matches.get(matches.size() - 1).getMatchIndex();
            }
        }
        // Results pages forward with history 1, and every other mode with 0.
        if (TITLE_RESULTS.equals(title)) {
            loadData("loadMore", matchIndex, 1);
        } else {
            loadData("loadMore", matchIndex, 0);
        }
    }

    private void refresh() {
        // Each mode restarts from the first cursor with its own history value: 1 for Results, 0
        // for Schedule, and 2 for Subscribed and Matches.
        if (title.equals(TITLE_RESULTS)) {
            loadData("refresh", "first", 1);
            return;
        }
        if (title.equals(TITLE_SCHEDULE)) {
            loadData("refresh", "first", 0);
            return;
        }
        if (title.equals(TITLE_SUBSCRIBED)) {
            // Subscribed empties its list on screen before the request, so the old rows are gone
            // while the request runs.
            matches.clear();
            mAdapter.notifyDataSetChanged();
        }
        loadData("refresh", "first", 2);
    }

    private void loadData(final String action, final String matchIndex, int history) {
        requestMatches(matchIndex, history)
                .subscribe(new Observer<List<Match>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(List<Match> datas) {
                        // An empty page ends the refresh as failed. With nothing listed it
                        // switches to the empty page. On a load-more it swaps the loading marker
                        // for nomore, so the tail stops asking for more.
                        if (datas.isEmpty()) {
                            mRefresh.finishRefresh(false);
                            if (matches.isEmpty()) {
                                loadService.showCallback(EmptyCallback.class);
                            } else {
                                if ("loadMore".equals(action)) {
                                    matches.remove(loading);
                                    matches.add(nomore);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            return;
                        }
                        for (Match data : datas) {
                            String startTime = data.getStartTime();
                            // startTime must parse as a long. It is parsed twice, once for the
                            // group header key and once for the display string.
                            data.setGroupTime(TimeUtils.getGroupTime(Long.parseLong(startTime)));
                            data.setStartTimestr(TimeUtils.getStartTimeStr(Long.parseLong(startTime)));
                        }
                        // A first cursor replaces the list instead of adding to it.
                        if ("first".equals(matchIndex)) {
                            matches.clear();
                        }
                        // Matches history pages are prepended. The inserted range 0..n-1 covers
                        // the new rows; a placeholder that first appears at the end is notified too.
                        if (history == 1 && title.equals(TITLE_MATCHES)) {
                            boolean hadLoading = matches.contains(loading);
                            matches.addAll(0, datas);
                            // The loading marker is added only once the list has more than 6 items
                            // and nomore is absent. Removing before adding keeps a single marker
                            // at the tail. Example: 3 rows plus 5 new ones give 8, so loading
                            // becomes the ninth row and is notified at index 8 after the range
                            // 0..4.
                            if (matches.size() > 6 && !matches.contains(nomore)) {
                                matches.remove(loading);
                                matches.add(loading);
                            }
                            mAdapter.notifyItemRangeInserted(0, datas.size());
                            if (!hadLoading && matches.contains(loading)) mAdapter.notifyItemInserted(matches.size() - 1);
                        } else {
                            if (TITLE_RESULTS.equals(title)) {
                                // Results pages are reversed before they are appended.
                                Collections.reverse(datas);
                            }
                            matches.addAll(datas);
                            if (matches.size() > 6 && !matches.contains(nomore)) {
                                matches.remove(loading);
                                matches.add(loading);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        // Any non-empty page shows the list and ends the refresh as successful.
                        loadService.showSuccess();
                        mRefresh.finishRefresh(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors, including a bizCode other than 10000 thrown in requestMatches,
                        // show the error page only when no rows exist. Otherwise the current rows
                        // stay on screen.
                        mRefresh.finishRefresh(false);
                        if (matches.isEmpty()) {
                            loadService.showCallback(ErrorCallback.class);
                        } else {
                            loadService.showSuccess();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private Observable<List<Match>> requestMatches(String matchIndex, int history) {
        if (title.equals(TITLE_SUBSCRIBED)) {
            // Subscribed uses its own endpoint with the cursor and a page size of 10. It reports
            // the total count to the listener before mapping to the match list.
            return ServiceFactory.create(FootballApiService.class)
                    .querySubscribe(matchIndex, 10)
                    .compose(RxTransformers.ioToMain())
                    .doOnNext(response -> {
                        if (response.bizCode != 10000) {
                            // Throwing inside doOnNext turns a bad bizCode into onError for the
                            // subscriber in loadData.
                            throw new RuntimeException("bizCode err");
                        }
                        count = response.data.getCount();
                        if (subscribedNumListener != null) {
                            subscribedNumListener.onCountChanged(count);
                        }
                    })
                    .map(response -> response.data.getMatches());
        }

        // Other modes send followId, the cursor, the history value and a page size of 10.
        return ServiceFactory.create(FootballApiService.class)
                .matches(followId, matchIndex, history, 10)
                .compose(RxTransformers.ioToMain())
                .doOnNext(response -> {
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("bizCode err");
                    }
                })
                .map(response -> response.data);
    }

    public void addDisposable(Disposable d) {
        // Created lazily on the first request. Once onDestroy disposes it, CompositeDisposable
        // disposes anything added afterwards at once.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(d);
    }

    public void dispose() {
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new receiver is registered on each attach and unregistered in onDetach, so one
        // receiver is live per attachment.
        registerMatchReceiver();
        FragmentActivity activity = getActivity();
        if (activity instanceof SubscribedNumListener) {
            subscribedNumListener = (SubscribedNumListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null) {
            // Unregisters the receiver created by the latest onAttach.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        subscribedNumListener = null;
    }

    private void registerMatchReceiver() {
        receiver = new MatchReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_MATCH_SUBSCRIBE");
        filter.addAction("ACTION_MATCH_UNSUBSCRIBE");
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        }
    }

    public interface SubscribedNumListener {
        void onCountChanged(int count);
    }

    // 订阅 或 取消订阅change
    private boolean changed = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The reload shows the loading page and restarts from the first cursor, and only the
        // Subscribed mode checks the flag.
        if (isVisibleToUser && TITLE_SUBSCRIBED.equals(title)) {
            // 若果change了 ，就刷新
            if (changed) {
                loadService.showCallback(LoadingCallback.class);
                refresh();
                changed = false;
            }
        }
    }

    private final class MatchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String id = intent.getStringExtra("ACTION_MATCH_ID");
            // Any subscribe or unsubscribe broadcast marks the list stale, whatever the mode.
            changed = true;

            if ("ACTION_MATCH_SUBSCRIBE".equals(action)) {
                // Every row whose id equals the broadcast extra is updated, with one adapter
                // notify per matching row.
                for (Match match : matches) {
                    if (match.getMatchId().equals(id)) {
                        match.setSubscribe(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // 如果是 订阅列表, 已订阅 ++
                if (title.equals(TITLE_SUBSCRIBED)) {
                    if (subscribedNumListener != null) {
                        // The count changes locally without a request. For example, 4 becomes 5
                        // here and goes back to 4 on an unsubscribe.
                        subscribedNumListener.onCountChanged(++count);
                    }
                }
            }

            if ("ACTION_MATCH_UNSUBSCRIBE".equals(action)) {
                for (Match match : matches) {
                    if (match.getMatchId().equals(id)) {
                        match.setSubscribe(false);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                if (title.equals(TITLE_SUBSCRIBED)) {
                    if (subscribedNumListener != null) {
                        subscribedNumListener.onCountChanged(--count);
                    }
                }
            }
        }
    }


}
