/*
 * Binds one ListVideo from the presenter's list into a row and routes its clicks. The full bind
 * sets every view. The payload bind refreshes only the parts named by "comment", "like" or "play",
 * so a partial update does not reset the player's path. Clicks are told apart by view id: the
 * title opens related videos, the comment count opens a comment input dialog, and the avatar or
 * author name opens the author's page when a publisher exists.
 */
package com.fentedex.news.video.list;

import android.support.v4.app.CommentInputDialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.data.ListVideo;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.fentedex.news.util.CountFormatter;
import com.fentedex.news.util.ImageLoader;
import com.fentedex.news.video.contract.VideolistContract;
import com.fentedex.news.video.model.VideoBean;
import com.fentedex.news.video.ui.RelatedVideoActivity;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.base.VideoDetailShareLikeRegionView;
import com.news.player.widget.BaseVideoView;
import com.transsnet.news.more.ng.R;

import java.util.List;

/**
 * One video of a list: title, inline player, publisher, comment count and the share/like bar.
 * The title opens the related videos, the publisher the author's videos (for result 193).
 */
public final class VideoItemViewHolder extends VideoViewHolder implements View.OnClickListener {

    /**
     * Used for image loading, starting screens and the comment dialog's fragment manager.
     */
    private final FragmentActivity activity;
    /**
     * The author page is started for a result on this fragment, so the reply comes back to it.
     */
    private final Fragment fragment;
    /** 1 related list, 2 author list, 3 channel tab. */
    public Integer listType;
    /** Channel or list the video is shown in, for reports. */
    public String source;
    /**
     * The item now bound; null until the first bind, and onClick and onAutoPlayStart do nothing
     * while it is null.
     */
    public ListVideo video;

    private final TextView titleView;
    private final BaseVideoView playView;
    private final CircleImageView avatarView;
    private final TextView authorView;
    private final TextView commentView;
    private final VideoDetailShareLikeRegionView shareLikeView;

    public VideoItemViewHolder(RecyclerView recyclerView, Integer listType, FragmentActivity activity, Fragment fragment, View itemView) {
        super(itemView);
        this.listType = listType;
        this.activity = activity;
        this.fragment = fragment;
        titleView = itemView.findViewById(R.id.tv_video_title);
        playView = itemView.findViewById(R.id.playView);
        avatarView = itemView.findViewById(R.id.iv_video_author);
        authorView = itemView.findViewById(R.id.tv_video_author);
        commentView = itemView.findViewById(R.id.tv_video_comment);
        shareLikeView = itemView.findViewById(R.id.video_share_like);
        // The share/like bar gets the activity once here, since the activity stays the same when
        // the row is rebound.
        shareLikeView.setActivity(activity);
        titleView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        authorView.setOnClickListener(this);
        commentView.setOnClickListener(this);
    }

    @Override
    public void bind(int position, VideolistContract.Presenter presenter) {
        // position must be valid in presenter.getDatalist() and that entry must be a ListVideo,
        // else the cast throws.
        video = (ListVideo) presenter.getDatalist().get(position);
        source = presenter.getChannelId();
        titleView.setText(video.title);
        playView.setVideoPath(video.videoUrl);
        // Without a publisher the author views keep what an earlier bind set, since a recycled row
        // is not cleared.
        if (video.publisher != null) {
            authorView.setText(video.publisher.name);
            avatarView.setIsVip(video.publisher.isVip);
            ImageLoader.load(activity, video.publisher.authorLogo, avatarView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        }
        bindComment();
        shareLikeView.setArticleId(video.id);
        shareLikeView.setVideoBean(new VideoBean(video));
    }

    @Override
    public void bind(int position, VideolistContract.Presenter presenter, List<Object> payloads) {
        // Read again so each payload works on the current item; the title and source are left
        // untouched.
        video = (ListVideo) presenter.getDatalist().get(position);
        for (Object payload : payloads) {
            // Payloads are matched as strings; any other payload is ignored, and an empty list
            // changes nothing but video.
            if ("comment".equals(payload)) {
                bindComment();
            } else if ("like".equals(payload)) {
                shareLikeView.setVideoBean(new VideoBean(video));
            } else if ("play".equals(payload)) {
                // Plays the path set by the last full bind.
                playView.start();
            }
        }
    }

    private void bindComment() {
        // Example: 1299 comments show as "1.2k".
        commentView.setText(CountFormatter.format((int) video.commentNum));
    }

    /**
     * Called by the adapter just before it auto-plays this row.
     */
    public void onAutoPlayStart() {
        if (video != null) {
            // The flag is set on the model, so it stays with the item after this row is recycled.
            video.isPlayed = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (video == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_video_title) {
            RelatedVideoActivity.launch(activity, video);
        } else if (id == R.id.tv_video_comment) {
            CommentInputDialogFragment.newInstance(video.topicId).show(activity.getSupportFragmentManager(), "comment");
        } else if (video.publisher != null) {
            // The author id is passed apart from the video; the result returns to fragment.
            VideoAuthorActivity.startForResult(fragment, video, video.publisher.authorId);
        }
    }
}
