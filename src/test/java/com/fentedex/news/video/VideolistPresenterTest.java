/*
 * Tests VideolistPresenter apart from the network. A hand-written Model returns whatever
 * Observable the test puts in reply, and a hand-written View records each callback as a string in
 * calls. The tests then compare that list with what should happen on first loads that are empty or
 * fail, on failures after a list exists, and on a loadMore that is still pending. requests counts
 * only indexVideo, the request used by refresh and loadMore, which lets the paging guard be
 * checked.
 */
package com.fentedex.news.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fentedex.news.App;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.video.contract.VideolistContract;
import com.fentedex.news.video.presenter.VideolistPresenter;
import com.fentedex.news.video.ui.ErrorView;
import com.fentedex.news.vskit.callback.EmptyDataCallback;
import com.fentedex.news.vskit.callback.NoConnectCallback;
import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;
import com.transsnet.news.more.ng.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list presenter's answers to empty pages and failed requests, and its paging guard. */
@RunWith(RobolectricTestRunner.class)
public class VideolistPresenterTest {
    /**
     * Each View callback adds one entry to calls: the name of the page class, a marker word, or
     * the toast text. Order is kept for the assertions.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * All three Model methods return this same field, so each test sets it before calling the
     * presenter.
     */
    private Observable<List<ListVideo>> reply;
    private int requests;

    private VideolistPresenter presenter() {
        VideolistPresenter presenter = new VideolistPresenter();
        VideolistContract.Model model = new VideolistContract.Model() {
            public Observable<List<ListVideo>> indexVideo(String channel) {
                // requests counts only channel requests. relatedVideo and authorVideo leave it
                // alone.
                requests++;
                return reply;
            }

            public Observable<List<ListVideo>> relatedVideo(String id) {
                return reply;
            }

            public Observable<List<ListVideo>> authorVideo(String id, int type) {
                return reply;
            }
        };
        presenter.attach(model, new VideolistContract.View() {
            public void showCallback(Class<? extends LoadServiceCallbacks> page) {
                calls.add(page.getSimpleName());
            }

            public void finishLoadMore() {
                calls.add("finishLoadMore");
            }

            public void finishLoadMoreWithNoMoreData() {
                calls.add("noMore");
            }

            public void refreshComplete(boolean success, int count) {
                calls.add("refresh " + success + " " + count);
            }

            public void showSuccess() {
                calls.add("success");
            }

            public void showToast(String text) {
                calls.add(text);
            }
        });
        return presenter;
    }

    private static ListVideo video(String id) {
        ListVideo video = new ListVideo();
        video.id = id;
        return video;
    }

    @Test
    public void emptyOrFailedFirstLoadShowsItsPage() {
        VideolistPresenter presenter = presenter();
        // With no list yet, an empty reply shows EmptyDataCallback, a ConnectException shows
        // NoConnectCallback, and any other error shows ErrorView. The replies are synchronous, so
        // their order is the order of calls.
        reply = Observable.just(new ArrayList<>());
        presenter.refresh("c");
        reply = Observable.error(new ConnectException());
        presenter.refresh("c");
        reply = Observable.error(new IllegalStateException());
        presenter.refresh("c");
        assertEquals(Arrays.asList(EmptyDataCallback.class.getSimpleName(), NoConnectCallback.class.getSimpleName(),
                ErrorView.class.getSimpleName()), calls);
    }

    @Test
    public void failuresWithAListKeepItAndSayWhy() {
        VideolistPresenter presenter = presenter();
        reply = Observable.just(Arrays.asList(video("a"), video("b")));
        presenter.refresh("c");
        // The first load's entries are cleared so that only the reactions to failure remain.
        calls.clear();
        // With two videos shown, a timed-out refresh reports failure with count 0 and the time_out
        // toast. A loadMore failing to connect shows no_connect and then finishLoadMore.
        reply = Observable.error(new SocketTimeoutException());
        presenter.refresh("c");
        reply = Observable.error(new ConnectException());
        presenter.loadMore("c");
        assertEquals(Arrays.asList("refresh false 0", App.context.getString(R.string.time_out),
                App.context.getString(R.string.no_connect), "finishLoadMore"), calls);
        // The two earlier videos stay in the list after both failures.
        assertEquals(2, presenter.getDatalist().size());
    }

    @Test
    public void secondLoadMoreWaitsForTheFirstPage() {
        VideolistPresenter presenter = presenter();
        // The subject emits nothing until onNext, so the first loadMore stays pending.
        PublishSubject<List<ListVideo>> page = PublishSubject.create();
        reply = page;
        presenter.loadMore("c");
        // This second call comes while the first is pending and makes no request, so the count is
        // still 1.
        presenter.loadMore("c");
        assertEquals(1, requests);
        // Delivering the page ends the pending load, calls finishLoadMore, and lets the next
        // loadMore make request 2.
        page.onNext(Arrays.asList(video("a")));
        presenter.loadMore("c");
        assertEquals(2, requests);
        assertTrue(calls.contains("finishLoadMore"));
    }
}
