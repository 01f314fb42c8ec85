package com.fentedex.news.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.data.SubscribeMatch;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.standin.StandInServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The app's Retrofit services against the stand-in server, and the server rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {
    private ApiService api;

    @Before
    public void setUp() {
        StandInServer.ensureStarted();
        api = ServiceFactory.create(ApiService.class);
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void replyArrivesWithBizCode10000() throws Exception {
        AtomicReference<BaseResponse<ListArticle>> result = new AtomicReference<>();
        api.getArticleDetail("a1").enqueue(new Callback<BaseResponse<ListArticle>>() {
            @Override
            public void onResponse(Call<BaseResponse<ListArticle>> call, Response<BaseResponse<ListArticle>> response) {
                result.set(response.body());
            }

            @Override
            public void onFailure(Call<BaseResponse<ListArticle>> call, Throwable t) {
            }
        });
        BaseResponse<ListArticle> response = await(result);
        assertEquals(10000, response.bizCode);
        assertEquals("a1", response.data.id);
        assertEquals("Daily Desk", response.data.publisher.name);
        assertEquals("tp_politics", response.data.topicVO.getTopicList().get(0).id);
    }

    @Test
    public void errorAnswerReachesTheErrorPath() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        api.getFollowDetails("no_such_label", "")
                .compose(RxTransformers.ioToMain())
                .doOnNext(response -> {
                    if (response.bizCode != 10000) {
                        throw new RuntimeException("code err");
                    }
                })
                .subscribe(response -> { }, error::set);
        assertEquals("code err", await(error).getMessage());
        assertNotEquals(10000, api.getRecommendArticles("no_such_article").execute().body().bizCode);
    }

    @Test
    public void pagesFollowByLastIdAndCount() throws Exception {
        List<ListArticle> first = api.getFollowArticle("Lagos", "first", 1).blockingFirst().data;
        assertEquals("l1", first.get(0).id);
        List<ListArticle> next = api.getFollowArticle("Lagos", first.get(0).id, 20).blockingFirst().data;
        assertEquals(1, next.size());
        assertEquals("l2", next.get(0).id);
        for (ListArticle article : api.getListArticle("football", null, "", null).blockingFirst().data) {
            assertTrue(article.id.startsWith("f") || article.id.equals("a8"));
        }
    }

    @Test
    public void followLikeAndSubscribeStateIsKept() throws Exception {
        String body = "[{\"id\":\"tp_tech\",\"followType\":\"Tag\"}]";
        assertEquals(10000, api.follow(body).blockingFirst().bizCode);
        assertTrue(api.userFollows(null).blockingFirst().data.contains(label("tp_tech")));
        assertFalse(api.recommendFollows("", 50).blockingFirst().data.contains(label("tp_tech")));
        api.unFollow(body).blockingFirst();
        assertFalse(api.userFollows(null).blockingFirst().data.contains(label("tp_tech")));

        int likes = api.getArticleDetail("a3").execute().body().data.likeNum;
        assertEquals(100, api.circleLike("a3", null, "1").execute().body().result);
        ListArticle liked = api.getArticleDetail("a3").execute().body().data;
        assertEquals("1", liked.like);
        assertEquals(likes + 1, liked.likeNum);
        api.circleLike("a3", null, "0").execute();
        assertNotEquals(100, api.circleLike("no_such_topic", null, "1").execute().body().result);

        FootballApiService football = ServiceFactory.create(FootballApiService.class);
        assertTrue(football.subscribe("m4").blockingFirst().data.isSubscribe());
        SubscribeMatch subscribed = football.querySubscribe("first", 10).blockingFirst().data;
        assertEquals(subscribed.getCount(), subscribed.getMatches().size());
        assertTrue(subscribed.getMatches().stream().anyMatch(m -> m.getMatchId().equals("m4")));
        assertFalse(football.unsubscribe("m4").blockingFirst().data.isSubscribe());
        assertNull(football.subscribe("no_such_match").blockingFirst().data);
    }

    private static FollowLabelData label(String id) {
        FollowLabelData label = new FollowLabelData();
        label.setId(id);
        return label;
    }
}
