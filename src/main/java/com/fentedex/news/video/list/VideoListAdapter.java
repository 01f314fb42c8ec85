/*
 * Shows the presenter's data list as video items in a RecyclerView and controls playback as the
 * list scrolls. Item count and view types are read straight from presenter.getDatalist(), each
 * holder is bound with the presenter, and the fragment's loadMore runs when the second-to-last
 * item is bound. Once attached, the adapter keeps the RecyclerView and registers a scroll
 * listener. Scrolling pauses a player that leaves view, while a stopped scroll or a newly attached
 * item tries auto-play, which also sends an analytics event chosen by the holder's list type.
 * onAttachedToRecyclerView must run before any holder is created.
 */
package com.fentedex.news.video.list;

import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.news.App;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.util.prefs.AppPreferences;
import com.fentedex.news.video.contract.VideolistContract;
import com.fentedex.news.video.ui.BaseVideoListFragment;
import com.news.player.utils.NetworkUtils;
import com.news.player.widget.BaseVideoView;
import com.transsnet.news.more.ng.R;

import java.util.List;

public final class VideoListAdapter extends RecyclerView.Adapter<VideoViewHolder> {

    private final Fragment fragment;
    private final FragmentActivity activity;
    private final VideolistContract.Presenter presenter;
    /**
     * Set in onAttachedToRecyclerView; onCreateViewHolder throws while it is still null.
     */
    private RecyclerView recyclerView;

    // true until the first video has been auto-played
    public Boolean autoPlay;

    /**
     * Passed to every holder created afterwards, so it must be set before the first
     * onCreateViewHolder.
     */
    public int listType;

    /**
     * Child count last read from a LinearLayoutManager. It is kept between calls, so with a null
     * RecyclerView or another layout manager the previous count is reused.
     */
    private int childCount;

    public VideoListAdapter(Fragment fragment, FragmentActivity activity, VideolistContract.Presenter presenter) {
        this.fragment = fragment;
        this.activity = activity;
        this.presenter = presenter;
        this.presenter.bindAdapter(this);
        this.autoPlay = true;
    }

    @Override
    public final int getItemViewType(int position) {
        // Each item's getType becomes the view type, although onCreateViewHolder inflates the same
        // layout for every type.
        return this.presenter.getDatalist().get(position).getType();
    }

    @Override
    public final int getItemCount() {
        return this.presenter.getDatalist().size();
    }

    @Override
    public final VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView == null) {
            // Holders are built with the RecyclerView, so creating one before
            // onAttachedToRecyclerView fails here.
            throw new NullPointerException();
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_video_item, parent, false);
        return new VideoItemViewHolder(recyclerView, this.listType, this.activity, this.fragment, itemView);
    }

    @Override
    public final void onBindViewHolder(VideoViewHolder holder, int position) {
        // With 10 items, binding position 8 calls loadMore; with a single item the target is -1,
        // so it is never reached. This runs again each time that position is rebound.
        if (position == getItemCount() - 2 && (this.fragment instanceof BaseVideoListFragment)) {
            ((BaseVideoListFragment) this.fragment).loadMore();
        }
        holder.bind(position, this.presenter);
    }

    @Override
    public final void onBindViewHolder(VideoViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads fall back to super, which calls the two-argument onBindViewHolder,
        // including the load-more check. A partial update passes the payloads to the holder and
        // skips load-more.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.bind(position, this.presenter, payloads);
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Every scroll step runs mode 0 and a stop runs mode 1. As a result a player is paused as
        // it leaves view during a fling, and the next one starts only after the list settles.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-play is tried only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updatePlayback(recyclerView, 1);
                }
            }

            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updatePlayback(recyclerView, 0);
            }
        });
    }

    @Override
    public final void onViewAttachedToWindow(VideoViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Boolean autoPlay = this.autoPlay;
        // autoPlay is a boxed Boolean, so a null value throws here instead of unboxing.
        if (autoPlay == null) {
            throw new NullPointerException();
        }
        // Only while autoPlay is still true can attaching an item start the first playback; after
        // one auto-play, starts wait for scrolling to stop.
        if (autoPlay && this.recyclerView != null) {
            updatePlayback(this.recyclerView, 1);
        }
    }

    /**
     * Mode 0 pauses the first playing player that is less than half visible;
     * mode 1 auto-plays the first player that is more than half visible.
     */
    public final void updatePlayback(RecyclerView recyclerView, int mode) {
        RecyclerView.LayoutManager layoutManager = recyclerView != null ? recyclerView.getLayoutManager() : null;
        if (layoutManager instanceof LinearLayoutManager) {
            this.childCount = ((LinearLayoutManager) layoutManager).getChildCount();
        }
        int count = this.childCount;
        // Children are checked in layout order, and each mode returns after acting on one player,
        // so at most one player is paused or started per call.
        for (int j = 0; j < count; j++) {
            Rect rect = new Rect();
            if (recyclerView != null) {
                View view = recyclerView.getChildAt(j);
                if (view != null) {
                    // Children without a playView are passed over.
                    BaseVideoView playView = view.findViewById(R.id.playView);
                    if (playView != null) {
                        int height = playView.getHeight();
                        // rect receives the visible part of playView in its own coordinates, and
                        // its height is compared with half of getHeight().
                        playView.getLocalVisibleRect(rect);
                        int visibleHeight = rect.height();
                        switch (mode) {
                            case 0:
                                // Integer half: height 401 gives 200. With height 400, a visible
                                // height of 150 pauses. A visible height of exactly 200 neither
                                // pauses nor plays. Idle players are passed over, so one entering
                                // view does not hide the playing one leaving it.
                                if (visibleHeight < height / 2 && playView.isPlaying()) {
                                    playView.pause();
                                    return;
                                }
                                break;
                            case 1:
                                // Example: with height 400, a visible height of 201 plays and 200
                                // does not. A positive rect.bottom is also required.
                                if (visibleHeight > height / 2 && rect.bottom > 0) {
                                    boolean wifi = NetworkUtils.isWifiConnected(App.context);
                                    // With the preference "autoplay_non_wifi" false (its default
                                    // is true) and no Wi-Fi, this child is skipped and the loop
                                    // moves to the next one, so nothing plays and autoPlay stays
                                    // true.
                                    if (!AppPreferences.getPreferences().getBoolean("autoplay_non_wifi", true) && !wifi) {
                                        break;
                                    }
                                    // Cleared before starting, so later attach events no longer
                                    // try auto-play.
                                    this.autoPlay = false;
                                    // onAutoPlayStart and the analytics event run only for a
                                    // player that is not already playing; start() and the return
                                    // happen either way.
                                    if (!playView.isPlaying()) {
                                        View childView = recyclerView.getChildAt(j);
                                        if (childView != null) {
                                            RecyclerView.ViewHolder itemHolder = recyclerView.getChildViewHolder(childView);
                                            if (itemHolder instanceof VideoItemViewHolder) {
                                                VideoItemViewHolder videoItemViewHolder = (VideoItemViewHolder) itemHolder;
                                                videoItemViewHolder.onAutoPlayStart();
                                                Integer listType = videoItemViewHolder.listType;
                                                // List type 1 reports "video_recommend_list_" plus
                                                // position+1 for positions 0 to 3 (position 2 gives
                                                // "video_recommend_list_3") and the plain label
                                                // after that. Type 2 reports the author label and
                                                // type 3 the tab label; null or any other value
                                                // reports nothing.
                                                if (listType == null || listType != 1) {
                                                    if (listType == null || listType != 2) {
                                                        if (listType != null && listType == 3) {
                                                            String source = videoItemViewHolder.source;
                                                            ListVideo listVideo = videoItemViewHolder.video;
                                                            Analytics.report(source, listVideo != null ? listVideo.id : null, "1",
                                                                    "auto_play", "video_tab_list");
                                                        }
                                                    } else {
                                                        String source = videoItemViewHolder.source;
                                                        ListVideo listVideo = videoItemViewHolder.video;
                                                        Analytics.report(source, listVideo != null ? listVideo.id : null, "1",
                                                                "auto_play", "video_author_list");
                                                    }
                                                } else if (videoItemViewHolder.getAdapterPosition() < 4) {
                                                    String source = videoItemViewHolder.source;
                                                    ListVideo listVideo = videoItemViewHolder.video;
                                                    Analytics.report(source, listVideo != null ? listVideo.id : null, "1",
                                                            "auto_play",
                                                            "video_recommend_list_" + (videoItemViewHolder.getAdapterPosition() + 1));
                                                } else {
                                                    String source = videoItemViewHolder.source;
                                                    ListVideo listVideo = videoItemViewHolder.video;
                                                    Analytics.report(source, listVideo != null ? listVideo.id : null, "1",
                                                            "auto_play", "video_recommend_list");
                                                }
                                            }
                                        }
                                    }
                                    playView.start();
                                    return;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }
}
