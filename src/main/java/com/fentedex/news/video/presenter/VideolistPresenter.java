/*
 * Presenter behind a video list screen: it keeps the list of items the adapter shows and fills it
 * from the model's Rx streams, such as a channel feed, related videos or an author's videos, or
 * from one Retrofit detail request when opened from a push. refresh replaces the list, while
 * loadMore, relatedListLoadMore, loadAuthorData and loadRelatedVideo append to it and tell the
 * adapter which range was inserted. updateLike and updateComment change items in place and send
 * the adapter a payload for a partial rebind. The shared loadingMore flag lets only one of the
 * three guarded paging calls run at a time. Each view call is skipped when getView returns null.
 */
package com.fentedex.news.video.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.fentedex.news.App;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.video.list.VideoListAdapter;
import com.fentedex.news.video.contract.VideolistContract;
import com.fentedex.news.video.ui.ErrorView;
import com.fentedex.news.video.ui.NoRecentVideosView;
import com.fentedex.news.vskit.callback.EmptyDataCallback;
import com.fentedex.news.vskit.callback.NoConnectCallback;
import com.transsnet.news.more.ng.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The base contract presenter supplies model, getView and addDisposable; every subscription here
 * is handed to addDisposable as soon as it starts.
 */
public final class VideolistPresenter extends VideolistContract.Presenter {
    /**
     * Indices passed to the adapter's notify calls are positions in this list, so each change to
     * it here is followed by a matching notification.
     */
    private final List<BaseData> dataList = new ArrayList<>();
    /**
     * Holds only the related videos added by loadRelatedVideo, at most three per call; the same
     * objects are also in dataList, and nothing in this class clears this list.
     */
    private final List<BaseData> relatedDataList = new ArrayList<>();
    /**
     * The last channel passed to refresh or loadMore; it is null until one of them runs, and
     * relatedListLoadMore does not change it.
     */
    private String channelId;
    /**
     * May be null; then every notify call is skipped, so data that arrives before bindAdapter or
     * setAdapter reaches dataList without any notification.
     */
    private VideoListAdapter adapter;
    /**
     * Cleared after the first non-empty refresh result, so that only later refreshes report a
     * count through refreshComplete.
     */
    private boolean isFirst = true;
    /**
     * True while a page is on its way, so the adapter and the footer, which both ask for the next
     * page, do not load it twice.
     */
    private boolean loadingMore;

    /**
     * Walks the whole list and raises commentNum on every ListVideo whose topicId equals postId,
     * then notifies that position with the "comment" payload. postId must not be null, since
     * equals is called on it. Example: list [A, B(topicId "t", 4 comments), C] with postId "t"
     * gives B 5 comments and notifyItemChanged(1, "comment").
     */
    @Override
    public void updateComment(String postId) {
        int i = 0;
        Iterator<BaseData> iterator = this.dataList.iterator();
        while (iterator.hasNext()) {
            BaseData item = iterator.next();
            // The index moves for every element, including non-video items, so it stays equal to
            // the adapter position.
            int index = i++;
            if (item instanceof ListVideo && postId.equals(((ListVideo) item).topicId)) {
                ListVideo listVideo = (ListVideo) item;
                ++listVideo.commentNum;
                VideoListAdapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.notifyItemChanged(index, "comment");
                }
            }
        }
    }

    /**
     * Copies like and likeNum from the given video onto each list entry with the same id and
     * notifies it with the "like" payload. TextUtils.equals treats two null ids as equal, and
     * video itself must not be null.
     */
    @Override
    public void updateLike(ListVideo video) {
        int i = 0;
        Iterator<BaseData> iterator = this.dataList.iterator();
        while (iterator.hasNext()) {
            BaseData item = iterator.next();
            int index = i++;
            if (item instanceof ListVideo && TextUtils.equals(((ListVideo) item).id, video.id)) {
                ListVideo listVideo = (ListVideo) item;
                listVideo.like = video.like;
                listVideo.likeNum = video.likeNum;
                VideoListAdapter adapter = this.adapter;
                if (adapter != null) {
                    adapter.notifyItemChanged(index, "like");
                }
            }
        }
    }

    /**
     * Replaces the whole list with the single given video and redraws it; unlike the push path, no
     * related videos are loaded afterwards.
     */
    @Override
    public void videoAddFirst(ListVideo video) {
        this.dataList.clear();
        this.dataList.add(video);
        VideolistContract.View view = this.getView();
        if (view != null) {
            view.showSuccess();
        }

        VideoListAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The latest detail request, kept so that starting a new one can cancel the one before it.
     */
    private Call<BaseResponse<ListVideo>> mVideoDetailPending;

    /**
     * Fetches one video by id, makes it the only item in the list and then appends its related
     * videos; any failure shows the error view instead.
     */
    private void loadVideoData(String videoId) {
        // Cancelling the older call makes its callbacks return at their isCanceled checks, so it
        // cannot overwrite the newer result.
        if (mVideoDetailPending != null) {
            mVideoDetailPending.cancel();
        }
        mVideoDetailPending = ServiceFactory.create(ApiService.class).getVideoDetail(videoId);

        // The new call is only enqueued when the service returned one.
        if (mVideoDetailPending != null)
            mVideoDetailPending.enqueue(new Callback<BaseResponse<ListVideo>>() {

                @Override
                public void onResponse(Call<BaseResponse<ListVideo>> call, Response<BaseResponse<ListVideo>> response) {

                    // A cancelled call was superseded by a newer one, which fills the list.
                    if (call.isCanceled()) {
                        return;
                    }
                    if (response.isSuccessful() && response.body() != null) {
                        // Only a body whose bizCode is 10000 is used; any other code, an
                        // unsuccessful HTTP status or an empty body ends in the shared failure
                        // path below.
                        if (response.body().bizCode == 10000) {
                            ListVideo video = response.body().data;
                            // A missing video or one without a videoUrl shows the no-recent-videos
                            // view and leaves the list untouched.
                            if (video == null || TextUtils.isEmpty(video.videoUrl)) {
                                VideolistContract.View view = getView();
                                if (view != null) {
                                    view.showCallback(NoRecentVideosView.class);
                                }
                                return;
                            }
                            // The fetched video replaces everything, so it sits at position 0
                            // before the related videos are appended behind it.
                            dataList.clear();
                            dataList.add(video);
                            VideolistContract.View view = getView();
                            if (view != null) {
                                view.showSuccess();
                            }
                            VideoListAdapter adapter = getAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // Related videos are appended after the opening video through
                            // loadRelatedVideo, which has no loadingMore guard.
                            loadRelatedVideo(video.id);

                            return;
                        }
                    }
                    // Hands every non-usable response to this callback's own onFailure, so there
                    // is one error path; the exception message is never read.
                    onFailure(call, new RuntimeException(""));
                }

                @Override
                public void onFailure(Call<BaseResponse<ListVideo>> call, Throwable t) {
                    // A cancelled call was replaced by a newer one, so it must not switch the view
                    // to the error state.
                    if (call.isCanceled())
                        return;
                    VideolistContract.View view = getView();
                    if (view != null) {
                        view.showCallback(ErrorView.class);
                    }

                }
            });
    }

    /**
     * Returns the live list itself, so a caller that changes it also shifts the positions the
     * adapter relies on.
     */
    public List<BaseData> getDataList() {
        return dataList;
    }

    /**
     * Returns the live list of related videos that loadRelatedVideo fills.
     */
    public List<BaseData> getRelatedDataList() {
        return relatedDataList;
    }

    /**
     * The contract's accessor, served from the same live list.
     */
    @Override
    public List<BaseData> getDatalist() {
        return getDataList();
    }

    @Override
    public String getChannelId() {
        return channelId;
    }

    public VideoListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Sets the same field as bindAdapter; the later of the two calls wins.
     */
    public void setAdapter(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressLint("CheckResult")
    @Override
    public void relatedListLoadMore() {
        if (loadingMore) return;
        loadingMore = true;
        this.model.indexVideo("for_you")
                // Emit the videos of each page one by one
                .flatMap(new Function<List<ListVideo>, ObservableSource<ListVideo>>() {
                    @Override
                    public ObservableSource<ListVideo> apply(List<ListVideo> listVideos) {
                        return Observable.fromIterable(listVideos);
                    }
                })
                .filter(new Predicate<ListVideo>() {
                    @Override
                    public final boolean test(ListVideo video) {
                        // Videos already in the list (the opening video, its related videos and
                        // earlier pages) are not appended again.
                        return !VideolistPresenter.this.getDataList().contains(video);
                    }
                })
                .toList()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public final void accept(Disposable disposable) {
                        VideolistPresenter.this.addDisposable(disposable);
                    }
                })
                .subscribe(new BiConsumer<List<ListVideo>, Throwable>() {
                    @Override
                    public final void accept(List<ListVideo> listVideos, Throwable e) {
                        // The flag is released for success and for failure alike, before any other
                        // handling.
                        loadingMore = false;
                        if (e != null) {
                            // With nothing shown yet, the error replaces the whole screen;
                            // otherwise the loaded items stay, a toast explains a connect or
                            // timeout failure and the footer is released.
                            if (VideolistPresenter.this.getDataList().isEmpty()) {
                                if (e instanceof ConnectException) {
                                    VideolistContract.View view = VideolistPresenter.this.getView();
                                    if (view != null) {
                                        view.showCallback(NoConnectCallback.class);
                                    }
                                } else {
                                    VideolistContract.View view = VideolistPresenter.this.getView();
                                    if (view != null) {
                                        view.showCallback(ErrorView.class);
                                        return;
                                    }
                                }
                            } else {
                                if (e instanceof ConnectException) {
                                    VideolistContract.View view = VideolistPresenter.this.getView();
                                    if (view != null) {
                                        view.showToast(App.context.getString(R.string.no_connect));
                                    }

                                } else if (e instanceof SocketTimeoutException) {
                                    VideolistContract.View view = VideolistPresenter.this.getView();
                                    if (view != null) {
                                        view.showToast(App.context.getString(R.string.time_out));
                                    }
                                }
                                // finishLoadMore runs for every error type once items are shown,
                                // so the footer is released even when no toast was shown.
                                VideolistContract.View view = VideolistPresenter.this.getView();
                                if (view != null) {
                                    view.finishLoadMore();
                                }

                            }
                        } else {
                            // An empty page with nothing loaded shows the empty view. It then also
                            // falls through to finishLoadMoreWithNoMoreData below.
                            if (VideolistPresenter.this.getDataList().isEmpty() && listVideos.isEmpty()) {
                                VideolistContract.View view = VideolistPresenter.this.getView();
                                if (view != null) {
                                    view.showCallback(EmptyDataCallback.class);
                                }

                            }

                            // An empty page tells the footer that no more data follows, so it
                            // stops asking for pages.
                            if (listVideos.isEmpty()) {
                                VideolistContract.View view = VideolistPresenter.this.getView();
                                if (view != null) {
                                    view.finishLoadMoreWithNoMoreData();
                                }

                            } else {
                                // The insert starts at the old size. Example: 10 items and a page
                                // of 4 give notifyItemRangeInserted(10, 4), which covers positions
                                // 10 to 13.
                                int oldDataCount = VideolistPresenter.this.getDataList().size();
                                VideolistPresenter.this.getDataList().addAll(listVideos);
                                VideoListAdapter adapter = VideolistPresenter.this.getAdapter();
                                if (adapter != null) {
                                    adapter.notifyItemRangeInserted(oldDataCount, listVideos.size());
                                }
                                VideolistContract.View view = VideolistPresenter.this.getView();
                                if (view != null) {
                                    view.finishLoadMore();
                                }

                            }
                        }

                    }
                });
    }

    @Override
    public void loadRelatedVideo(String videoId) {
        this.model.relatedVideo(videoId).subscribe(new Observer<List<? extends ListVideo>>() {
            public void onSubscribe(Disposable d) {
                VideolistPresenter.this.addDisposable(d);
            }

            public void onNext(List<? extends ListVideo> listVideos) {
                // No related videos: show the empty view if the list is empty, or else end the
                // refresh with zero new items.
                if (listVideos.isEmpty()) {
                    if (VideolistPresenter.this.getDataList().isEmpty()) {
                        VideolistContract.View view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showCallback(EmptyDataCallback.class);
                        }
                    } else {
                        VideolistContract.View view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.refreshComplete(true, 0);
                        }

                    }
                } else {
                    List<ListVideo> relatedVideos = new ArrayList<>();
                    int oldDataCount = VideolistPresenter.this.getDataList().size();
                    // At most three related videos are shown
                    if (listVideos.size() >= 3) {
                        relatedVideos.addAll(listVideos.subList(0, 3));
                    } else {
                        relatedVideos.addAll(listVideos);
                    }

                    // The same objects go into dataList for display and into relatedDataList.
                    VideolistPresenter.this.getDataList().addAll(relatedVideos);
                    VideolistPresenter.this.getRelatedDataList().addAll(relatedVideos);
                    VideolistContract.View view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.showSuccess();
                    }

                    VideoListAdapter adapter = VideolistPresenter.this.getAdapter();
                    if (adapter != null) {
                        // The insert starts where the list ended before the append. Example: after
                        // one opening video, three related videos give notifyItemRangeInserted(1,
                        // 3).
                        adapter.notifyItemRangeInserted(oldDataCount, relatedVideos.size());
                    }

                }
            }

            public void onError(Throwable e) {
                // With an empty list the error fills the screen; otherwise the refresh is ended as
                // failed and a toast names a connect or timeout failure.
                if (VideolistPresenter.this.getDataList().isEmpty()) {
                    if (e instanceof ConnectException) {
                        VideolistContract.View view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showCallback(NoConnectCallback.class);
                        }
                    } else {
                        VideolistContract.View view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showCallback(ErrorView.class);
                        }
                    }

                } else {
                    VideolistContract.View view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.refreshComplete(false, 0);
                    }

                    if (e instanceof ConnectException) {
                        view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showToast(App.context.getString(R.string.no_connect));
                        }
                    } else if (e instanceof SocketTimeoutException) {
                        view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showToast(App.context.getString(R.string.time_out));
                        }
                    }

                }
            }

            public void onComplete() {
            }
        });
    }

    @Override
    public void loadAuthorData(String authorId, int count) {
        if (loadingMore) return;
        loadingMore = true;
        this.model.authorVideo(authorId, count).subscribe(new Observer<List<? extends ListVideo>>() {
            public void onSubscribe(Disposable d) {
                VideolistPresenter.this.addDisposable(d);
            }

            public void onNext(List<? extends ListVideo> listVideos) {
                // Released as soon as a result arrives, before the list is changed.
                loadingMore = false;
                // An empty result on an empty list shows the empty view and then still falls
                // through to finishLoadMoreWithNoMoreData.
                if (VideolistPresenter.this.getDataList().isEmpty() && listVideos.isEmpty()) {
                    VideolistContract.View view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.showCallback(EmptyDataCallback.class);
                    }
                }

                if (listVideos.isEmpty()) {
                    VideolistContract.View view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    int oldDataCount = VideolistPresenter.this.getDataList().size();
                    VideolistPresenter.this.getDataList().addAll(listVideos);
                    VideolistContract.View view = VideolistPresenter.this.getView();
                    if (view != null) {
                        // Unlike loadMore, this also calls showSuccess, so a screen that was
                        // showing a callback view switches back to the list when the author's
                        // videos arrive.
                        view.showSuccess();
                    }

                    VideoListAdapter adapter = VideolistPresenter.this.getAdapter();
                    if (adapter != null) {
                        adapter.notifyItemRangeInserted(oldDataCount, listVideos.size());
                    }

                    view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.finishLoadMore();
                    }
                }
            }

            public void onError(Throwable e) {
                // Released on failure too, so the footer can ask for the page again.
                loadingMore = false;
                if (VideolistPresenter.this.getDataList().isEmpty()) {
                    if (e instanceof ConnectException) {
                        VideolistContract.View view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showCallback(NoConnectCallback.class);
                        }
                    } else {
                        VideolistContract.View view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showCallback(ErrorView.class);
                        }
                    }

                } else {
                    VideolistContract.View view;
                    if (e instanceof ConnectException) {
                        view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showToast(App.context.getString(R.string.no_connect));
                        }
                    } else if (e instanceof SocketTimeoutException) {
                        view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showToast(App.context.getString(R.string.time_out));
                        }
                    }

                    // The footer is released after any error once items are shown, whether or not
                    // a toast was shown.
                    view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.finishLoadMore();
                    }

                }
            }

            public void onComplete() {
            }
        });
    }

    @Override
    public void bindAdapter(VideoListAdapter videoListAdapter) {
        this.adapter = videoListAdapter;
    }

    @Override
    public void refresh(String channelId) {
        this.channelId = channelId;
        this.model.indexVideo(channelId).subscribe(new Observer<List<? extends ListVideo>>() {
            public void onSubscribe(Disposable d) {
                VideolistPresenter.this.addDisposable(d);
            }

            public void onNext(List<? extends ListVideo> listVideos) {
                // An empty result never clears the list: an empty screen gets the empty view, and
                // an existing list only ends its refresh with zero new items.
                if (listVideos.isEmpty()) {
                    if (VideolistPresenter.this.getDataList().isEmpty()) {
                        VideolistContract.View view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showCallback(EmptyDataCallback.class);
                        }
                    } else {
                        VideolistContract.View view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.refreshComplete(true, 0);
                        }
                    }
                } else {
                    // Every position changes when the list is replaced, so a full
                    // notifyDataSetChanged follows instead of a range insert.
                    VideolistPresenter.this.getDataList().clear();
                    VideolistPresenter.this.getDataList().addAll(listVideos);
                    VideolistContract.View view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.showSuccess();
                    }

                    VideoListAdapter adapter = VideolistPresenter.this.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The first load is not reported as a refresh
                    if (!VideolistPresenter.this.isFirst && VideolistPresenter.this.getDataList().size() > 0) {
                        view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.refreshComplete(true, listVideos.size());
                        }

                    }
                    // Set only after a non-empty result, so an empty or failed first refresh still
                    // counts as the first load.
                    VideolistPresenter.this.isFirst = false;
                }
            }

            public void onError(Throwable e) {
                // The list is never cleared on error; an empty screen gets a full-page callback,
                // and an existing list gets a failed refresh plus a toast for connect or timeout
                // failures.
                if (VideolistPresenter.this.getDataList().isEmpty()) {
                    if (e instanceof ConnectException) {
                        VideolistContract.View view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showCallback(NoConnectCallback.class);
                        }
                    } else {
                        VideolistContract.View view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showCallback(ErrorView.class);
                        }
                    }

                } else {
                    VideolistContract.View view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.refreshComplete(false, 0);
                    }

                    if (e instanceof ConnectException) {
                        view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showToast(App.context.getString(R.string.no_connect));
                        }
                    } else if (e instanceof SocketTimeoutException) {
                        view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showToast(App.context.getString(R.string.time_out));
                        }
                    }

                }
            }

            public void onComplete() {
            }
        });
    }

    @Override
    public void loadMore(String channelId) {
        if (loadingMore) return;
        loadingMore = true;
        this.channelId = channelId;
        this.model.indexVideo(channelId).subscribe(new Observer<List<? extends ListVideo>>() {
            public void onSubscribe(Disposable d) {
                VideolistPresenter.this.addDisposable(d);
            }

            public void onNext(List<? extends ListVideo> listVideos) {
                // Released before the result is handled, so a later scroll can ask for the next
                // page.
                loadingMore = false;
                // An empty result on an empty list shows the empty view and still falls through to
                // mark that no more data follows.
                if (VideolistPresenter.this.getDataList().isEmpty() && listVideos.isEmpty()) {
                    VideolistContract.View view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.showCallback(EmptyDataCallback.class);
                    }
                }

                if (listVideos.isEmpty()) {
                    VideolistContract.View view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // Example: 20 items and a page of 10 give notifyItemRangeInserted(20, 10),
                    // which covers positions 20 to 29.
                    int oldDataCount = VideolistPresenter.this.getDataList().size();
                    VideolistPresenter.this.getDataList().addAll(listVideos);
                    VideoListAdapter adapter = VideolistPresenter.this.getAdapter();
                    if (adapter != null) {
                        adapter.notifyItemRangeInserted(oldDataCount, listVideos.size());
                    }

                    VideolistContract.View view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.finishLoadMore();
                    }
                }
            }

            public void onError(Throwable e) {
                // Released on failure as well, so the same page can be asked for again.
                loadingMore = false;
                if (VideolistPresenter.this.getDataList().isEmpty()) {
                    if (e instanceof ConnectException) {
                        VideolistContract.View view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showCallback(NoConnectCallback.class);
                        }
                    } else {
                        VideolistContract.View view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showCallback(ErrorView.class);
                        }
                    }

                } else {
                    VideolistContract.View view;
                    if (e instanceof ConnectException) {
                        view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showToast(App.context.getString(R.string.no_connect));
                        }
                    } else if (e instanceof SocketTimeoutException) {
                        view = VideolistPresenter.this.getView();
                        if (view != null) {
                            view.showToast(App.context.getString(R.string.time_out));
                        }
                    }

                    // With items already shown, the footer is released after every error type,
                    // whether or not a toast was shown.
                    view = VideolistPresenter.this.getView();
                    if (view != null) {
                        view.finishLoadMore();
                    }

                }
            }

            public void onComplete() {
            }
        });
    }

    /**
     * Only the video's id is used; the list is filled from the fetched detail and not from the
     * given object.
     */
    public void openFromPush(ListVideo video) {
        loadVideoData(video.id);
    }

}
