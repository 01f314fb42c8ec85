/*
 * Builds a football screen with a row of league filters above a pager that holds one MatchFragment
 * per filter, where selecting the filter at position n shows page n. The filter list is two fixed
 * entries, Recommend and All, followed by the leagues cached in the shared static
 * AdCache.followLabels. When that cache is empty and no config response has yet been accepted,
 * initView first requests the remote config, parses its football topics into the cache and then
 * posts a MatchFilterInitTask. Until then the pager is built from whatever filters already holds.
 * A LoadService wraps the layout and switches between loading, empty, error and content pages.
 */
package com.fentedex.news.football.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.news.App;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.football.adapter.LeagueFilterAdapter;
import com.fentedex.news.football.adapter.TabPagerAdapter;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;
import com.fentedex.news.widget.loading.core.LoadService;
import com.fentedex.news.widget.loading.core.LoadServiceBuilder;
import com.fentedex.news.widget.loading.callback.EmptyCallback;
import com.fentedex.news.widget.loading.callback.ErrorCallback;
import com.fentedex.news.widget.loading.callback.LoadingCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchFilterFragment extends Fragment implements LeagueFilterAdapter.OnLeagueSelectListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * RECOMMEND and ALL also serve as filter ids passed to MatchFragment as its followId, and
     * MatchFragment compares that id against the literal Recommend.
     */
    public static final String RECOMMEND = "Recommend";
    public static final String ALL = "All";
    private RecyclerView mListLeague;
    private RtlViewPager mVp;
    private List<Fragment> fragmentList = new ArrayList<>();
    private LoadService loadService;

    /**
     * Filter entries in display order. The index of each entry is also its page index in mVp, so
     * the filter row and the pager must both be rebuilt from the same contents.
     */
    ArrayList<FollowLabelData> filters = new ArrayList<>(8);

    private String mParam1;
    private String mParam2;

    public MatchFilterFragment() {
    }

    public static MatchFilterFragment newInstance(String param1, String param2) {
        MatchFilterFragment fragment = new MatchFilterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_match_filter, container, false);
        // Loading is the default page, so a spinner shows until initFilter or the config callback
        // switches to content, empty or error. The reload listener runs initView again from the
        // error or empty page.
        LoadServiceBuilder.Builder builder = new LoadServiceBuilder.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback(R.string.empty_matches, 0))
                .addCallback(new ErrorCallback());
        builder.defaultCallback = LoadingCallback.class;
        loadService = builder.build()
                .register(view, new LoadServiceCallbacks.OnReloadListener() {
                    @Override
                    public final void onReload(View v) {
                        initView();
                    }
                });
        // Returns the LoadService layout, which becomes the view this fragment hosts.
        return loadService.loadLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListLeague = view.findViewById(R.id.list_league);
        mVp = view.findViewById(R.id.vp);

        initView();
    }

    /**
     * Each call rebuilds both the filter row and the pager. The getContext check stops it from
     * running once the fragment has no context, for example on a late reload.
     */
    final void initView() {
        if (getContext() == null) return;
        mVp.setScanScroll(false);
        mVp.setOffscreenPageLimit(10);
        // Order matters: initFilter refills filters before initViewpager makes one page per entry.
        // When the config fetch is started instead, filters keeps its previous contents, which are
        // empty on the first run, and the pager gets that many pages.
        initFilter();
        initViewpager();
    }

    private void initViewpager() {
        if (getContext() == null) return;
        // Cleared and refilled so the pages match filters. A new TabPagerAdapter with an empty
        // title list replaces the old one on each call.
        fragmentList.clear();
        for (FollowLabelData tag : filters) {
            // Each page is a Matches-mode MatchFragment keyed by the filter id. For example,
            // Recommend, All and two leagues give four pages whose followIds are Recommend, All
            // and the two topic ids.
            fragmentList.add(MatchFragment.newInstance(MatchFragment.TITLE_MATCHES, tag.id));
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragmentList, Collections.emptyList());
        mVp.setAdapter(adapter);
    }

    /**
     * Set once a successful HTTP response reaches the callback, even if its body is then rejected.
     * After that, later initView calls build the row from the cache instead of fetching again.
     * Transport failures and unsuccessful HTTP codes leave it false, so a reload fetches again.
     */
    private boolean configLoaded = false;

    private void initFilter() {
        // Fetches only when the cache is empty and no response has been accepted. After an
        // accepted response with no leagues, the row shows just Recommend and All.
        if (AdCache.followLabels.isEmpty() && !configLoaded) {
            getFootballFollowConfig();
        } else {
            // Clearing first keeps repeated initView calls from duplicating entries.
            filters.clear();
            mListLeague.setVisibility(View.VISIBLE);
            FollowLabelData filter = new FollowLabelData();
            filter.displayName = App.context.getString(R.string.football_recommend);
            filter.id = RECOMMEND;
            filters.add(filter);
            FollowLabelData all = new FollowLabelData();
            all.displayName = App.context.getString(R.string.football_all);
            all.id = ALL;
            filters.add(all);
            filters.addAll(AdCache.followLabels);
            loadService.showSuccess();
            LeagueFilterAdapter adapter = new LeagueFilterAdapter(getContext(), filters, this);
            mListLeague.setAdapter(adapter);
        }
    }


    @Override
    public void onSelect(int position) {
        // Switches without animation. The adapter position maps one-to-one to pager pages because
        // both are built from filters.
        mVp.setCurrentItem(position, false);
    }

    /**
     * Sends one config query, wrapped in a JSON array and passed as a string, for the
     * app_channel_topics key in the application namespace of the common app for this operator. The
     * empty catch only guards the puts; the array is sent either way.
     */
    public void getFootballFollowConfig() {
        final JSONArray array = new JSONArray();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "common");
            jsonObject.put("namespace", "application");
            jsonObject.put("operId", AppInfo.getOperId());
            jsonObject.put("configKey", "app_channel_topics");
        } catch (JSONException e) {
        }
        array.put(jsonObject);

        ServiceFactory.create(ApiService.class)
                .getCommonConfig(array.toString())
                .enqueue(new Callback<BaseResponse<JsonArray>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<JsonArray>> call, Response<BaseResponse<JsonArray>> response) {
                        if (response.isSuccessful()) {
                            Activity activity = getActivity();
                            // Views are left alone once the host activity is gone or finishing, or
                            // the fragment is detached. configLoaded also stays false in that
                            // case.
                            if (activity == null || activity.isFinishing() || isDetached()) return;
                            configLoaded = true;
                            BaseResponse<JsonArray> baseResponse = response.body();
                            // Only bizCode 10000 counts as success. Any other code, or a missing
                            // body or data, shows the error page.
                            if (baseResponse == null || baseResponse.bizCode != 10000 || baseResponse.data == null
                                    || baseResponse.data.size() == 0) {
                                loadService.showCallback(ErrorCallback.class);
                                return;
                            }
                            ArrayList<FollowLabelData> datas = new ArrayList<>();
                            JsonArray jsonArray = baseResponse.data;
                            // Only the first element of data is read, which matches the single
                            // query that was sent.
                            JsonObject data = jsonArray.get(0).getAsJsonObject();
                            JsonElement value = data.get("configValue");
                            if (value == null) {
                                loadService.showCallback(ErrorCallback.class);
                                return;
                            }
                            // An empty configValue skips parsing and posts the init task without
                            // changing the cache.
                            String valueStr = value.getAsString();
                            if (TextUtils.isEmpty(valueStr)) {
                                ThreadUtil.post(new MatchFilterInitTask(MatchFilterFragment.this));
                                return;
                            }
                            try {
                                JSONObject configJson = new JSONObject(valueStr);
                                // configValue is JSON text holding a football array whose objects
                                // each need topicId, iconUrl and displayName. A missing key throws
                                // and sends the whole parse to the empty page.
                                JSONArray topics = configJson.getJSONArray("football");
                                int length = topics.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject topicInfo = topics.getJSONObject(i);
                                    String topicId = topicInfo.getString("topicId");
                                    String topicLogoUrl = topicInfo.getString("iconUrl");
                                    String topicName = topicInfo.getString("displayName");

                                    FollowLabelData bean = new FollowLabelData();
                                    bean.setLogo(topicLogoUrl);
                                    bean.setId(topicId);
                                    bean.setDisplayName(topicName);
                                    datas.add(bean);
                                }
                                // The cache is replaced only after every topic has parsed, so a
                                // parse failure keeps the earlier leagues.
                                AdCache.followLabels.clear();
                                AdCache.followLabels.addAll(datas);
                                if (AdCache.followLabels.isEmpty()) {
                                    loadService.showCallback(EmptyCallback.class);
                                } else {
                                    // Posts a MatchFilterInitTask holding this fragment instead of
                                    // building the views inline.
                                    ThreadUtil.post(new MatchFilterInitTask(MatchFilterFragment.this));
                                }
                            } catch (JSONException e) {
                                loadService.showCallback(EmptyCallback.class);
                                e.printStackTrace();
                            }
                        } else {
                            // Unsuccessful HTTP codes show the error page without setting
                            // configLoaded, so the reload retries the request.
                            loadService.showCallback(ErrorCallback.class);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<JsonArray>> call, Throwable t) {
                        loadService.showCallback(ErrorCallback.class);
                    }
                });
    }
}
