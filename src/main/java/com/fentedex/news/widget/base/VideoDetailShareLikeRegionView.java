/*
 * Renders the share, like and follow bar on a video detail page. Share taps go to ShareUtils with
 * shareUrl, and the Twitter share also passes coverUrl. Like taps send ApiService.circleLike
 * requests: likePending holds the value of the request in flight, and likeCall is the latest call.
 * An accepted reply redraws the icon and count through updateLikeState and, for a video, posts the
 * new state on RxBus. setArticleBean also builds the follow row from the article's first follow
 * label, whose button toggles through FollowManager. setActivity must run before share taps or a
 * tap on the follow row, because both use activity.
 */
package com.fentedex.news.widget.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.news.data.CircleBaseResponse;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.follow.FollowManager;
import com.fentedex.news.follow.homepage.FollowLabelNavigator;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.newsdetail.ArticleViewState;
import com.fentedex.news.util.CountFormatter;
import com.fentedex.news.util.DrawableUtils;
import com.fentedex.news.store.FollowStore;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.util.ShareUtils;
import com.fentedex.news.video.like.VideoLike;
import com.fentedex.news.video.model.VideoBean;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.transsnet.news.more.ng.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoDetailShareLikeRegionView extends RelativeLayout implements View.OnClickListener {

    /**
     * Used for the share calls and to open the follow label page.
     */
    FragmentActivity activity;

    private String coverUrl;
    private String shareUrl;

    /**
     * These share icons are public, unlike the like views.
     */
    public ImageView facebookView;
    public ImageView whatsappView;
    public ImageView twitterView;
    public ImageView moreView;

    private ImageView likeView;
    private TextView likeCountView;
    private LinearLayout likeContainer;

    // data source
    private String topicId;
    /**
     * The confirmed like state; it changes only through updateLikeState.
     */
    boolean liked;
    private int likeCount;
    // the value of the like request in flight
    private boolean likePending;

    // follow
    private CircleImageView followIcon;
    private TextView followName;
    FollowButton followButton;
    private View followContainer;
    /**
     * The article's first follow label, or null when the article has none; the follow button's
     * listener reads its id and isFollowed.
     */
    FollowLabelData followLabel;

    private String followId;

    private Call<CircleBaseResponse> likeCall;
    String articleId;
    /**
     * Set only by setVideoBean; when present, an accepted like reply writes the new state into its
     * video and posts it.
     */
    private VideoBean videoBean;

    public VideoDetailShareLikeRegionView(Context context) {
        this(context, null);
    }

    public VideoDetailShareLikeRegionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailShareLikeRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This uses the layout_share layout, which also holds the follow row found below.
        inflate(getContext(), R.layout.layout_share, this);

        facebookView = findViewById(R.id.img_share_facebook);
        whatsappView = findViewById(R.id.img_share_whatsapp);
        twitterView = findViewById(R.id.img_share_twitter);
        facebookView.setOnClickListener(this);
        whatsappView.setOnClickListener(this);
        twitterView.setOnClickListener(this);
        moreView = findViewById(R.id.img_share_more);
        moreView.setOnClickListener(this);

        likeView = findViewById(R.id.img_like);
        likeView.setOnClickListener(this);
        likeCountView = findViewById(R.id.tv_like_count);
        likeContainer = findViewById(R.id.like_container);
        likeContainer.setOnClickListener(this);

        followButton = findViewById(R.id.top_follow_btn);
        // The click is tracked first, then FollowManager toggles the label. On failure the button
        // goes back to followLabel.isFollowed, which setFollow seeded from FollowStore.
        followButton.setFollowListener(new FollowButton.FollowListener() {
            @Override
            public void onFollowClick(FollowButton button) {
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
                builder.id = followLabel.id;
                builder.action = "follow";
                builder.page = "video_detail";
                builder.type = "1";
                Analytics.track(builder.build());

                FollowManager.getInstance().toggleFollow(followLabel,
                        new FollowManager.FollowCallback() {
                            @Override
                            public void onFollowChanged(boolean followed) {
                                followButton.setFollowed(followed);
                            }

                            @Override
                            public void onFailure() {
                                followButton.setFollowed(followLabel.isFollowed);
                            }
                        });
            }
        });
        followIcon = findViewById(R.id.follow_label_top_icon);
        followName = findViewById(R.id.follow_label_top_name);
        followContainer = findViewById(R.id.follow_top_container);
        followContainer.setOnClickListener(this);

        findViewById(R.id.img_like).setOnClickListener(this);
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_share_facebook: {
                ShareUtils.shareToApp(activity, "com.facebook.katana", shareUrl, null);
                break;
            }
            case R.id.img_share_whatsapp: {
                ShareUtils.shareToApp(activity, "com.whatsapp", shareUrl, null);
                break;
            }
            case R.id.img_share_twitter: {
                ShareUtils.shareToApp(activity, "com.twitter.android", shareUrl, coverUrl);
                break;
            }
            case R.id.img_share_more: {
                ShareUtils.showShareDialog(activity.getSupportFragmentManager(), shareUrl, null);
                break;
            }
            case R.id.img_like:
            case R.id.like_container: {
                // This sends the opposite of the current state: "1" to like, "0" to unlike, or,
                // while a request is in flight, the opposite of that one, so a quick second tap
                // undoes the first. No analytics event or broadcast is sent from this view.
                final boolean like = likeCall != null ? !likePending : !liked;
                // For example, with liked false, a first tap sends "1" and sets likePending true;
                // a second tap before the reply sends "0" and cancels the first.
                likePending = like;
                // liked changes only in onResponse. Only the last request may update it.
                if (likeCall != null) {
                    likeCall.cancel();
                }
                likeCall = ServiceFactory.create(ApiService.class)
                        .circleLike(topicId, null, like ? "1" : "0");
                likeCall.enqueue(new Callback<CircleBaseResponse>() {
                    @Override
                    public void onResponse(Call<CircleBaseResponse> call, Response<CircleBaseResponse> response) {
                        // likeCall is cleared only when this call is still the latest, so a late
                        // reply from a cancelled call cannot drop the reference to a newer
                        // request; without that check, the next tap would read liked instead of
                        // likePending.
                        if (call == likeCall) {
                            likeCall = null;
                        }
                        // A cancelled call is ignored. A liked reply redraws icon and count, and a
                        // video's new state goes to the lists that show it.
                        if (!call.isCanceled() && response.isSuccessful() && response.body() != null
                                && response.body().result == 100) {
                            // The count moves only when the state actually changes. For example,
                            // liked false with count 10 and an accepted "1" gives liked true with
                            // count 11, while a repeated "1" keeps 10.
                            updateLikeState(topicId, like, like == liked ? likeCount : likeCount + (like ? 1 : -1));
                            if (videoBean != null) {
                                videoBean.video.like = like ? "1" : "0";
                                // likeCount already holds the value that updateLikeState just set.
                                videoBean.video.likeNum = likeCount;
                                RxBus.EventBus.getInstance().post(new VideoLike(videoBean.video));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CircleBaseResponse> call, Throwable t) {
                        // After a failure, liked, the icon and the count are unchanged; only the
                        // in-flight marker is cleared, so the next tap reads liked again.
                        if (call == likeCall) {
                            likeCall = null;
                        }
                    }
                });
                break;
            }
            case R.id.follow_top_container: {
                // Opens the page of the label currently bound by setFollow.
                FollowLabelNavigator.open(activity, followLabel);
                break;
            }
        }
    }

    private void setFollow(ListArticle article) {
        // Without follow labels, the follow row is hidden.
        if (article.follows == null || article.follows.size() == 0) {
            followContainer.setVisibility(GONE);
            followLabel = null;
            return;
        }

        followLabel = article.follows.get(0);

        // A label counts as followed when it equals any entry that FollowStore.getAll returns,
        // using FollowLabelData.equals.
        boolean followed = false;
        List<FollowLabelData> followedList = FollowStore.getAll();
        for (FollowLabelData label : followedList) {
            if (followLabel.equals(label)) {
                followed = true;
                break;
            }
        }
        FollowManager.getInstance().bindVipAvatar(followIcon, followLabel);
        followName.setText(followLabel.name);
        followContainer.setVisibility(VISIBLE);
        followId = followLabel.id;
        // The toggle direction is taken from the label, so it carries the stored state.
        followLabel.setFollowed(followed);
        followButton.setFollowed(followed);
    }


    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
        if (likeCount > 0) {
            likeCountView.setText(CountFormatter.format(likeCount));
        } else {
            likeCountView.setText(getContext().getString(R.string.like));
        }
    }

    /**
     * Sets the like state and redraws the like icon and count.
     */
    private void updateLikeState(String topicId, boolean liked, int likeCount) {
        this.topicId = topicId;
        this.liked = liked;
        this.likeCount = likeCount;

        // Liked draws white and not liked draws red, both on the same full-heart drawable.
        int color = Color.parseColor(this.liked ? "#ffffff" : "#ff3a4f");

        likeCountView.setTextColor(color);

        Drawable likeIcon = DrawableUtils.tint(getContext(), R.drawable.ic_news_like_full, color);
        likeView.setImageDrawable(likeIcon);

        likeContainer.setSelected(this.liked);
        setLikeCount(this.likeCount);
    }

    /**
     * A view state without an article is ignored. This is the only setter that builds the follow
     * row.
     */
    public void setArticleBean(ArticleViewState viewState) {
        if (viewState.article != null) {
            ListArticle article = viewState.article;
            updateLikeState(article.topicId, viewState.liked, viewState.likeCount);
            this.coverUrl = ShareUtils.getCoverUrl(article);
            this.shareUrl = ShareUtils.getShareUrl(article);
            this.setFollow(article);
        }
    }

    /**
     * Ignored unless both the bean and its video are set; the like count is cast to int, and the
     * follow row is not touched.
     */
    public void setVideoBean(VideoBean videoBean) {
        if (videoBean != null && videoBean.video != null) {
            this.videoBean = videoBean;
            ListVideo video = videoBean.video;
            updateLikeState(video.topicId, videoBean.liked, (int) videoBean.likeCount);
            this.coverUrl = ShareUtils.getCoverUrl(video);
            this.shareUrl = ShareUtils.getShareUrl(video);
        }
    }

}
