/*
 * Shows a league's standings in a list inside a load layout that switches between loading, empty,
 * error and content pages. A load starts in three ways: from setUserVisibleHint once the view
 * exists, from onStart when the last visibility hint was true, or from the reload action of a
 * shown page. Each of these shows the loading page and then calls loadData. loadData cancels the
 * previous request and enqueues one for the follow id that onCreate read from the arguments. The
 * callback returns without touching the view when its call was cancelled or the activity is gone,
 * so only the newest request updates the page.
 */
package com.fentedex.news.football.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.news.App;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.football.adapter.StandingsAdapter;
import com.fentedex.news.football.data.Standing;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.NetworkUtils;
import com.fentedex.news.vskit.page.ErrorPage;
import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;
import com.fentedex.news.widget.loading.core.LoadLayout;
import com.fentedex.news.widget.loading.core.LoadService;
import com.fentedex.news.widget.loading.core.LoadServiceBuilder;
import com.fentedex.news.widget.loading.callback.EmptyCallback;
import com.fentedex.news.widget.loading.callback.LoadingCallback;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.transsnet.news.more.ng.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Instrumented
public class LeagueStandingsFragment extends Fragment {

    /**
     * Argument key under which newInstance stores the follow id and onCreate reads it back.
     */
    private static final String FOLLOW_ID = "followId";
    private RecyclerView mRecyclerView;
    private StandingsAdapter mStandingsAdapter;
    private LoadService loadService;
    private FootballApiService apiService;
    /**
     * Most recent standings request; loadData cancels it before starting another, so an older
     * response cannot overwrite a newer one.
     */
    private Call<BaseResponse<List<Standing>>> standingsPending;
    private String followId;
    private Activity mActivity;
    /**
     * Last value passed to setUserVisibleHint, kept so onStart can load when the fragment was
     * marked visible before its view existed.
     */
    private boolean mCurrentVisibleState;
    /**
     * True from the end of onCreateView until onDestroyView; setUserVisibleHint checks it because
     * loadService is only built in onCreateView.
     */
    private boolean mIsViewCreated;

    public LeagueStandingsFragment() {
        apiService = ServiceFactory.create(FootballApiService.class);
    }

    @SuppressWarnings("unused")
    public static LeagueStandingsFragment newInstance(String followId) {
        Bundle args = new Bundle();
        args.putString(FOLLOW_ID, followId);
        LeagueStandingsFragment fragment = new LeagueStandingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host context is an Activity; the activity
        // is used for the list's layout manager and adapter.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(),"onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);

        // Without arguments followId stays null and is passed unchanged to getLeagueStandings.
        if (getArguments() != null) {
            followId = getArguments().getString(FOLLOW_ID);
        }
        TraceMachine.exitMethod();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(),"onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", null);
        View rootView = inflater.inflate(R.layout.fragment_league_standings, container, false);
        initView(rootView);

        LoadServiceBuilder.Builder builder = new LoadServiceBuilder.Builder();
        builder = builder.addCallback(new LoadingCallback());
        builder = builder.addCallback(new EmptyCallback(R.string.no_recent_standings));
        // Chosen once when the view is built: connected gives withdraw_error3 and offline gives
        // check_connection_try; later failures reuse this text without checking connectivity
        // again.
        int errorTextId = NetworkUtils.isConnected(App.context)
                ? R.string.withdraw_error3 : R.string.check_connection_try;
        builder = builder.addCallback(new ErrorPage(errorTextId));
        builder.defaultCallback = LoadingCallback.class;
        // Registering wraps rootView; the reload listener reads loadService only when a page's
        // reload fires, by which time the field is assigned.
        loadService = builder.build().register(rootView, new LoadServiceCallbacks.OnReloadListener() {
            @Override
            public final void onReload(View view) {
                loadService.showCallback(LoadingCallback.class);
                loadData();
            }
        });
        mIsViewCreated = true;
        // The fragment's view is the load layout around rootView, not rootView itself, so the page
        // switching covers the list.
        LoadLayout loadLayout = loadService.loadLayout;
        TraceMachine.exitMethod();
        return loadLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsViewCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists only sets mCurrentVisibleState, and onStart
        // then loads. If both paths run, the second loadData cancels the first request.
        if (mIsViewCreated && isVisibleToUser) {
            loadService.showCallback(LoadingCallback.class);
            loadData();
        }
        mCurrentVisibleState = isVisibleToUser;
    }

    @Override
    public void onStart() {
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(),"onStart#()V", null, LeagueStandingsFragment.this);
        super.onStart();
        if (mCurrentVisibleState) {
            loadService.showCallback(LoadingCallback.class);
            loadData();
        }
    }

    private void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.rv_league_standings);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mStandingsAdapter = new StandingsAdapter(mActivity);
        mRecyclerView.setAdapter(mStandingsAdapter);
    }

    private void loadData() {
        // A cancelled call's callback sees isCanceled() and returns early, so the page is never
        // switched by a stale response.
        if (standingsPending != null) {
            standingsPending.cancel();
        }
        standingsPending = apiService.getLeagueStandings(followId);
        standingsPending.enqueue(new Callback<BaseResponse<List<Standing>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<Standing>>> call, Response<BaseResponse<List<Standing>>> response) {
                // Skips UI work when this call was cancelled, the fragment is detached, or the
                // activity is gone or finishing.
                if (call.isCanceled() || isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Success is shown before the body is checked; an empty list then switches to the
                // empty page, and null data leaves the adapter's current rows shown.
                loadService.showSuccess();
                if (response.isSuccessful() && response.body() != null) {
                    BaseResponse<List<Standing>> body = response.body();
                    if (body.data != null) {
                        List<Standing> standings = body.data;
                        if (standings.size() > 0) {
                            mStandingsAdapter.standings.clear();
                            mStandingsAdapter.standings.addAll(standings);
                            mStandingsAdapter.notifyDataSetChanged();
                        } else {
                            loadService.showCallback(EmptyCallback.class);
                        }
                    }
                } else {
                    // A non-2xx status or a null body goes through onFailure with a null
                    // throwable, which that method never reads.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<Standing>>> call, Throwable t) {
                if (call.isCanceled() || isDetached() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                loadService.showCallback(ErrorPage.class);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }
}
