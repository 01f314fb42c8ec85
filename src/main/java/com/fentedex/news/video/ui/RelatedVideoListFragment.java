package com.fentedex.news.video.ui;

import android.os.Bundle;
import android.os.Parcelable;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.video.list.VideoListAdapter;
import com.fentedex.news.video.presenter.VideolistPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ng.R;

/**
 * Lists videos related to the one in the "list_video" argument.
 */
public final class RelatedVideoListFragment extends BaseVideoListFragment {

    public static final Companion Companion = new Companion((byte) 0);
    private ListVideo video;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        /**
         * Uses the key "list_video", not the activity's "video" extra; onCreate reads the same
         * key.
         */
        public static RelatedVideoListFragment createFragment(ListVideo video) {
            RelatedVideoListFragment relatedVideoListFragment = new RelatedVideoListFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("list_video", (Parcelable) video);
            relatedVideoListFragment.setArguments(bundle);
            return relatedVideoListFragment;
        }
    }

    public static final RelatedVideoListFragment newInstance(ListVideo listVideo) {
        return Companion.createFragment(listVideo);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.video = (ListVideo) arguments.getParcelable("list_video");
        }
        // The loading indicator is tinted dark on this screen.
        getLoadingCallback().setColor(getResources().getColor(R.color.dark));
    }

    @Override
    protected final void loadData() {
        ListVideo listVideo = this.video;
        // With no video argument, nothing is loaded.
        if (listVideo != null) {
            CharSequence charSequence = (CharSequence) listVideo.videoUrl;
            // With a URL, the video itself goes first in the list, then its related videos are
            // requested by id.
            if (!(charSequence == null || charSequence.length() == 0)) {
                this.mPresenter.videoAddFirst(listVideo);
                VideolistPresenter videolistPresenter = (VideolistPresenter) this.mPresenter;
                String id = listVideo.id;
                videolistPresenter.loadRelatedVideo(id);
                return;
            }
            // Without a video URL the video is opened from its id alone.
            ((VideolistPresenter) this.mPresenter).openFromPush(listVideo);
        }
    }

    @Override
    public final void loadMore() {
        ((VideolistPresenter) this.mPresenter).relatedListLoadMore();
    }

    @Override
    public final void childInitView() {
        ((SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout)).setEnableRefresh(false);
        VideoListAdapter videoListAdapter = getVideoListAdapter();
        if (videoListAdapter != null) {
            // Related lists use listType 1; author lists use 2.
            videoListAdapter.listType = 1;
        }
    }
}
