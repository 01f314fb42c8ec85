/*
 * Calls the app's ApiService, built by ServiceFactory, against the locally started server: once
 * through a Retrofit callback and once through an RxJava chain. Replies arrive through the main
 * looper, so await polls a shared AtomicReference while draining that looper. The first test
 * checks a fully decoded article reply. The second checks that a reply with a bizCode other than
 * 10000 ends up at the subscriber's error consumer.
 */
package com.fentedex.news.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.standin.StandInServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The app's Retrofit services against the stand-in server: replies and the error path. */
@RunWith(RobolectricTestRunner.class)
public class ServiceFactoryTest {
    private ApiService api;

    @Before
    public void setUp() {
        StandInServer.ensureStarted();
        api = ServiceFactory.create(ApiService.class);
    }

    private static <T> T await(AtomicReference<T> result) throws InterruptedException {
        // At most 500 rounds of 20 ms sleeps, about 10 seconds. After that it returns whatever is
        // there, possibly null, so a missing reply fails later in the assertions.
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
                // onFailure does nothing, so a failed call leaves result null and await runs out
                // its rounds.
                result.set(response.body());
            }

            @Override
            public void onFailure(Call<BaseResponse<ListArticle>> call, Throwable t) {
            }
        });
        BaseResponse<ListArticle> response = await(result);
        // 10000 is the code that the error test's doOnNext treats as success.
        assertEquals(10000, response.bizCode);
        assertEquals("a1", response.data.id);
        assertEquals("Daily Desk", response.data.publisher.name);
        assertEquals("tp_politics", response.data.topicVO.getTopicList().get(0).id);
    }

    @Test
    public void errorAnswerReachesTheErrorPath() throws Exception {
        AtomicReference<Throwable> error = new AtomicReference<>();
        // The test expects this unknown label to get a reply whose bizCode is not 10000.
        api.getFollowDetails("no_such_label", "")
                .compose(RxTransformers.ioToMain())
                .doOnNext(response -> {
                    if (response.bizCode != 10000) {
                        // An exception thrown in doOnNext becomes an onError, so error::set
                        // receives it with this message.
                        throw new RuntimeException("code err");
                    }
                })
                .subscribe(response -> { }, error::set);
        assertEquals("code err", await(error).getMessage());
    }
}
