package com.fentedex.news.video.model;

import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.db.entity.CachedVideo;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.news.video.contract.VideolistContract;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches video lists through ApiService. Every request goes through RxTransformers.ioToMain
 * before mapping.
 */
public final class VideolistModel implements VideolistContract.Model {

    /**
     * Each related-video page that is emitted is appended here. Nothing in this class clears it.
     */
    private List<ListVideo> relatedVideos = new ArrayList<>();

    /**
     * A reply's video list, or an empty list when it carries none.
     */
    private static final Function<BaseResponse<List<ListVideo>>, List<ListVideo>> DATA_OR_EMPTY =
            r -> r.data != null ? r.data : new ArrayList<ListVideo>();

    public final Observable<List<CachedVideo>> getCacheVideo(String channel) {
        // Completes without emitting. The channel is not used.
        return Observable.empty();
    }

    @Override
    public final Observable<List<ListVideo>> indexVideo(String channel) {
        return ServiceFactory.create(ApiService.class).indexVideosChannel(channel)
                .compose(RxTransformers.ioToMain()).map(DATA_OR_EMPTY);
    }

    @Override
    public final Observable<List<ListVideo>> relatedVideo(String videoId) {
        return ServiceFactory.create(ApiService.class).relatedVideos(videoId).compose(RxTransformers.ioToMain())
                .map(DATA_OR_EMPTY).doOnNext(new Consumer<List<? extends ListVideo>>() {
                    @Override
                    public final void accept(List<? extends ListVideo> list) {
                        VideolistModel.this.relatedVideos.addAll(list);
                    }
                });
    }

    /**
     * Paging cursor for author videos. "first" is sent for the first page. One cursor is shared by
     * every author id and count requested through this instance.
     */
    private String lastId = "first";

    @Override
    public final Observable<List<ListVideo>> authorVideo(String id, int count) {
        // The cursor is read when authorVideo is called, not on subscription. Two calls made
        // before a page arrives send the same cursor.
        return ServiceFactory.create(ApiService.class).authorVideos(id, this.lastId, count).compose(RxTransformers.ioToMain())
                .map(DATA_OR_EMPTY).doOnNext(new Consumer<List<? extends ListVideo>>() {
                    @Override
                    public final void accept(List<? extends ListVideo> list) {
                        // An empty page leaves the cursor unchanged, so the next call asks for the same
                        // page again.
                        if (!list.isEmpty()) {
                            // remember the last video id so the next page continues from it
                            String lastVideoId = list.get(list.size() - 1).id;
                            VideolistModel.this.lastId = lastVideoId;
                        }
                    }
                });
    }
}
