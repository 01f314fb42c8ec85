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

/**
 * MVP contract tying the video list view, its network model and its presenter together.
 */
public interface VideolistContract {

    public interface View extends BaseView {
        public void showCallback(Class<? extends LoadServiceCallbacks> i);

        public void finishLoadMore();

        public void finishLoadMoreWithNoMoreDate();

        public void refreshComplete(boolean isSuccess, int error);

        public void showSuccess();
    }

    public interface Model extends BaseModel {
        Observable<List<ListVideo>> indexVideo(String channelId);

        Observable<List<ListVideo>> relatedVideo(String id);

        Observable<List<ListVideo>> authorVideo(String id, int type);
    }

    abstract class Presenter extends BasePresenter<Model, View> {
        public abstract String getChannelId();

        /**
         * The adapter reads its item count, view types and bound items from this list by adapter
         * position.
         */
        public abstract List<BaseData> getDatalist();

        /**
         * Called from the VideoListAdapter constructor.
         */
        public abstract void bindAdapter(VideoListAdapter mAdapter);

        public abstract void refresh(String channelId);

        public abstract void loadMore(String channelId);

        public abstract void loadRelatedVideo(String time);

        public abstract void relatedListLoadMore();

        public abstract void loadAuthorData(String time, int type);

        public abstract void videoAddFirst(ListVideo obj);

        public abstract void updateComment(String videoId);

        public abstract void updateLike(ListVideo obj);
    }
}
