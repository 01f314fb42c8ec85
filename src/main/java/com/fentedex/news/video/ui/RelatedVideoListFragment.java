/*
 * Lists videos related to one video, with pull-to-refresh turned off. The video comes from the
 * "list_video" argument. If it has a videoUrl, loadData adds it to the presenter first and loads
 * related videos by its id; if not, loadData passes it to openFromPush. Load-more uses the
 * presenter's related-list paging instead of the channel id.
 */
package com.fentedex.news.video.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.video.list.VideoListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ng.R;

public final class RelatedVideoListFragment extends BaseVideoListFragment {

    /**
     * Stays null without arguments, and then loadData does nothing.
     */
    private ListVideo video;

    public static final class Factory {
        private Factory() {
        }

        public static RelatedVideoListFragment createFragment(ListVideo video) {
            RelatedVideoListFragment relatedVideoListFragment = new RelatedVideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("list_video", video);
            relatedVideoListFragment.setArguments(bundle);
            return relatedVideoListFragment;
        }
    }

    public static final RelatedVideoListFragment newInstance(ListVideo listVideo) {
        return Factory.createFragment(listVideo);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.video = arguments.getParcelable("list_video");
        }
        // Set in onCreate, before initView registers the shared loading callback as an overlay
        // state.
        getLoadingCallback().setColor(getResources().getColor(R.color.dark));
    }

    @Override
    protected final void loadData() {
        ListVideo listVideo = this.video;
        if (listVideo != null) {
            if (!TextUtils.isEmpty(listVideo.videoUrl)) {
                this.mPresenter.videoAddFirst(listVideo);
                this.mPresenter.loadRelatedVideo(listVideo.id);
                return;
            }
            // Without a video URL the video is opened from its id alone.
            this.mPresenter.openFromPush(listVideo);
        }
    }

    @Override
    public final void loadMore() {
        // Ignores the channel id that the base version uses.
        this.mPresenter.relatedListLoadMore();
    }

    @Override
    public final void childInitView() {
        ((SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout)).setEnableRefresh(false);
        VideoListAdapter videoListAdapter = getVideoListAdapter();
        if (videoListAdapter != null) {
            // Runs after initView has built the adapter, so the type is set before the list is
            // shown.
            videoListAdapter.listType = 1;
        }
    }
}
