/*
 * Declares the view, model and presenter roles for a video list screen. The model returns RxJava
 * Observables of ListVideo lists, keyed by channel, by related video id, or by author id and
 * count. The presenter drives those requests, keeps the data list that VideoListAdapter reads, and
 * reports back to the view through load-state callbacks, load-more completion and refresh results.
 */
package com.fentedex.news.video.contract;

import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.video.list.VideoListAdapter;
import com.fentedex.news.widget.loading.callback.LoadServiceCallbacks;

import io.reactivex.Observable;

import java.util.List;

public interface VideolistContract {

    public interface View extends BaseView {
        public void showCallback(Class<? extends LoadServiceCallbacks> callback);

        public void finishLoadMore();

        public void finishLoadMoreWithNoMoreData();

        /**
         * Reports whether a refresh succeeded, together with a count.
         */
        public void refreshComplete(boolean isSuccess, int count);

        public void showSuccess();
    }

    public interface Model extends BaseModel {
        Observable<List<ListVideo>> indexVideo(String channelId);

        Observable<List<ListVideo>> relatedVideo(String id);

        Observable<List<ListVideo>> authorVideo(String id, int count);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract String getChannelId();

        /**
         * VideoListAdapter takes its item count and view types straight from this list, so it must
         * match what the adapter was last notified of.
         */
        public abstract List<BaseData> getDatalist();

        /**
         * Called from the VideoListAdapter constructor, so the presenter receives the adapter
         * before anything is bound.
         */
        public abstract void bindAdapter(VideoListAdapter adapter);

        public abstract void refresh(String channelId);

        public abstract void loadMore(String channelId);

        public abstract void loadRelatedVideo(String videoId);

        public abstract void relatedListLoadMore();

        public abstract void loadAuthorData(String authorId, int count);

        public abstract void videoAddFirst(ListVideo video);

        public abstract void updateComment(String postId);

        public abstract void updateLike(ListVideo video);
    }
}
