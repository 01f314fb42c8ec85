/*
 * Shows a match timeline: loadData fetches the match's timeline model, and its status either shows
 * an empty page or turns the events into typed rows for TimelineAdapter. Each minute's home and
 * away events are filtered to descriptions that have an icon in mEventIcons, reversed, merged so
 * that a substitution pair becomes one event, and laid out side by side, one row per event index.
 * The row list mDataList is shared with the adapter and is cleared at the start of every load. The
 * previous request is cancelled at the same time, so only the newest response is applied.
 * Pull-to-refresh and the reload action of a shown page both call loadData, which needs initView
 * to have run because it uses the adapter, refresh layout and icon map set up there.
 */
package com.fentedex.news.football.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.common.mvpbase.LazyBaseFragment;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.football.adapter.TimelineAdapter;
import com.fentedex.news.football.page.TimelineEmptyPage;
import com.fentedex.news.football.page.TimelineErrorPage;
import com.fentedex.news.football.page.TimelineLoadingPage;
import com.fentedex.news.football.data.Timeline;
import com.fentedex.news.football.data.TimelineBean;
import com.fentedex.news.football.data.TimelineItemData;
import com.fentedex.news.football.data.TimelineModel;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.NewsHeader;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;
import com.fentedex.news.widget.loading.core.LoadService;
import com.fentedex.news.widget.loading.core.LoadServiceBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeagueTimelineFragment extends LazyBaseFragment {

    /**
     * Argument key for the match id; onCreateView throws IllegalStateException when it is missing
     * or empty.
     */
    private static final String MATCH_ID = "matchId";
    /**
     * Status values compared with getMatchStatus(): Fixture and Uncertain show the empty page,
     * Playing and Played add marker rows, and any other status shows event rows without markers.
     */
    private static final String PLAYING = "Playing";
    private static final String FIXTURE = "Fixture";
    private static final String PLAYED = "Played";
    private static final String UNCERTAIN = "Uncertain";
    private String mMatchId;
    private String mMatchStatus;
    private LoadService loadService;
    /**
     * Latest timeline request, cancelled by loadData before the next one so that its late response
     * is ignored.
     */
    private Call<BaseResponse<TimelineModel>> timelinePending;
    private Activity mActivity;
    private SmartRefreshLayout mSmartRefreshLayout;

    RecyclerView mRecyclerView;

    /**
     * Hidden when the empty or error page is shown.
     */
    View mBottomImg;
    TimelineAdapter mTimelineAdapter;
    /**
     * Row list handed to the adapter by setData; loadData clears it and refills it from the
     * response.
     */
    List<TimelineBean> mDataList = new ArrayList<>();
    private FootballApiService apiService;
    /**
     * Maps an event description to its drawable; removeUncertainEvents uses it as the filter, and
     * the adapter gets the same map.
     */
    private HashMap<String, Integer> mEventIcons = new HashMap<>();

    public LeagueTimelineFragment() {
        apiService = ServiceFactory.create(FootballApiService.class);
    }

    @SuppressWarnings("unused")
    public static LeagueTimelineFragment newInstance(String matchId) {
        LeagueTimelineFragment timelineFragment = new LeagueTimelineFragment();
        Bundle bundle = new Bundle();
        bundle.putString(MATCH_ID, matchId);
        timelineFragment.setArguments(bundle);
        return timelineFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Checked on every view creation, so a fragment built without newInstance fails here
        // instead of requesting with no match id.
        if (getArguments() == null || TextUtils.isEmpty(getArguments().getString(MATCH_ID))) {
            throw new IllegalStateException("LeagueTimelineFragment need to be create by LeagueTimelineFragment#newInstance, and then connected with Activity");
        }
        mMatchId = getArguments().getString(MATCH_ID);
        View rootView = inflater.inflate(R.layout.fragment_league_timeline, container, false);
        LoadServiceBuilder.Builder builder = new LoadServiceBuilder.Builder();
        builder = builder.addCallback(new TimelineLoadingPage());
        builder = builder.addCallback(new TimelineEmptyPage());
        builder = builder.addCallback(new TimelineErrorPage());
        builder.defaultCallback = TimelineLoadingPage.class;
        // The reload action shows the loading page before requesting, while pull-to-refresh
        // requests without it.
        loadService = builder.build().register(rootView, new LoadServiceCallbacks.OnReloadListener() {
            @Override
            public final void onReload(View view) {
                loadService.showCallback(TimelineLoadingPage.class);
                loadData();
            }
        });
        return loadService.loadLayout;
    }

    /**
     * Fills in the list, refresh header and bottom image from parent; loadData depends on
     * mTimelineAdapter and mSmartRefreshLayout being set here.
     */
    @Override
    protected void initView(View parent) {
        // Fills mEventIcons before it is handed to the adapter, and before any load filters events
        // against it.
        initEventToIcon();
        mRecyclerView = parent.findViewById(R.id.rv_timeline);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTimelineAdapter = new TimelineAdapter(mActivity, mEventIcons);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mTimelineAdapter);
        mSmartRefreshLayout = parent.findViewById(R.id.srl_refresh_timeline);
        Context context = getContext();
        // Without a context the refresh layout keeps whatever header it already has.
        if (context != null) {
            NewsHeader header = new NewsHeader(context);
            header.setLoadingText(context.getString(R.string.loading_more));
            mSmartRefreshLayout.setRefreshHeader(header);
        }
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both callbacks call finishRefresh, so the refresh spinner ends on success, on
                // failure or on an unusable response; a cancelled call's callback returns first
                // and leaves that to the newer request.
                loadData();
            }
        });
        mBottomImg = parent.findViewById(R.id.cl_bottom_img);
    }

    /**
     * Ten descriptions get icons, and PlayerOut and PlayerIn share one; any other description is
     * dropped before display. Repeated calls just overwrite the same keys.
     */
    private void initEventToIcon() {
        mEventIcons.put("Yellow", R.drawable.yellow);
        mEventIcons.put("Red", R.drawable.red);
        mEventIcons.put("YellowRed", R.drawable.yellowandred);
        mEventIcons.put("PlayerOut", R.drawable.change_2);
        mEventIcons.put("PlayerIn", R.drawable.change_2);
        mEventIcons.put("OwnGoal", R.drawable.owngoal);
        mEventIcons.put("Goal", R.drawable.goal);
        mEventIcons.put("Assist", R.drawable.assist);
        mEventIcons.put("Penalty", R.drawable.penalty);
        mEventIcons.put("PenaltySaved", R.drawable.penaltysaved);
    }

    @Override
    protected void loadData() {
        // The previous timeline is removed as soon as a load starts, so it is not shown while the
        // new one loads.
        mDataList.clear();
        mTimelineAdapter.notifyDataSetChanged();
        if (timelinePending != null) {
            timelinePending.cancel();
        }
        timelinePending = apiService.getTimeline(mMatchId);
        timelinePending.enqueue(new Callback<BaseResponse<TimelineModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<TimelineModel>> call, Response<BaseResponse<TimelineModel>> response) {
                if (call.isCanceled() || isDetached() || mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                loadService.showSuccess();
                mSmartRefreshLayout.finishRefresh();
                if (response.isSuccessful() && response.body() != null) {
                    BaseResponse<TimelineModel> body = response.body();

                    // Only bizCode 10000 with non-null data is used; any other code, a null body
                    // or a non-2xx status falls through to onFailure below.
                    if (body.bizCode == 10000 && body.data != null) {
                        TimelineModel timelineModel = body.data;
                        mMatchStatus = timelineModel.getMatchStatus();

                        // For these statuses the rows stay empty from the clear at the start of
                        // loadData, and setData is not called.
                        if (FIXTURE.equals(mMatchStatus) || UNCERTAIN.equals(mMatchStatus)) {
                            loadService.showCallback(TimelineEmptyPage.class);
                            mBottomImg.setVisibility(View.GONE);
                            return;
                        }

                        List<Timeline> timelineList = timelineModel.getEvents();
                        if (timelineList.size() > 0) {
                            // Orders the minutes by Timeline's own compareTo before rows are
                            // appended minute by minute.
                            Collections.sort(timelineList);
                            for (Timeline event : timelineList) {

                                if (event != null) {
                                    // Filtering runs first and drops descriptions without an icon,
                                    // null ones included; dealInAndOutEvents relies on this when
                                    // it calls equals on each description.
                                    event.setHomeEvents(dealInAndOutEvents(removeUncertainEvents(event.getHomeEvents())));
                                    event.setAwayEvents(dealInAndOutEvents(removeUncertainEvents(event.getAwayEvents())));
                                    addEventsToDataList(event);
                                }
                            }
                        }

                        // Playing ends with a type 0 row and starts with a type 8 row; Played
                        // starts with type 2 and ends with type 0. For a Played match whose single
                        // minute yields two rows, the types become 2, 3, 5, 0.
                        if (PLAYING.equals(mMatchStatus)) {
                            TimelineBean<Integer> bean = new TimelineBean<>();
                            bean.data = 0;
                            bean.type = 0;
                            mDataList.add(mDataList.size(), bean);

                            bean = new TimelineBean<>();
                            bean.data = 8;
                            bean.type = 8;
                            mDataList.add(0, bean);
                        }

                        if (PLAYED.equals(mMatchStatus))
                        {
                            TimelineBean<Integer> bean = new TimelineBean<>();
                            bean.data = 2;
                            bean.type = 2;
                            mDataList.add(0, bean);

                            bean = new TimelineBean<>();
                            bean.data = 0;
                            bean.type = 0;
                            mDataList.add(mDataList.size(), bean);
                        }

                        mTimelineAdapter.setData(mDataList);
                        mTimelineAdapter.notifyDataSetChanged();
                        // Posted so the check runs on the UI thread after this callback and the
                        // notify above have returned.
                        mRecyclerView.post(new TimelineBottomCheck(LeagueTimelineFragment.this));

                        return;
                    }
                }
                onFailure(call, null);

            }

            @Override
            public void onFailure(Call<BaseResponse<TimelineModel>> call, Throwable t) {
                // Same guard as onResponse, so a cancelled or orphaned request neither stops the
                // refresh nor shows the error page.
                if (mActivity == null || isDetached() || mActivity.isFinishing() || call.isCanceled()) {
                    return;
                }
                mSmartRefreshLayout.finishRefresh();
                loadService.showCallback(TimelineErrorPage.class);
                mBottomImg.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Lays one minute out as rows: home event i and away event i share row i, so the row count is
     * the size of the larger side. With two home events and one away event, row 0 holds both sides
     * and row 1 holds only the home event.
     */
    private void addEventsToDataList(Timeline event) {
        ArrayList<Timeline.Events> homeEvents = event.getHomeEvents();
        ArrayList<Timeline.Events> awayEvents = event.getAwayEvents();
        int size = Math.max(homeEvents.size(), awayEvents.size());
        ArrayList<TimelineItemData> rows = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TimelineItemData timelineItemData = new TimelineItemData();
            timelineItemData.setMinute(event.getMinute());
            rows.add(timelineItemData);
        }

        for (int i = 0; i < homeEvents.size(); i++) {
            TimelineItemData temp = rows.get(i);
            Timeline.Events homeEvent = homeEvents.get(i);
            temp.setHomeEventDesc(homeEvent.getEventDesc());
            if (homeEvent.getEventDesc() != null && homeEvent.getEventDesc().equals("PlayerIn")) {
                // Substitutions reach here with persons merged as "first000second". For PlayerIn,
                // the part before "000" is the player going out and the part after it is the
                // player coming in; PlayerOut swaps them. With "A000B" on a PlayerIn event, out is
                // A and in is B.
                temp.setHomePlayerOut(homeEvent.getPerson().substring(0, homeEvent.getPerson().indexOf("000")));
                temp.setHomePlayerIn(homeEvent.getPerson().substring(homeEvent.getPerson().indexOf("000") + 3, homeEvent.getPerson().length()));
            } else if (homeEvent.getEventDesc() != null && homeEvent.getEventDesc().equals("PlayerOut")) {
                temp.setHomePlayerIn(homeEvent.getPerson().substring(0, homeEvent.getPerson().indexOf("000")));
                temp.setHomePlayerOut(homeEvent.getPerson().substring(homeEvent.getPerson().indexOf("000") + 3, homeEvent.getPerson().length()));
            } else {
                temp.setHomePlayerNormal(homeEvent.getPerson());
            }
        }

        for (int i = 0; i < awayEvents.size(); i++) {
            TimelineItemData temp = rows.get(i);
            Timeline.Events awayEvent = awayEvents.get(i);
            temp.setAwayEventDesc(awayEvent.getEventDesc());

            if (awayEvent.getEventDesc() != null && awayEvent.getEventDesc().equals("PlayerIn")) {
                // Same split as for the home side.
                temp.setAwayPlayerOut(awayEvent.getPerson().substring(0, awayEvent.getPerson().indexOf("000")));
                temp.setAwayPlayerIn(awayEvent.getPerson().substring(awayEvent.getPerson().indexOf("000") + 3, awayEvent.getPerson().length()));
            } else if (awayEvent.getEventDesc() != null && awayEvent.getEventDesc().equals("PlayerOut")) {
                temp.setAwayPlayerIn(awayEvent.getPerson().substring(0, awayEvent.getPerson().indexOf("000")));
                temp.setAwayPlayerOut(awayEvent.getPerson().substring(awayEvent.getPerson().indexOf("000") + 3, awayEvent.getPerson().length()));
            } else {
                temp.setAwayPlayerNormal(awayEvent.getPerson());
            }
        }

        // The first row of each minute gets type 3 and later rows get type 5; every row carries
        // the same minute.
        boolean isFirstItem = true;
        for (TimelineItemData itemData : rows) {
            TimelineBean<TimelineItemData> bean = new TimelineBean<TimelineItemData>();
            bean.data = itemData;
            if (isFirstItem) {
                bean.type = 3;
                isFirstItem = false;
            } else {
                bean.type = 5;
            }
            mDataList.add(bean);
        }
    }

    /**
     * Each pair of substitution events collapses to its second event, whose person becomes the
     * first person, then "000", then its own; the first event is dropped, and an unmatched last
     * substitution is dropped too. Other events keep their place, even between a pair. With input
     * PlayerOut X, Goal G, PlayerIn Y, the result is Goal G then PlayerIn "X000Y".
     */
    private ArrayList<Timeline.Events> dealInAndOutEvents(List<Timeline.Events> events) {
        ArrayList<Timeline.Events> result = new ArrayList<>();
        StringBuilder temp = new StringBuilder();
        boolean startsPair = true;
        if (events == null || events.size() == 0) {
            return result;
        }

        // Substitution events come in pairs; both persons are joined with "000" into the second event
        for (Timeline.Events event : events) {
            // Inputs come from removeUncertainEvents, so every description here is a key of
            // mEventIcons and not null.
            if (event.getEventDesc().equals("PlayerIn") || event.getEventDesc().equals("PlayerOut")) {
                if (startsPair) {
                    temp.append(event.getPerson());
                    temp.append("000");
                    startsPair = false;
                } else {
                    // setPerson changes the event object itself, so the merged person also shows
                    // in any list that still holds it.
                    event.setPerson(temp.append(event.getPerson()).toString());
                    result.add(event);
                    temp = new StringBuilder();
                    startsPair = true;
                }
            } else {
                result.add(event);
            }
        }
        return result;
    }

    /**
     * Keeps only events whose description has an icon in mEventIcons. Null or empty input gives an
     * empty list, never null.
     */
    private ArrayList<Timeline.Events> removeUncertainEvents(List<Timeline.Events> events) {
        ArrayList<Timeline.Events> kept = new ArrayList<>();
        if (events == null || events.size() == 0) {
            return kept;
        }
        for (int i = 0; i < events.size(); i++) {
            Timeline.Events e = events.get(i);
            if (mEventIcons.containsKey(e.getEventDesc())) {
                kept.add(e);
            }
        }
        // After the reversal, pairing in dealInAndOutEvents and row order in addEventsToDataList
        // follow the reverse of the received order: A, B, C comes out as C, B, A.
        Collections.reverse(kept);
        return kept;
    }
}
