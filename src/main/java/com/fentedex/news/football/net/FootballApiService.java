package com.fentedex.news.football.net;

import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.data.Standing;
import com.fentedex.news.football.data.SubscribeMatch;
import com.fentedex.news.football.data.SubscribeResult;
import com.fentedex.news.football.data.TimelineModel;
import com.fentedex.news.football.data.Vote;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FootballApiService {
    /**
     * query standings of the eas competition
     *
     * @param competitionId the standings belong to which competition
     */
    @GET("contentQuery/football/competition/standings")
    Observable<BaseResponse<List<Standing>>> standings(@Query("followId") String competitionId);

    /**
     * query standings of the eas competition to use Call see Retrofit
     *
     * @param competitionId the standings belong to which competition
     */
    @GET("contentQuery/football/competition/standings")
    Call<BaseResponse<List<Standing>>> getLeagueStandings(@Query("followId") String competitionId);

    /**
     * query results of the eas competition
     *
     * @param competitionId the results belong to which competition
     * @param lastId the matchId of last match
     * @param matchStatus the status of the matches to query
     */
    @GET("contentQuery/football/competition/matches")
    Observable<BaseResponse<List<Match>>> matches(@Query("followId") String competitionId, @Query("lastId") String lastId, @Query("matchStatus") int matchStatus, @Query("count") int count);

    /**
     * query match info of the eas match
     */
    @GET("contentQuery/football/match/info")
    Observable<BaseResponse<Match>> matchInfo(@Query("matchId") String matchId);

    /**
     * query match info of the eas match to use Call see Retrofit
     */
    @GET("contentQuery/football/match/info")
    Call<BaseResponse<Match>> getMatchInfo(@Query("matchId") String matchId);

    /**
     * query match articles of the eas match
     */
    @GET("contentQuery/football/match/articles")
    Observable<BaseResponse<List<ListArticle>>> matchArticles(@Query("homeFollowId") String homeFollowId, @Query("awayFollowId") String awayFollowId, @Query("lastId") String lastId, @Query("count") int count);

    /**
     * vote on the post of a match
     */
    @GET("quanzi/matchVote")
    Observable<Vote> matchVote(@Query("postId") String postId, @Query("selectType") String selectType);

    /**
     * query timeline of the eas match
     */
    @GET("contentQuery/football/match/timeline")
    Observable<BaseResponse<TimelineModel>> timeline(@Query("matchId") String matchId);

    /**
     * query timeline of the eas match to use Cal see Retrofit
     */
    @GET("contentQuery/football/match/timeline")
    Call<BaseResponse<TimelineModel>> getTimeline(@Query("matchId") String matchId);

    /**
     * subscribe a match
     */
    @GET("msg/football/subscribe")
    Observable<BaseResponse<SubscribeResult>> subscribe(@Query("matchId") String matchId);

    /**
     * unSubscribe a match
     */
    @GET("msg/football/unsubscribe")
    Observable<BaseResponse<SubscribeResult>> unsubscribe(@Query("matchId") String matchId);

    /**
     * query the subscribed matches page by page
     */
    @GET("contentQuery/football/subscribe")
    Observable<BaseResponse<SubscribeMatch>> querySubscribe(@Query("lastId") String lastId, @Query("count") int count);
}
