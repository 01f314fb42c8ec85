/*
 * Renders a share and like bar for an article or podcast detail page. A tap on one of the four
 * share icons goes to ShareUtils with shareUrl, and the Twitter share also passes coverUrl. A tap
 * on the like icon or its container sends a like request through ApiService.circleLike.
 * setArticleBean or setPodcastData must run first, because they fill topicId, liked, likeCount and
 * both URLs through updateLikeState. An accepted like reply only sets liked and sends a local
 * "action_like_status" broadcast, and that broadcast needs activity to be set.
 */
package com.fentedex.news.widget.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.CircleBaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.newsdetail.ArticleViewState;
import com.fentedex.news.util.CountFormatter;
import com.fentedex.news.util.DrawableUtils;
import com.fentedex.news.util.ShareUtils;
import com.transsnet.news.more.ng.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Share and like bar for the article or podcast detail page. Call setActivity before any share
 * click, because sharing dereferences activity.
 */
public class NewsDetailShareLikeRegionView extends RelativeLayout implements View.OnClickListener {

    /**
     * Used by every share path and by the like broadcast; getSupportFragmentManager and
     * LocalBroadcastManager.getInstance both use it, so setActivity must run before those taps or
     * replies.
     */
    FragmentActivity activity;

    /**
     * Holds the picture URL that only the Twitter share sends; a podcast with no cover URLs leaves
     * whatever value was here before.
     */
    private String coverUrl;
    private String shareUrl;

    private ImageView facebookView;
    private ImageView whatsappView;
    private ImageView twitterView;
    private ImageView moreView;

    private ImageView likeView;
    private TextView likeCountView;
    private LinearLayout likeContainer;

    /**
     * Written by updateLikeState and setLikeCount only; a like reply does not change it, so the
     * shown count stays as it was drawn.
     */
    private int likeCount;

    // data source
    private String topicId;
    /**
     * The like direction for the next tap is read from this, and only updateLikeState or an
     * accepted reply changes it.
     */
    boolean liked;
    /**
     * Its id goes into the like broadcast ahead of podcast's id when both are set.
     */
    ListArticle article;
    /**
     * When non-null, like and share taps also send podcast analytics events.
     */
    AudioVO podcast;
    /**
     * The latest like request; it is kept so a new tap can cancel it.
     */
    private Call<CircleBaseResponse> likeCall;

    public NewsDetailShareLikeRegionView(Context context) {
        this(context, null);
    }

    public NewsDetailShareLikeRegionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsDetailShareLikeRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), R.layout.layout_share_news_detail, this);

        facebookView = findViewById(R.id.img_share_facebook);
        whatsappView = findViewById(R.id.img_share_whatsapp);
        facebookView.setOnClickListener(this);
        whatsappView.setOnClickListener(this);
        twitterView = findViewById(R.id.img_share_twitter);
        twitterView.setOnClickListener(this);
        moreView = findViewById(R.id.img_share_more);
        moreView.setOnClickListener(this);

        likeView = findViewById(R.id.img_like);
        likeView.setOnClickListener(this);
        likeCountView = findViewById(R.id.tv_like_count);
        likeContainer = findViewById(R.id.like_container);
        likeContainer.setOnClickListener(this);

        findViewById(R.id.img_like).setOnClickListener(this);
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_share_facebook: {
                onShareAppClickTrack();
                ShareUtils.shareToApp(activity, "com.facebook.katana", shareUrl, null);
                break;
            }
            case R.id.img_share_whatsapp: {
                onShareAppClickTrack();
                ShareUtils.shareToApp(activity, "com.whatsapp", shareUrl, null);
                break;
            }
            case R.id.img_share_twitter: {
                onShareAppClickTrack();
                ShareUtils.shareToApp(activity, "com.twitter.android", shareUrl, coverUrl);
                break;
            }
            case R.id.img_share_more: {
                onShareAppClickTrack();
                ShareUtils.showShareDialog(activity.getSupportFragmentManager(), shareUrl, null);
                break;
            }
            case R.id.img_like:
            case R.id.like_container: {
                // Because liked changes only after an accepted reply, taps made before a reply
                // arrives all send the same value, and each one cancels the call before it.
                final boolean like = !liked;

                // Only a podcast like (not an unlike, not an article) is tracked.
                if (podcast != null && like) {
                    AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
                    builder.id = podcast.id;
                    builder.type = "6";
                    builder.action = "action_like";
                    builder.page = "podcast_detail";
                    Analytics.track(builder.build());
                }

                // A cancelled call's reply is dropped by the isCanceled check in onResponse.
                if (likeCall != null) {
                    likeCall.cancel();
                }
                // topicId comes from the last updateLikeState; "1" asks to like and "0" to unlike.
                likeCall = ServiceFactory.create(ApiService.class)
                        .circleLike(topicId, null, like ? "1" : "0");
                likeCall.enqueue(new Callback<CircleBaseResponse>() {
                    @Override
                    public void onResponse(Call<CircleBaseResponse> call, Response<CircleBaseResponse> response) {
                        // Only an accepted, uncancelled call changes liked. Only the flag changes here;
                        // the icon tint and the count stay as they were drawn.
                        if (!call.isCanceled() && response.isSuccessful() && response.body() != null && response.body().result == 100) {
                            liked = like;
                            Intent intent = new Intent();
                            intent.setAction("action_like_status");
                            // Falls back from the article id to the podcast id, and to "" when
                            // neither is set.
                            intent.putExtra("key_article_id", article != null ? article.id : podcast != null ? podcast.id : "");
                            intent.putExtra("key_like_status", like);
                            intent.putExtra("key_is_from_bottom", false);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                        }
                    }

                    // A failed request changes nothing: liked, the icon and the count stay the
                    // same.
                    @Override
                    public void onFailure(Call<CircleBaseResponse> call, Throwable t) {
                    }
                });
                break;
            }

        }
    }

    // --------------------analytics-------------------
    private void onShareAppClickTrack() {

        // Article shares send no event; only a set podcast is tracked.
        if (podcast != null) {
            AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
            builder.id = podcast.id;
            builder.type = "6";
            builder.action = "22";
            builder.page = "podcast_detail";
            Analytics.track(builder.build());
        }
    }

    /**
     * Counts above zero are formatted by CountFormatter, while zero or a negative count shows the
     * R.string.like label instead, e.g. 0 displays the word rather than "0".
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
        if (likeCount > 0) {
            likeCountView.setText(CountFormatter.format(likeCount));
        } else {
            likeCountView.setText(getContext().getString(R.string.like));
        }
    }

    /**
     * 更新Like相关属性
     */
    public final void updateLikeState(String topicId, boolean liked, int likeCount) {
        this.topicId = topicId;
        this.liked = liked;
        this.likeCount = likeCount;

        // Both states use the same full-heart drawable tinted with this colour: white when liked,
        // the red value when not.
        int color = Color.parseColor(this.liked ? "#ffffff" : "#ff3a4f");

        likeCountView.setTextColor(color);

        Drawable likeIcon;
        int res = R.drawable.ic_news_like_full;
        likeIcon = DrawableUtils.tint(getContext(), res, color);
        likeView.setImageDrawable(likeIcon);

        // The container's selected state follows liked, so any state-based drawable on it switches
        // with the tint.
        likeContainer.setSelected(this.liked);
        setLikeCount(this.likeCount);
    }

    /**
     * A view state with no article is ignored, and all earlier fields are kept.
     */
    public void setArticleBean(ArticleViewState viewState) {
        if (viewState.article != null) {
            this.article = viewState.article;
            updateLikeState(article.topicId, viewState.liked, viewState.likeCount);
            this.coverUrl = ShareUtils.getCoverUrl(article);
            this.shareUrl = ShareUtils.getShareUrl(article);
        }
    }

    /**
     * The podcast counts as liked only when getLike() is exactly "1"; only the first cover URL is
     * used.
     */
    public void setPodcastData(AudioVO podcast) {
        if (podcast != null) {
            this.podcast = podcast;
            updateLikeState(podcast.getTopicId(), "1".equals(podcast.getLike()), podcast.getLikeNum());
            List<String> coverUrls = podcast.getCoverUrls();
            if (coverUrls != null && !coverUrls.isEmpty()) {
                coverUrl = podcast.getCoverUrls().get(0);
            }
            shareUrl = ShareUtils.getShareUrl(podcast);
        }
    }

}
