/*
 * Loads article lists, ads, recommended articles, recommended follows and the football follow
 * config for one list screen, and reports each result through an ArticleListContract.DataCallback.
 * getData picks an endpoint from newsListType and pages by keeping the id of the last article
 * received in lastId. On a refresh it saves the list as JSON in AppPreferences under the channel
 * id, and getCachedArticles reads that same key back. The constructor used decides the list type:
 * the two-team constructor leaves newsListType at 0, the match-article case, while the others take
 * the type as given.
 */
package com.fentedex.news.football.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.fentedex.news.feed.ArticleListContract;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.data.AdSpots;
import com.fentedex.news.data.Ads;
import com.fentedex.news.data.AdsData;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.db.AppDatabase;
import com.fentedex.news.db.dao.CachedListArticleDao;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.prefs.AppPreferences;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.news.specialtopic.data.SpecialTopicGroup;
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

public class NewsAdapterModel implements ArticleListContract.ArticleDataSource {
    /**
     * One instance is created in each constructor and reused by getData, getFootballFollowConfig
     * and getFollowRecommendList; the ad and recommended-article requests create their own through
     * ServiceFactory.
     */
    private ApiService mApiService;
    /**
     * 数据更新起始的id
     */
    private String lastId = null;
    /**
     * 当前频道的id
     */
    private String mChannelId;
    /**
     * 更新的数据条数
     */
    private int updateCnt;
    /**
     * 缓存的最大条数
     */
    private static final int CACHED_NUM = 20;

    private CachedListArticleDao dao;
    /**
     * 1:作者管理的频道
     */
    private boolean isAuthorBelongs;
    private static final String LOAD_STATUS = "load_status";
    /**
     * 资讯列表类型，0：赛前盘，1：作者管理，2：关注赛事，3:话题热点，4:话题最新，5:专题分类
     */
    private int newsListType;
    /**
     * 每日一盘主客队tagid
     */
    private String homeFollowId;
    /**
     * Both team ids are set only by the two-argument constructor and stay null otherwise, so a
     * type-0 model built by another constructor requests nothing and reports an empty list.
     */
    private String awayFollowId;
    /**
     * 赛事二级tab id
     */
    private String mSubtitleId;

    /**
     * isAuthorBelongs is true only for type 1, and getData then stamps each article's updateTime
     * with the server's postTime.
     */
    public NewsAdapterModel(String channelId, int newsListType) {
        mChannelId = channelId;
        mApiService = ServiceFactory.create(ApiService.class);
        dao = AppDatabase.getInstance().cachedListArticleDao;
        this.newsListType = newsListType;
        isAuthorBelongs = newsListType == 1;
    }

    /**
     * newsListType keeps its default of 0, so getData takes the match-article branch with these
     * two ids. The empty channel id also stops refresh results from being written to the cache.
     */
    public NewsAdapterModel(String homeFollowId, String awayFollowId) {
        mChannelId = "";
        mApiService = ServiceFactory.create(ApiService.class);
        this.homeFollowId = homeFollowId;
        this.awayFollowId = awayFollowId;
        dao = AppDatabase.getInstance().cachedListArticleDao;
    }

    /**
     * This is the same as the first constructor plus the sub-tab id, which is sent only by the
     * type-5 request.
     */
    public NewsAdapterModel(String channelId, String subtitleId, int newsListType) {
        mChannelId = channelId;
        mApiService = ServiceFactory.create(ApiService.class);
        this.mSubtitleId = subtitleId;
        dao = AppDatabase.getInstance().cachedListArticleDao;
        this.newsListType = newsListType;
        isAuthorBelongs = newsListType == 1;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getData(boolean isFresh, final ArticleListContract.DataCallback<List<ListArticle>> callback) {
        //起始Id 默认first
        String refId = isFresh || lastId == null ? "first" : lastId;
        //没有上一条id默认50条
        int pageSize = refId.equals("first") ? 50 : 10;
        // Worked example: the first call and every refresh send refId "first" with pageSize 50,
        // and load-more calls send the last id received with pageSize 10. Cases 3 and 5 ignore pageSize and always ask
        // for 50 and 10.
        Observable<BaseResponse<List<ListArticle>>> observable = null;
        // Type 2 has no case of its own, so it falls through to getFollowArticle, as does any
        // value that is not listed.
        switch (newsListType) {
            case 0:
                // At least one team follow id must be non-empty. Otherwise observable stays null,
                // nothing is requested and the list comes back empty.
                if (!TextUtils.isEmpty(homeFollowId) || !TextUtils.isEmpty(awayFollowId))
                    observable = ServiceFactory.create(FootballApiService.class)
                            .matchArticles(homeFollowId, awayFollowId,
                                    refId, pageSize);
                break;
            case 1:
                observable = mApiService.getAuthorArticle(mChannelId, refId, pageSize);
                break;
            case 3:
                observable = mApiService.getTopicHot(mChannelId, refId, 50);
                break;
            case 4:
                observable = mApiService.getTopicLatest(mChannelId, refId, pageSize);
                break;
            case 5:
                // The sub-tab endpoint returns a different response shape. It is rewrapped as a
                // BaseResponse of the article list, copying bizCode and message and taking
                // data.articles, which stays null when the response has no data.
                observable = mApiService.getSubtitleArticle(mChannelId, mSubtitleId, refId, 10)
                        .map(response -> {
                            if (response != null) {
                                BaseResponse<List<ListArticle>> baseResponse = new BaseResponse<>();
                                baseResponse.bizCode = response.bizCode;
                                baseResponse.message = response.message;
                                if (response.data != null)
                                    baseResponse.data = response.data.articles;
                                return baseResponse;
                            }
                            return null;

                        });
                break;
            default:
                observable = mApiService.getFollowArticle(mChannelId, refId, pageSize);
                break;
        }
        // With nothing to request, an empty list is reported on the UI thread.
        if (observable == null) {
            ThreadUtil.post(() -> callback.onGetData(new ArrayList<>()));
            return;
        }
        observable.compose(RxTransformers.ioToMain())
                .doOnNext(listBaseResponse -> {
                    // Any bizCode other than 10000 is turned into an error here. The later steps
                    // are skipped, and the error reaches the subscriber as its throwable.
                    if (listBaseResponse.bizCode != 10000)
                        throw new RuntimeException("code err");
                })
                .flatMap(articleBaseResponse -> Observable.fromIterable(articleBaseResponse.data))
                .map(data -> {
                    // Sub-tab articles lose specialCoverageVO. Author, hot, latest and sub-tab
                    // lists show the server's postTime as updateTime, while match, follow and any
                    // other types stamp the time the article was received.
                    if (5 == newsListType)
                        data.specialCoverageVO = null;
                    //补更新时间
                    data.updateTime = isAuthorBelongs || 5 == newsListType || 3 == newsListType || 4 == newsListType ?
                            data.postTime : System.currentTimeMillis();

                    return data;
                })
                .toList()
                .subscribe((list, throwable) -> {
                    // toList collects the stream into a single list, so the subscriber receives
                    // either the whole page or one throwable. A failure is passed to the callback
                    // directly, while a success is posted through ThreadUtil.
                    if (throwable != null) {
                        callback.onFailure(throwable);
                    } else {
                        // Worked example: a first load of 50 articles sets lastId to the 50th id,
                        // and a later load-more of 10 moves it to that page's last id. A refresh
                        // keeps the existing lastId unless none was set yet, and an empty page
                        // leaves lastId unchanged.
                        updateCnt = list.size();
                        //记录上一条id
                        if (!isFresh || lastId == null)
                            lastId = updateCnt > 0 ? (list.get(updateCnt - 1).id) : lastId;
                        // A match list has no channel id to key a cache by, so it keeps none.
                        if (isFresh && !TextUtils.isEmpty(mChannelId)) dbInsert(list);

                        // The callback receives the same list instance that dbInsert serializes on
                        // its worker thread.
                        ThreadUtil.post(() -> callback.onGetData(list));
                    }
                });
    }

    @Override
    public List<ListArticle> getCachedArticles() {
        // This reads the JSON written by dbInsert under the channel id. With nothing stored, the
        // empty default makes Gson return null, which becomes an empty list below; malformed JSON
        // makes Gson throw instead.
        String json = AppPreferences.getPreferences().getString(mChannelId, "");
        //json转成java中的list对象
        List<ListArticle> list = new Gson().fromJson(json, new TypeToken<List<ListArticle>>() {
        }.getType());
        if (list == null)
            list = new ArrayList<>();
        return list;
    }

    @Override
    public void getHeadlineList(String headlineId, int count, String channelId, ArticleListContract.DataCallback<HeadlineBean> callback) {

    }

    @Override
    public void updateArticle(final String articleId, boolean isClicked) {

    }

    @Override
    public void updateCommentNum(final String articleId, final int commentNum) {
    }

    /**
     * 获取创意位广告的数据
     */
    @Override
    public void getAdData(ArticleListContract.DataCallback onAdDataListener) {
        //创意位广告数据请求
        JSONObject jsonObject = new JSONObject();
        // The request body is {"adSpots":[{"spotId":"ListAd"}]}; a JSONException while building it
        // is swallowed and the request is still sent.
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject adSpot = new JSONObject();
            adSpot.put("spotId", "ListAd");
            jsonArray.put(adSpot);
            jsonObject.put("adSpots", jsonArray);

        } catch (JSONException e) {
        }
        ServiceFactory.create(ApiService.class).getAdsList(jsonObject.toString()).enqueue(new Callback<BaseResponse<AdsData>>() {
            @Override
            public void onResponse(Call<BaseResponse<AdsData>> call, Response<BaseResponse<AdsData>> response) {
                // An unsuccessful HTTP response, a null body, null data or an empty spot list
                // calls neither callback. Only the first ad spot is examined.
                if (response.isSuccessful()) {
                    BaseResponse<AdsData> baseResponse = response.body();
                    if (baseResponse != null && baseResponse.data != null && baseResponse.data.adSpots != null && !baseResponse.data.adSpots.isEmpty()) {
                        AdSpots adSpots = baseResponse.data.adSpots.get(0);
                        if (adSpots == null) {
                            return;
                        }
                        Ads ads = adSpots.getFirstAd();
                        //没有广告，清空缓存
                        if (ads == null) {
                            AdCache.setImgUrl(null);
                            AdCache.setHasAd(false);
                            AdCache.setLinkUrl(null);
                            onAdDataListener.onGetData(null);
                        } else if (!TextUtils.isEmpty(ads.imgUrl) && !ads.imgUrl.equals(AdCache.getImgUrl())) {
                            //更新缓存广告url
                            AdCache.setImgUrl(ads.imgUrl);
                            // This branch runs only for a non-empty image url that differs from
                            // the cached one. An empty or unchanged url leaves the cache as it is
                            // and does not call the listener.
                            AdCache.setHasAd(true);
                            AdCache.setLinkUrl(ads.linkUrl);
                            onAdDataListener.onGetData(null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<AdsData>> call, Throwable t) {
                onAdDataListener.onFailure(t);
            }
        });
    }

    /**
     * 获取推荐文章列表
     */
    @Override
    public void getRecommendArticleList(String articleId, ArticleListContract.DataCallback<List<ListArticle>> onDataChangeListener) {
        ServiceFactory.create(ApiService.class).getRecommendArticles(articleId).enqueue(new Callback<BaseResponse<List<ListArticle>>>() {
            @SuppressLint("CheckResult")
            @Override
            public void onResponse(Call<BaseResponse<List<ListArticle>>> call, Response<BaseResponse<List<ListArticle>>> response) {
                // Only a successful HTTP response whose body has bizCode 10000 reaches the
                // listener; any other response calls neither callback.
                if (response.isSuccessful()) {
                    if (response.body() != null && response.body().bizCode == 10000) {
                        // Null data is reported as an empty list. Otherwise articles with a null
                        // or empty imgUrls list are removed before the remaining list is
                        // delivered.
                        List<ListArticle> data = response.body().data;
                        if (data == null) {
                            onDataChangeListener.onGetData(new ArrayList<>());
                            return;
                        }
                        //过滤掉没有图片的文章
                        Observable.fromIterable(data)
                                .compose(RxTransformers.ioToMain())
                                .filter(item -> (item.imgUrls != null && item.imgUrls.size() > 0))
                                .toList()
                                .subscribe((listArticles, throwable) -> {
                                    if (throwable != null) {
                                        onDataChangeListener.onFailure(throwable);
                                    } else {
                                        onDataChangeListener.onGetData(listArticles);
                                    }
                                });
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<ListArticle>>> call, Throwable t) {
                onDataChangeListener.onFailure(t);
            }
        });
    }

    @Override
    public void getRecommendMatches(ArticleListContract.DataCallback<List<Match>> callback) {

    }


    public void getHeadLineList(ArticleListContract.DataCallback<List<ListArticle>> onHeadLineListListener, String headlineId) {
    }

    @Override
    public void getFootballFollowConfig(ArticleListContract.DataCallback<List<FollowLabelData>> onFootballFollowConfig) {
        // The request body is a one-element array holding appId "common", namespace "application",
        // the operator id from AppInfo and configKey "app_channel_topics".
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", "common");
            jsonObject.put("namespace", "application");
            jsonObject.put("operId", AppInfo.getOperId());
            jsonObject.put("configKey", "app_channel_topics");
        } catch (JSONException e) {
        }
        jsonArray.put(jsonObject);
        mApiService.getCommonConfig(jsonArray.toString()).enqueue(new Callback<BaseResponse<JsonArray>>() {
            @Override
            public void onResponse(Call<BaseResponse<JsonArray>> call, Response<BaseResponse<JsonArray>> response) {
                if (response.isSuccessful()) {
                    BaseResponse<JsonArray> baseResponse = response.body();
                    if (baseResponse != null && baseResponse.bizCode == 10000) {
                        if (baseResponse.data != null && baseResponse.data.size() > 0) {
                            List<FollowLabelData> tags = new ArrayList<>();
                            JsonArray data = baseResponse.data;
                            // Only the first config entry is read. Its configValue is itself a
                            // JSON string and is parsed a second time below, so the expected shape
                            // is {"football":[{topicId, iconUrl, displayName}, ...]}. A missing
                            // configValue returns without calling either callback.
                            JsonElement configValueObject = data.get(0).getAsJsonObject().get("configValue");
                            if (configValueObject == null) {
                                return;
                            }
                            String configValue = configValueObject.getAsString();
                            try {
                                // A configValue that is not valid JSON, or that has no "football"
                                // array, throws JSONException and is reported through onFailure.
                                JSONObject configJson = new JSONObject(configValue);
                                JSONArray topics = configJson.getJSONArray("football");
                                // Each entry needs topicId, iconUrl and displayName. getString
                                // throws on a missing key, which drops the whole list and reports
                                // a failure.
                                for (int j = 0, size = topics.length(); j < size; j++) {
                                    JSONObject topic = topics.getJSONObject(j);
                                    String followId = topic.getString("topicId");
                                    String logo = topic.getString("iconUrl");
                                    String name = topic.getString("displayName");
                                    // Each topic maps topicId to the label id, iconUrl to the logo
                                    // and displayName to the display name, and the labels keep the
                                    // server's order.
                                    FollowLabelData tagTopicBean = new FollowLabelData();
                                    tagTopicBean.setLogo(logo);
                                    tagTopicBean.setId(followId);
                                    tagTopicBean.setDisplayName(name);
                                    tags.add(tagTopicBean);
                                }
                                onFootballFollowConfig.onGetData(tags);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onFootballFollowConfig.onFailure(e);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<JsonArray>> call, Throwable t) {
                onFootballFollowConfig.onFailure(t);
            }
        });
    }

    public List getCachedArticles(String headLineId) {
        return null;
    }

    /**
     * A null or empty page is not written, so the previous cache for the channel survives an empty
     * refresh. Otherwise the whole key is overwritten, and only the latest refresh is kept.
     */
    private void dbInsert(List<ListArticle> list) {
        if (list == null || list.isEmpty())
            return;
        // Serialization runs through ThreadUtil.execute and apply() writes the preferences
        // asynchronously, so getCachedArticles may still see the old list for a short time after a
        // refresh.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                String json = new Gson().toJson(list);
                AppPreferences.getPreferences().edit().putString(mChannelId, json).apply();
            }
        });
    }


    @Override
    public void getFollowRecommendList(ArticleListContract.DataCallback<List<FollowLabelData>> changeListener) {
        // This asks the recommend-follows endpoint for 10 entries of the "forYou" kind.
        mApiService.recommendFollows("forYou", 10)
                .compose(RxTransformers.ioToMain())
                .subscribe(new Observer<BaseResponse<List<FollowLabelData>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<List<FollowLabelData>> baseResponse) {
                        // A response with a bizCode other than 10000 is dropped without calling
                        // either callback, while a transport or parsing error reaches onFailure
                        // through onError.
                        if (baseResponse.bizCode == 10000) {
                            changeListener.onGetData(baseResponse.data);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        changeListener.onFailure(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void dbDelete(String headLineId) {
    }
}
