/*
 * Declares the HTTP GET calls of the news API as a Retrofit interface. Each method maps its
 * arguments to query parameters by name. Methods that return Observable give RxJava streams, and
 * those that return Call are executed or enqueued by the caller. List and detail responses come
 * wrapped in BaseResponse, and comment-related calls use CircleBaseResponse.
 */
package com.fentedex.news.network;

import com.fentedex.news.data.AdsData;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.CircleBaseResponse;
import com.fentedex.news.data.Comment;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.HeadlineBean;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.data.MatchPostInfoResponse;
import com.fentedex.news.data.MessageCountResponse;
import com.fentedex.news.data.ParticipateInfo;
import com.fentedex.news.data.TopicInfo;
import com.fentedex.news.specialtopic.data.SpecialTopicGroup;
import com.google.gson.JsonArray;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The news API. Paging takes "first" or the last id seen as lastId/cursor; JSON bodies travel as
 * the "body" query parameter.
 */
public interface ApiService {

    /**
     * forYou and interests are sent as strings; Retrofit leaves out any query parameter whose
     * value is null.
     */
    @GET("getListArticle")
    Observable<BaseResponse<List<ListArticle>>> getListArticle(@Query("channelId") String channelId, @Query("lastId") String lastId, @Query("forYou") String forYou, @Query("interests") String interests);

    /**
     * Observable form of the headline list; cursor pages the results, and count caps the page.
     */
    @GET("getHeadlineList")
    Observable<BaseResponse<HeadlineBean>> getHeadlineList(@Query("channelId") String channelId, @Query("cursor") String cursor, @Query("count") int count);

    /**
     * The same endpoint as a Call. Its parameter order differs (String, int, String instead of
     * String, String, int), which is what lets the two overloads coexist.
     */
    @GET("getHeadlineList")
    Call<BaseResponse<HeadlineBean>> getHeadlineList(@Query("cursor") String cursor, @Query("count") int count, @Query("channelId") String channelId);

    @GET("getLocalInfo")
    Call<BaseResponse<LocationModel>> getLocalInfo();

    @GET("getFollowArticle")
    Observable<BaseResponse<List<ListArticle>>> getFollowArticle(@Query("followId") String followId, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * body carries the ad request as JSON text.
     */
    @GET("getAdsList")
    Call<BaseResponse<AdsData>> getAdsList(@Query("body") String body);

    @GET("getRecommendArticles")
    Call<BaseResponse<List<ListArticle>>> getRecommendArticles(@Query("articleId") String articleId);

    /**
     * The configuration comes back as a raw Gson JsonArray, left for the caller to parse.
     */
    @GET("getCommonConfig")
    Call<BaseResponse<JsonArray>> getCommonConfig(@Query("body") String body);

    /**
     * scene and count are sent as given.
     */
    @GET("recommendFollows")
    Observable<BaseResponse<List<FollowLabelData>>> recommendFollows(@Query("scene") String scene, @Query("count") int count);

    /** commentId null likes the article (topic) itself; like is "1" or "0". */
    @GET("circleLike")
    Call<CircleBaseResponse> circleLike(@Query("topicId") String topicId, @Query("commentId") String commentId, @Query("like") String like);

    /** body: [{"id":…,"followType":…}] */
    @GET("follow")
    Observable<BaseResponse> follow(@Query("body") String body);

    /**
     * Takes the same body shape as follow.
     */
    @GET("unFollow")
    Observable<BaseResponse> unFollow(@Query("body") String body);

    /**
     * Pages the user's follows by cursor.
     */
    @GET("userFollows")
    Observable<BaseResponse<List<FollowLabelData>>> userFollows(@Query("cursor") String cursor);

    @GET("getParticipateStatus")
    Observable<BaseResponse<ParticipateInfo>> getParticipateStatus(@Query("userId") String userId, @Query("type") String type);

    @GET("getNewMessageCount")
    Call<MessageCountResponse> getNewMessageCount();

    /**
     * Fetches one article by id, wrapped like the list calls.
     */
    @GET("getArticleDetail")
    Call<BaseResponse<ListArticle>> getArticleDetail(@Query("articleId") String articleId);

    /**
     * count is a String here, unlike the int counts elsewhere; lastCommentId is sent under the
     * name lastId.
     */
    @GET("getAllComments")
    Call<MatchPostInfoResponse> getAllComments(@Query("topicId") String topicId, @Query("postId") String postId, @Query("lastId") String lastCommentId, @Query("count") String count);

    /** Adds a comment to a topic (an article); answers result 100. */
    @GET("postComment")
    Call<CircleBaseResponse> postComment(@Query("topicId") String topicId, @Query("text") String text);

    /**
     * Returns the topic's hot comments in the circle response wrapper.
     */
    @GET("getHotComments")
    Call<CircleBaseResponse<List<Comment>>> getHotComments(@Query("topicId") String topicId);

    /**
     * type is an int, sent as its decimal text.
     */
    @GET("getTopicInfo")
    Call<BaseResponse<TopicInfo>> getTopicInfo(@Query("type") int type, @Query("articleId") String articleId);

    /**
     * Recommendations are keyed by both channel and article.
     */
    @GET("getRecommendListenArticles")
    Call<BaseResponse<List<ListArticle>>> getRecommendListenArticles(@Query("channelId") String channelId, @Query("articleId") String articleId);

    @GET("getOriginalRecommendArticles")
    Call<BaseResponse<List<ListArticle>>> getOriginalRecommendArticles(@Query("articleId") String articleId);

    @GET("getFeedAudioList")
    Call<BaseResponse<List<ListArticle>>> getFeedAudioList(@Query("articleId") String articleId);

    /**
     * Video calls return ListVideo instead of ListArticle.
     */
    @GET("indexVideosChannel")
    Observable<BaseResponse<List<ListVideo>>> indexVideosChannel(@Query("channel") String channel);

    @GET("relatedVideos")
    Observable<BaseResponse<List<ListVideo>>> relatedVideos(@Query("videoId") String videoId);

    /**
     * Pages an author's videos by lastId and count.
     */
    @GET("authorVideos")
    Observable<BaseResponse<List<ListVideo>>> authorVideos(@Query("authorId") String authorId, @Query("lastId") String lastId, @Query("count") int count);

    @GET("getVideoDetail")
    Call<BaseResponse<ListVideo>> getVideoDetail(@Query("videoId") String videoId);

    /**
     * topicType selects the kind of follow label; the two calls after this one fetch special-topic
     * and author labels.
     */
    @GET("getFollowDetails")
    Observable<BaseResponse<FollowLabelData>> getFollowDetails(@Query("followId") String followId, @Query("topicType") String topicType);

    @GET("getSpecialTopicFollowDetails")
    Observable<BaseResponse<FollowLabelData>> getSpecialTopicFollowDetails(@Query("followId") String followId);

    @GET("getAuthorDetails")
    Observable<BaseResponse<FollowLabelData>> getAuthorDetails(@Query("authorId") String authorId);

    @GET("getAuthorArticle")
    Observable<BaseResponse<List<ListArticle>>> getAuthorArticle(@Query("id") String id, @Query("lastId") String lastId, @Query("count") int count);

    @GET("getTopicHot")
    Observable<BaseResponse<List<ListArticle>>> getTopicHot(@Query("id") String id, @Query("lastId") String lastId, @Query("count") int count);

    @GET("getTopicLatest")
    Observable<BaseResponse<List<ListArticle>>> getTopicLatest(@Query("id") String id, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * Returns a SpecialTopicGroup for one subtitle of a channel.
     */
    @GET("getSubtitleArticle")
    Observable<BaseResponse<SpecialTopicGroup>> getSubtitleArticle(@Query("channelId") String channelId, @Query("subtitleId") String subtitleId, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * Takes no parameters.
     */
    @GET("popularFollows")
    Observable<BaseResponse<List<FollowLabelData>>> popularFollows();

    @GET("videoFollows")
    Observable<BaseResponse<List<FollowLabelData>>> videoFollows(@Query("lastId") String lastId, @Query("count") int count);

    /**
     * withFollowed is sent as "true" or "false", the text of the boolean.
     */
    @GET("channelFollows")
    Observable<BaseResponse<List<FollowLabelData>>> channelFollows(@Query("channelId") String channelId, @Query("type") String type, @Query("lastId") String lastId, @Query("count") int count, @Query("withFollowed") boolean withFollowed);
}
