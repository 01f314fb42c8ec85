/*
 * Loads article lists for one feed channel, plus side feeds (ads, recommendations, headlines,
 * football topics, matches, follow suggestions), from the network, filtering and time-stamping
 * items before handing them to an ArticleListContract callback. getData branches on channelId:
 * "local" first resolves a location and a region follow id through RegionStore and then calls
 * loadFollowArticles, "headline" pages with the cursor field, and any other channel makes a single
 * list request. The article cache lives in cache preferences under a key derived from channelId;
 * getCachedArticles and saveArticlesToCache share that key, and loadFollowArticles reads the cache
 * to pick its next cursor. Results arrive asynchronously through Retrofit callbacks or Rx
 * subscriptions.
 */
package com.fentedex.news.feed;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.data.AdSpots;
import com.fentedex.news.data.Ads;
import com.fentedex.news.data.AdsData;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.activity.listener.ProgressListener;
import com.fentedex.news.db.AppDatabase;
import com.fentedex.news.db.dao.CachedListArticleDao;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.interest.InterestPrefs;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.Base64Util;
import com.fentedex.news.util.RegionStore;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.util.prefs.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleListRepository implements ArticleListContract.ArticleDataSource {

    /**
     * 为true时for_you频道请求传"1"
     */
    static boolean forYouEnabled = true;

    /**
     * 为true时entertainment频道请求传"1"
     */
    static boolean entertainmentEnabled = true;

    /**
     * Receives refresh-progress changes that RegionStore reports while resolving a follow id for
     * the "local" channel; it may be null, in which case those changes are dropped.
     */
    ProgressListener progressListener;
    /**
     * Fixed at construction; it selects the getData branch and the cache key.
     */
    String channelId;
    /**
     * Next-page cursor: loadFollowArticles sets it to "first" on refresh or to the last cached
     * article id otherwise, and the headline branch treats an empty value on a non-refresh load as
     * the end of the list.
     */
    String cursor;
    int pageIndex;

    /**
     * The in-flight location request of the "local" channel, kept so a later getData can cancel
     * it; both callbacks return early for a cancelled call, so a stale response reaches no caller.
     */
    private Call<BaseResponse<LocationModel>> localCall;

    private ApiService apiService = ServiceFactory.create(ApiService.class);
    private CachedListArticleDao cachedArticleDao;

    public ArticleListRepository(String channelId) {
        this.channelId = channelId;
        AppDatabase database = AppDatabase.getInstance();
        cachedArticleDao = database.cachedListArticleDao;
    }

    @Override
    public void dbDelete(String id) {

    }

    @Override
    public void updateArticle(String id, boolean isClicked) {

    }

    @Override
    public void updateCommentNum(String id, int commentNum) {

    }

    @Override
    public void getData(boolean isRefresh, final ArticleListContract.DataCallback<List<ListArticle>> callback) {
        // Switching on a String calls hashCode, so a null channelId throws here.
        switch (channelId) {
            case "local":
                // Cancels any earlier location request so only the newest one can deliver a
                // result.
                if(localCall != null) {
                    localCall.cancel();
                }
                localCall = ServiceFactory.create(ApiService.class).getLocalInfo();
                localCall.enqueue(new Callback<BaseResponse<LocationModel>>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse<LocationModel>> call, @NonNull Response<BaseResponse<LocationModel>> response) {
                        if(call.isCanceled()) {
                            return;
                        }
                        // A non-2xx status, a missing body or a bizCode other than 10000 all go to
                        // onFailure, which continues with the stored default location instead.
                        if(!(response.isSuccessful() && response.body() != null && response.body().bizCode == 10000)) {
                            onFailure(call, null);
                            return;
                        }
                        LocationModel result = response.body().data;
                        if(result == null) {
                            onFailure(call, null);
                            return;
                        }
                        // The resolved location is saved as JSON under "current_location"; the
                        // failure path writes the default location under the same key.
                        AppPreferences.getPreferences().edit().putString("current_location", new Gson().toJson(result)).apply();
                        // The wrapper reads the progressListener field at each progress event, so
                        // a listener set after this call is still reached and a null one is
                        // skipped.
                        String followId = RegionStore.getFollowId(new ProgressListener() {
                            @Override
                            public void onProgressChanged(boolean refreshing) {
                                if(progressListener != null) {
                                    progressListener.onProgressChanged(refreshing);
                                }
                            }
                        });
                        // With no follow id yet, the region data is loaded first; when loadRegion
                        // reports through onFailureMessage the follow id is read again and used if
                        // present, and only a still-empty id gives the caller a "followId is null"
                        // failure.
                        if (TextUtils.isEmpty(followId)) {
                            RegionStore.loadRegion(new LoadCallback() {
                                @Override
                                public void onFailureMessage(String message) {
                                    String fid = RegionStore.getFollowId(new ProgressListener() {
                                        @Override
                                        public void onProgressChanged(boolean refreshing) {
                                            if(progressListener != null) {
                                                progressListener.onProgressChanged(refreshing);
                                            }
                                        }
                                    });
                                    if (!TextUtils.isEmpty(fid)) {
                                        loadFollowArticles(fid, isRefresh, callback);
                                    } else {
                                        callback.onFailure(new Throwable("followId is null"));
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    callback.onFailure(e);
                                }
                            });
                        } else {
                            loadFollowArticles(followId, isRefresh, callback);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<LocationModel>> call, Throwable t) {
                        // Cancelled calls report nothing to the caller.
                        if(call.isCanceled()) {
                            return;
                        }
                        // The stored default location, which may be null, becomes the current
                        // location, and the follow id lookup runs as on success, so a failed
                        // location request can still end in a follow feed.
                        String location = AppPreferences.getPreferences().getString("local_default_location", null);
                        AppPreferences.getPreferences().edit().putString("current_location", location).apply();
                        String followId = RegionStore.getFollowId(new ProgressListener() {
                            @Override
                            public void onProgressChanged(boolean refreshing) {
                                if(progressListener != null) {
                                    progressListener.onProgressChanged(refreshing);
                                }
                            }
                        });
                        // Same region loading and follow id retry as the success path.
                        if (TextUtils.isEmpty(followId)) {
                            RegionStore.loadRegion(new LoadCallback() {
                                @Override
                                public void onFailureMessage(String message) {
                                    String fid = RegionStore.getFollowId(new ProgressListener() {
                                        @Override
                                        public void onProgressChanged(boolean refreshing) {
                                            if(progressListener != null) {
                                                progressListener.onProgressChanged(refreshing);
                                            }
                                        }
                                    });
                                    if (!TextUtils.isEmpty(fid)) {
                                        loadFollowArticles(fid, isRefresh, callback);
                                    } else {
                                        callback.onFailure(new Throwable("followId is null"));
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    callback.onFailure(e);
                                }
                            });
                        } else {
                            loadFollowArticles(followId, isRefresh, callback);
                        }

                    }
                });
                break;
            case "headline":
                // Without a cursor there is no next page, so a load-more gets an empty list and no
                // request is sent.
                if (!isRefresh && TextUtils.isEmpty(cursor)) {
                    callback.onGetData(new ArrayList<>(0));
                    return;
                }
                int pageSize = 20;
                // Refresh always starts from "first"; a load-more continues from the stored
                // cursor.
                String cursorId = isRefresh ? "first" : cursor;

                apiService.getHeadlineList(channelId, cursorId, pageSize)
                        .compose(RxTransformers.ioToMain())
                        .doOnNext(response -> {
                            // Throwing inside doOnNext turns a bad bizCode into an error for the
                            // subscriber instead of a list.
                            if (response.bizCode != 10000) {
                                throw new RuntimeException("code err");
                            }
                        })
                        .flatMap((response) -> Observable.fromIterable(response.data.headlines))
                        .map(listArticle -> {
                            // Each item is stamped with the time it was loaded.
                            listArticle.updateTime = System.currentTimeMillis();
                            return listArticle;
                        })
                        .filter((listArticle) -> {
                            // Type 20 items are kept without the title and id check every other
                            // item must pass; for example a type 0 item with an empty title is
                            // dropped.
                            if (listArticle.getType() == 20) {
                                return true;
                            }
                            boolean isTitleEmpty = TextUtils.isEmpty(listArticle.title);
                            boolean isIdEmpty = TextUtils.isEmpty(listArticle.id);
                            return ((!isTitleEmpty) && (!isIdEmpty));
                        }).toList()
                        .subscribe(new PageCountConsumer(this, callback));
                break;
            default:
                // forYou stays "" for other channels or when the matching flag is off; only
                // for_you and entertainment can send "1".
                String forYou = "";
                if ("for_you".equals(channelId) && forYouEnabled) {
                    forYou = "1";
                } else if ("entertainment".equals(channelId) && entertainmentEnabled) {
                    forYou = "1";
                }
                String interests = InterestPrefs.getInterests();
                // An empty interest string is sent as null; otherwise its bytes, in the platform
                // default charset, are Base64 encoded.
                if (TextUtils.isEmpty(interests)) {
                    interests = null;
                } else {
                    interests = Base64Util.encode(interests.getBytes());
                }

                // isRefresh is not passed on and the second argument is always null, so refresh
                // and load-more send the same request in this branch.
                apiService
                        .getListArticle(channelId, null, forYou, interests)
                        .compose(RxTransformers.ioToMain())
                        .doOnNext(response -> {
                            if (response.bizCode != 10000) {
                                throw new RuntimeException("code err");
                            }
                        })
                        .flatMap((response) -> Observable.fromIterable(response.data))
                        .map(listArticle -> {
                            listArticle.updateTime = System.currentTimeMillis();
                            return listArticle;
                        })
                        .filter((listArticle) -> {
                            // Types 0, 1, 2, 3 and -12 need a non-empty title and id; type 4 needs
                            // more than two videos, so one with exactly two is dropped; type 8
                            // needs at least two follows; any other type passes unchecked.
                            int type = listArticle.getType();
                            if (type == 0 ||
                                    type == 1 ||
                                    type == 2 ||
                                    type == 3 ||
                                    type == -12) {
                                boolean isTitleEmpty = TextUtils.isEmpty(listArticle.title);
                                boolean isIdEmpty = TextUtils.isEmpty(listArticle.id);
                                return ((!isTitleEmpty) && (!isIdEmpty));
                            } else if (type == 4) {
                                return listArticle.videos != null && listArticle.videos.size() > 2;
                            } else if (type == 8) {
                                return (listArticle.follows != null) && (listArticle.follows.size() >= 2);
                            }
                            return true;
                        }).toList()
                        .subscribe(new ArticleLoadConsumer(this, callback));
                break;

        }

    }


    /**
     * Fetches a page of 20 articles for a follow id; the "local" channel calls it once a region
     * follow id is known.
     */
    @SuppressLint("CheckResult")
    final void loadFollowArticles(String followId, boolean isRefresh, ArticleListContract.DataCallback<List<ListArticle>> callback) {

        // A different follow id clears RegionStore's state and records the new id, so after this
        // check RegionStore's current follow id equals followId.
        if (!TextUtils.equals(followId, RegionStore.getCurrentFollowId())) {
            RegionStore.clear();
            RegionStore.setCurrentFollowId(followId);
        }
        // For a load-more the cursor is the id of the last cached article, e.g. a cache ending in
        // id "a9" requests with cursor "a9"; an empty cache falls back to "first", the same as a
        // refresh.
        String lastId = "first";
        List<ListArticle> cachedArticles = getCachedArticles();
        if (cachedArticles != null && cachedArticles.size() > 0) {
            lastId = cachedArticles.get(cachedArticles.size() - 1).id;
        }
        // The cursor field is set before the request, so it holds the requested cursor even if the
        // request fails.
        cursor = isRefresh ? "first" : lastId;

        apiService
                .getFollowArticle(followId, cursor, 20)
                .compose(RxTransformers.ioToMain())
                .doOnNext(response -> {
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .flatMap((response) -> Observable.fromIterable(response.data))
                .map(listArticle -> {
                    listArticle.updateTime = System.currentTimeMillis();
                    return listArticle;
                })
                .filter((listArticle) -> {
                    // Type -9 items skip the title and id check.
                    if (listArticle.getType() == -9) {
                        return true;
                    }
                    boolean isTitleEmpty = TextUtils.isEmpty(listArticle.title);
                    boolean isIdEmpty = TextUtils.isEmpty(listArticle.id);
                    return ((!isTitleEmpty) && (!isIdEmpty));
                })
                .toList()
                .subscribe(new FollowArticleConsumer(this, callback));
    }

    @Override
    public List<ListArticle> getCachedArticles() {
        // The "local" channel has its own key and every other channel uses its id;
        // saveArticlesToCache uses the same mapping, so both must change together.
        String key = "local".equals(channelId) ? "local_news_article_list" : channelId;
        String values = AppPreferences.getCachePreferences().getString(key, "");
        // Gson yields null for the empty default string, which becomes an empty list below, so
        // this method never returns null.
        List<ListArticle> articles = new Gson().fromJson(values, new TypeToken<List<ListArticle>>() {
        }.getType());
        if (articles == null) {
            return new ArrayList<>();
        }
        return articles;
    }

    @Override
    public void getAdData(final ArticleListContract.DataCallback callback) {
        // Builds the body {"adSpots":[{"spotId":"ListAd"}]}.
        JSONObject params = new JSONObject();
        try {
            JSONArray adSpots = new JSONArray();
            JSONObject spotItem = new JSONObject();
            spotItem.put("spotId", "ListAd");
            adSpots.put(spotItem);
            params.put("adSpots", adSpots);
        } catch (JSONException e) {

        }
        ServiceFactory.create(ApiService.class).getAdsList(params.toString()).enqueue(new Callback<BaseResponse<AdsData>>() {
            @Override
            public void onResponse(Call<BaseResponse<AdsData>> call, Response<BaseResponse<AdsData>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<AdsData> adData = response.body();
                    if (adData == null || adData.data == null || adData.data.adSpots == null || adData.data.adSpots.isEmpty()) {
                        return;
                    }
                    // Only the first ad spot and its first ad are used.
                    AdSpots adSpot = adData.data.adSpots.get(0);
                    if (adSpot == null) {
                        return;
                    }
                    Ads ad = adSpot.getFirstAd();
                    if (ad != null) {
                        // An ad with no image, or with the image already in AdCache, returns
                        // without calling back, so the caller is notified only when the ad
                        // changes.
                        if (TextUtils.isEmpty(ad.imgUrl) || ad.imgUrl.equals(AdCache.getImageUrl())) {
                            return;
                        }
                        // The new ad goes into AdCache; the callback itself carries null, so the
                        // ad exists only in AdCache.
                        AdCache.setImageUrl(ad.imgUrl);
                        AdCache.setShowAd(true);
                        AdCache.setLinkUrl(ad.linkUrl);
                        callback.onGetData(null);
                    } else {
                        // With no ad in the spot, AdCache is cleared and showing is turned off
                        // before the callback.
                        AdCache.setImageUrl(null);
                        AdCache.setShowAd(false);
                        AdCache.setLinkUrl(null);
                        callback.onGetData(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<AdsData>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void getRecommendArticleList(String id, final ArticleListContract.DataCallback<List<ListArticle>> callback) {
        ServiceFactory.create(ApiService.class).getRecommendArticles(id).enqueue(new Callback<BaseResponse<List<ListArticle>>>() {
            @SuppressLint("CheckResult")
            @Override
            public void onResponse(Call<BaseResponse<List<ListArticle>>> call, Response<BaseResponse<List<ListArticle>>> response) {
                // Only a successful response with bizCode 10000 is processed; a null data list
                // gives the caller an empty list.
                if (response.isSuccessful() && response.body() != null && response.body().bizCode == 10000) {
                    List<ListArticle> data = response.body().data;
                    if (data == null) {
                        callback.onGetData(new ArrayList<>());
                        return;
                    }

                    Observable.fromIterable(data)
                            .compose(RxTransformers.ioToMain())
                            .filter(listArticle -> listArticle.imgUrls != null && listArticle.imgUrls.size() > 0)
                            .toList()
                            .subscribe(new ListForwardConsumer(callback));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<ListArticle>>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void getHeadlineList(String cursor, int count, String channelId, final ArticleListContract.DataCallback<HeadlineBean> callback) {
        // Arguments go in the order cursor, count, channel, unlike the Rx getHeadlineList used in
        // getData.
        ServiceFactory.create(ApiService.class).getHeadlineList(cursor, count, channelId).enqueue(new Callback<BaseResponse<HeadlineBean>>() {
            @Override
            public void onResponse(Call<BaseResponse<HeadlineBean>> call, Response<BaseResponse<HeadlineBean>> response) {
                if (response.isSuccessful() && response.body() != null && response.body().bizCode == 10000) {
                    HeadlineBean data = response.body().data;
                    // A null data value is passed on as is.
                    callback.onGetData(data);
                } else {
                    callback.onFailure(new RuntimeException("code err"));
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<HeadlineBean>> call, Throwable t) {
                callback.onFailure(t);
            }
        });
    }

    @Override
    public void getFootballFollowConfig(ArticleListContract.DataCallback<List<FollowLabelData>> callback) {
        // The body is a one-element array asking for the app_channel_topics key with appId common,
        // namespace application and the app's operator id.
        JSONArray keysArr = new JSONArray();
        JSONObject item = new JSONObject();
        try {
            item.put("appId", "common");
            item.put("namespace", "application");
            item.put("operId", AppInfo.getOperId());

            item.put("configKey", "app_channel_topics");
        } catch (JSONException e) {

        }
        keysArr.put(item);
        apiService.getCommonConfig(keysArr.toString())
                .enqueue(new Callback<BaseResponse<JsonArray>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<JsonArray>> call, Response<BaseResponse<JsonArray>> response) {
                        if (response.isSuccessful()) {
                            BaseResponse<JsonArray> data = response.body();
                            if (data != null && data.bizCode == 10000 && data.data != null && data.data.size() > 0) {
                                List<FollowLabelData> list = new ArrayList<>();
                                // Only the first config entry is read.
                                JsonElement element = data.data.get(0).getAsJsonObject().get("configValue");
                                if (element == null) {
                                    return;
                                }
                                // configValue holds a JSON string. A missing field in any item
                                // throws, which fails the whole list.
                                String value = element.getAsString();
                                JSONObject json = null;
                                try {
                                    json = new JSONObject(value);
                                    // Each element of the football array becomes one
                                    // FollowLabelData in order, e.g.
                                    // {"topicId":"t1","iconUrl":"u","displayName":"Cup"} gives id
                                    // t1, logo u and name Cup.
                                    JSONArray footballJson = json.getJSONArray("football");
                                    int count = footballJson.length();
                                    for (int i = 0; i < count; ++i) {
                                        JSONObject topicJson = footballJson.getJSONObject(i);
                                        String id = topicJson.getString("topicId");
                                        String logo = topicJson.getString("iconUrl");
                                        String displayName = topicJson.getString("displayName");
                                        FollowLabelData followLabelData = new FollowLabelData();
                                        followLabelData.setLogo(logo);
                                        followLabelData.setId(id);
                                        followLabelData.setDisplayName(displayName);
                                        list.add(followLabelData);
                                    }
                                    callback.onGetData(list);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    callback.onFailure(e);
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseResponse<JsonArray>> call, Throwable t) {
                        callback.onFailure(t);
                    }
        });
    }

    @Override
    public void getRecommendMatches(ArticleListContract.DataCallback<List<Match>> callback) {
        // Requests the "Recommend" match list from "first"; the callback receives at most two
        // matches.
        ServiceFactory.create(FootballApiService.class).matches("Recommend", "first", 0, 2).compose(RxTransformers.ioToMain())
                .subscribe(new Observer<BaseResponse<List<Match>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<List<Match>> response) {
                        // A bizCode other than 10000, null data or an empty list all report a "no
                        // data" failure.
                        if (response.bizCode != 10000 || response.data == null || !(response.data.size() > 0)) {
                            callback.onFailure(new RuntimeException("no data"));
                            return;
                        }
                        // More than one match keeps the first two, e.g. five matches give two
                        // while a single match is passed as is; subList returns a view backed by
                        // response.data.
                        if (response.data.size() > 1) {
                            List<Match> list = response.data.subList(0, 2);
                            callback.onGetData(list);
                        } else {
                            callback.onGetData(response.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getFollowRecommendList(ArticleListContract.DataCallback<List<FollowLabelData>> callback) {
        // Requests follow suggestions with "forYou" and 10, passing the data to the callback for
        // bizCode 10000.
        apiService.recommendFollows("forYou", 10).compose(RxTransformers.ioToMain())
                .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<List<FollowLabelData>> listBaseResponse) {
                        if(listBaseResponse.bizCode == 10000) {
                            callback.onGetData(listBaseResponse.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onFailure(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Writes the list to the cache that getCachedArticles, and through it loadFollowArticles,
     * reads.
     */
    final void saveArticlesToCache(final List<ListArticle> articles) {
        // A null or empty list returns early, so the previous cache is kept rather than
        // overwritten with an empty array.
        if (articles == null || articles.isEmpty()) {
            return;
        }
        // Serialization and the preference write run on ThreadUtil's executor; the list is read
        // when the task runs, not when this method is called.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                String values = new Gson().toJson(articles);
                // Same key mapping as getCachedArticles.
                String key = "local".equals(channelId) ? "local_news_article_list" : channelId;
                AppPreferences
                        .getCachePreferences()
                        .edit()
                        .putString(key, values)
                        .apply();
            }
        });
    }
}
