/*
 * Binds one ListArticle to a feed card: a header chosen by source type, then title, body, cover,
 * like/comment/share counts and an optional audio badge. bindData fills every view and installs
 * small listener objects that keep this holder and the article, and call back into the
 * package-private handlers below. bindPayloads redraws only the like, share or follow parts for
 * partial updates. Two fields are shared across calls: circleLikeCall, which is cancelled before
 * each new like request, and fromBigPictureComment, which onCommentClick sets before openDetail
 * and createIntent clears after writing it to the intent.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.common.util.UnitUtil;
import com.fentedex.news.App;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.config.ad.AdSwitch;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.CircleBaseResponse;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.follow.FollowManager;
import com.fentedex.news.follow.homepage.ArticleAuthorActivity;
import com.fentedex.news.listening.format.AudioFormatter;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.newsdetail.original.OriginalCommentPageActivity;
import com.fentedex.news.util.CountFormatter;
import com.fentedex.news.util.DateFormatter;
import com.fentedex.news.util.ImageLoader;
import com.fentedex.news.util.ShareUtils;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.FollowButton;
import com.fentedex.news.widget.base.ReadMoreTextView;
import com.google.android.gms.common.util.CollectionUtils;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.transsnet.news.more.ng.R;

import java.util.List;

import retrofit2.Call;

public final class ArticleCardViewHolder extends ArticleViewHolder<ListArticle> {

    private View headerWithAuthor;
    private View authorContainer;
    private CircleImageView authorIcon;
    private TextView authorName;
    private TextView updateTime;
    private View headerWithoutAuthor;
    private TextView sourceOriginWithoutAuthor;
    private TextView updateTimeWithoutAuthor;
    private TextView newsTitle;
    private ReadMoreTextView newsBody;
    private ImageView newsCover;
    private View likeContainer;
    /**
     * Package-private because LikeClickListener clicks it directly.
     */
    LikeButton likeButton;
    private View commentContainer;
    private View shareContainer;
    private TextView likeCountView;
    private TextView commentCountView;
    private TextView shareCountView;

    private ImageView notInterestView;
    private View listeningErrorContainer;
    private View listeningNormalContainer;
    private ImageView listeningErrorEarphone;
    private ImageView listeningNormalEarphone;
    private TextView listeningSizeView;
    private TextView listeningDurationView;
    private FollowButton followButton;

    public ArticleCardViewHolder(@NonNull Activity activity,
                                 @NonNull Fragment fragment,
                                 @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    /**
     * Looks up every child view once. bindData and the handlers call methods on these fields
     * without null checks, so each id must exist in the card layout.
     */
    @Override
    protected void bindViews(@NonNull View itemView) {
        headerWithAuthor = itemView.findViewById(R.id.header_with_author_container);
        authorContainer = itemView.findViewById(R.id.author_container);
        authorIcon = itemView.findViewById(R.id.author_icon_view);
        authorName = itemView.findViewById(R.id.author_name_view);
        updateTime = itemView.findViewById(R.id.update_time_view);
        followButton = itemView.findViewById(R.id.follow_button);

        headerWithoutAuthor = itemView.findViewById(R.id.header_without_author_container);
        sourceOriginWithoutAuthor = itemView.findViewById(R.id.source_origin_without_author_view);
        updateTimeWithoutAuthor = itemView.findViewById(R.id.update_time_without_author_view);

        newsTitle = itemView.findViewById(R.id.news_title_view);
        newsBody = itemView.findViewById(R.id.news_body_view);
        newsCover = itemView.findViewById(R.id.news_cover_view);
        likeButton = itemView.findViewById(R.id.btn_like);
        likeContainer = itemView.findViewById(R.id.like_container);
        commentContainer = itemView.findViewById(R.id.comment_container);
        shareContainer = itemView.findViewById(R.id.share_container);
        likeCountView = itemView.findViewById(R.id.tv_like);
        commentCountView = itemView.findViewById(R.id.tv_comment);
        shareCountView = itemView.findViewById(R.id.tv_share);
        notInterestView = itemView.findViewById(R.id.not_interest);

        listeningErrorContainer = itemView.findViewById(R.id.listening_error_container_layout);
        listeningNormalContainer = itemView.findViewById(R.id.listening_normal_container_layout);
        listeningErrorEarphone = itemView.findViewById(R.id.listening_error_earphone_view);
        listeningNormalEarphone = itemView.findViewById(R.id.listening_normal_earphone_view);
        listeningSizeView = itemView.findViewById(R.id.listening_size_view);
        listeningDurationView = itemView.findViewById(R.id.listening_duration_view);
    }

    @Override
    protected void bindData() {

        final ListArticle article = item;

        // header
        switch (article.sourceType) {
            // Source types 1 and 2 get the author header. Any other value gets the source-name
            // header with the follow button hidden. onAuthorClick opens the author page only for
            // type 2; for type 1 an author tap opens the article.
            case 1:
            case 2:
                headerWithAuthor.setVisibility(View.VISIBLE);
                authorContainer.setOnClickListener(new AuthorClickListener(this, article));
                headerWithoutAuthor.setVisibility(View.GONE);

                // With no publisher, the default icon and an empty name replace the previous
                // article's.
                if (article.publisher != null) {
                    authorIcon.setIsVip(article.publisher.isVip);
                    if (TextUtils.isEmpty(article.publisher.authorLogo)) {
                        if (TextUtils.isEmpty(article.publisher.name)) {
                            authorIcon.setImageResource(R.drawable.ic_default);
                        } else {
                            // The letter avatar uses the first character of the name, which the
                            // check above guarantees is present.
                            authorIcon.setImageBitmap(ImageLoader.createLetterAvatar(App.getContext(), article.publisher.name.substring(0, 1)));
                        }
                    } else {
                        // ic_default is passed both as placeholder and as error image, so a failed
                        // load still replaces the previous card's logo.
                        ImageLoader.load(App.getContext(), article.publisher.authorLogo, authorIcon,
                                R.drawable.ic_default, R.drawable.ic_default);
                    }
                    authorName.setText(article.publisher.name);
                } else {
                    authorIcon.setIsVip(false);
                    authorIcon.setImageResource(R.drawable.ic_default);
                    authorName.setText("");
                }
                updateTime.setText(DateFormatter.format(article.updateTime, false, true));
                // Sets follow button visibility and its listener from the publisher's canFollow
                // and isFollow flags.
                bindFollowButton(article);
                break;
            default: {
                headerWithAuthor.setVisibility(View.GONE);
                headerWithoutAuthor.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.GONE);

                // The leading space separates the time from the source name shown beside it.
                updateTimeWithoutAuthor.setText(" " + DateFormatter.format(article.updateTime, true, true));
                if (article.publisher != null) {
                    // Caps the source name at 120 dp converted to pixels for this device's
                    // density.
                    sourceOriginWithoutAuthor.setMaxWidth(UnitUtil.dp2px(sourceOriginWithoutAuthor.getContext(), 120));
                    sourceOriginWithoutAuthor.setText(article.publisher.name);
                } else {
                    // Cleared so a recycled card does not keep the previous article's source.
                    sourceOriginWithoutAuthor.setText("");
                }
                break;
            }
        }

        // news title
        final String title = getTitle(article);
        newsTitle.setText(buildTitle(article, title));

        // news body
        if (!TextUtils.isEmpty(article.body)) {
            newsBody.setVisibility(View.VISIBLE);
            // The pattern \n matches line breaks and removes them with nothing inserted, so "a\nb"
            // becomes "ab".
            String body = article.body.replaceAll("\\n", "");
            newsBody.setText(body);
            newsBody.setOnClickListener(new BodyClickListener(this, article));
            // Read more behaves like a body tap: it opens the detail and dims the card as read.
            newsBody.setOnReadMoreListener(() -> {
                openDetail(article);
                setContentAlpha(true);
            });
        } else {
            newsBody.setVisibility(View.GONE);
        }

        // news cover
        if (!CollectionUtils.isEmpty(article.imgUrls)) {
            // Only the first image URL is used as the cover.
            ImageLoader.load(App.getContext(), article.imgUrls.get(0), newsCover,
                    R.drawable.ic_default, R.drawable.ic_default);
        } else {
            // Reset to the default so a recycled card does not show the previous cover.
            newsCover.setImageResource(R.drawable.ic_default);
        }

        // bottom buttons
        likeButton.setLikeDrawable(AppCompatResources.getDrawable(App.getContext(), R.drawable.ic_news_like_voted));
        likeButton.setUnlikeDrawable(AppCompatResources.getDrawable(App.getContext(), R.drawable.ic_news_like));
        // Applies the liked flag and count before the listener is attached, so setting the state
        // here does not send a request.
        bindLikeState(article);

        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Reads the holder's current item for the request, while the analytics below use
                // the article captured when this listener was bound.
                if (item != null) {
                    // Cancels any request still in flight, so only the latest like or unlike
                    // reaches CircleLikeCallback. "1" is sent here, "0" in unLiked.
                    if (circleLikeCall != null) {
                        circleLikeCall.cancel();
                    }
                    circleLikeCall = ServiceFactory.create(ApiService.class)
                            .circleLike(item.topicId, null, "1");
                    circleLikeCall.enqueue(new CircleLikeCallback(ArticleCardViewHolder.this, true));
                }

                // Like taps are reported to analytics; unlike taps are not.
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
                builder.articleId = article.id;
                builder.channel = channelId;
                builder.contentType = "0";
                builder.action = "action_like";
                builder.page = "channel_list";
                builder.label = "abstract";
                Analytics.report(builder.build());
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (item != null) {
                    if (circleLikeCall != null) {
                        circleLikeCall.cancel();
                    }
                    circleLikeCall = ServiceFactory.create(ApiService.class)
                            .circleLike(item.topicId, null, "0");
                    circleLikeCall.enqueue(new CircleLikeCallback(ArticleCardViewHolder.this, false));
                }
            }
        });

        // A tap anywhere on the like container is forwarded to the like button.
        likeContainer.setOnClickListener(new LikeClickListener(this));
        // A zero or negative count shows the word label instead of a number.
        if (article.commentNum > 0) {
            commentCountView.setText(CountFormatter.format(article.commentNum));
        } else {
            commentCountView.setText(R.string.comment);
        }
        commentContainer.setOnClickListener(new CommentClickListener(this, article));
        bindShareState(article);
        shareContainer.setOnClickListener(new ShareClickListener(this, article));
        notInterestView.setOnClickListener(new NotInterestClickListener(this, article));

        itemView.setOnClickListener(new ItemClickListener(this, article));
        // Restores the read dimming from isClicked, since the holder may be recycled from a dimmed
        // card.
        setContentAlpha(article.isClicked);

        final AudioVO audioVO = article.audioVO;
        // The audio badge needs both the isAudio flag and a non-null audioVO; otherwise the else
        // branch hides all three audio views.
        if ((article.isAudio) && audioVO != null) {

            listeningErrorContainer.setTag(article);
            listeningNormalContainer.setTag(article);

            // A size of 0 or less, or an empty URL, shows the error badge. For example, audioSize
            // 0 with a valid URL still counts as an error.
            if (audioVO.audioSize <= 0 || TextUtils.isEmpty(audioVO.audioUrl)) {
                listeningErrorContainer.setVisibility(View.VISIBLE);
                // While this article is playing, the badge uses a red background with a white
                // earphone; otherwise it uses white with a black earphone.
                if (article.isAudioPlaying) {
                    listeningErrorEarphone.setImageResource(R.drawable.svg_listening_earphone_white);
                    listeningErrorContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                } else {
                    listeningErrorEarphone.setImageResource(R.drawable.svg_listening_earphone_black);
                    listeningErrorContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                }
                listeningNormalContainer.setVisibility(View.GONE);
            } else {
                listeningNormalContainer.setVisibility(View.VISIBLE);

                listeningSizeView.setText(AudioFormatter.formatSize(audioVO.audioSize));
                if (article.isAudioPlaying) {
                    listeningSizeView.setTextColor(Color.WHITE);
                    listeningNormalEarphone.setImageResource(R.drawable.svg_listening_earphone_white);
                    listeningNormalContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                } else {
                    listeningSizeView.setTextColor(listeningSizeView.getContext().getResources().getColor(R.color.charcoal_grey));
                    listeningNormalEarphone.setImageResource(R.drawable.svg_listening_earphone_black);
                    listeningNormalContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                }

                listeningErrorContainer.setVisibility(View.GONE);
            }

            // Duration appears in both badge variants, but only when audioTime is positive.
            if (audioVO.audioTime > 0) {
                listeningDurationView.setVisibility(View.VISIBLE);
                listeningDurationView.setText(AudioFormatter.formatDuration(audioVO.audioTime));
            } else {
                listeningDurationView.setVisibility(View.GONE);
            }

        } else {
            listeningErrorContainer.setVisibility(View.GONE);
            listeningNormalContainer.setVisibility(View.GONE);
            listeningDurationView.setVisibility(View.GONE);
        }
        // Installed even when both containers are hidden, in which case they receive no taps.
        listeningNormalContainer.setOnClickListener(new AudioClickListener(this, article));
        listeningErrorContainer.setOnClickListener(new AudioErrorClickListener(this, article));
    }

    /**
     * Opens the author page only for source type 2 with a publisher. Type 1, or a missing
     * publisher, opens the article and dims the card instead.
     */
    final void onAuthorClick(ListArticle article) {
        if (article.sourceType == 2 && article.publisher != null) {
            ArticleAuthorActivity.start(activity, article.publisher.authorId);
        } else {
            openDetail(article);
            setContentAlpha(true);
        }
    }

    final void onBodyClick(ListArticle article) {
        openDetail(article);
        setContentAlpha(true);
    }

    /**
     * True only between onCommentClick choosing the detail page and createIntent writing this flag
     * into the intent.
     */
    private boolean fromBigPictureComment;

    /**
     * Starts from AdSwitch and then overrides it. Audio articles always go to the detail page. A
     * publisher name or origin-URL host found in AdCache sends the user to the separate comment
     * page. For example, with the switch on, a non-audio article whose host is cached opens
     * OriginalCommentPageActivity. An exception while checking is printed and leaves the current
     * choice.
     */
    final void onCommentClick(ListArticle article) {
        boolean onePage = AdSwitch.isEnabled();
        try {
            if (article.isAudio) {
                onePage = true;
            } else if (article.publisher != null && AdCache.contains(article.publisher.name)) {
                onePage = false;
            } else if (article.originUrl != null) {
                Uri uri = Uri.parse(article.originUrl);
                if (uri != null) {
                    if (AdCache.contains(uri.getHost())) {
                        onePage = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (onePage) {
            fromBigPictureComment = true;
            openDetail(article);
        } else {
            // The last argument is true when the article has no comments yet.
            OriginalCommentPageActivity.start(activity, article, article.commentNum == 0);
        }

        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.articleId = article.id;
        builder.channel = channelId;
        builder.contentType = "0";
        builder.action = "action_comment";
        builder.page = "channel_list";
        builder.label = "abstract";
        Analytics.report(builder.build());
    }

    /**
     * The dialog needs the fragment's manager, so it is skipped while that is null; the analytics
     * event is still reported.
     */
    final void onShareClick(ListArticle article) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager != null) {
            ShareUtils.showShareDialog(fragmentManager, article, ShareUtils.getShareContent(article));
        }

        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.articleId = article.id;
        builder.channel = channelId;
        builder.contentType = "0";
        builder.action = "22";
        builder.page = "channel_list";
        builder.label = "abstract";
        Analytics.report(builder.build());
    }

    final void onNotInterestClick(ListArticle article) {
        ReportActivity.start(activity, article.id, 0, channelId, false);

        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.articleId = article.id;
        builder.channel = channelId;
        builder.contentType = "0";
        builder.action = "02";
        builder.page = "channel_list";
        builder.label = "abstract";
        Analytics.report(builder.build());
    }

    final void onItemClick(ListArticle article) {
        openDetail(article);
        setContentAlpha(true);
    }

    /**
     * Starts playback only if it is not already playing, then always opens the detail. Unlike a
     * body tap, it does not dim the card.
     */
    final void onAudioClick(ListArticle article) {
        if (!article.isAudioPlaying) {
            playAudio(article);
        }
        openDetail(article);
    }

    /**
     * The error badge is handled exactly like the normal badge.
     */
    final void onAudioErrorClick(ListArticle article) {
        if (!article.isAudioPlaying) {
            playAudio(article);
        }
        openDetail(article);
    }

    /**
     * An empty payload list triggers a full rebind. Otherwise only the first payload is read as a
     * String action, and unknown actions change nothing.
     */
    @Override
    protected void bindPayloads(List<Object> payloads) {
        if (CollectionUtils.isEmpty(payloads)) {
            bindData();
        } else {
            final String action = (String) payloads.get(0);
            switch (action) {
                case "like":
                    bindLikeState(item);
                    break;
                case "share":
                    bindShareState(item);
                    break;
                case "follow":
                    bindFollowButton(item);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Impression event with action "01". Its page comes from getPageName, while the tap events
     * above use a fixed "channel_list".
     */
    @Override
    protected AnalyticsEvent.AnalyticsEventBuilder buildTrackEvent(ListArticle article) {
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.articleId = article.id;
        builder.title = article.title;
        builder.action = "01";
        builder.page = getPageName();
        builder.channel = channelId;
        builder.label = "abstract";
        builder.contentType = "0";
        builder.extra = getExtra(article);
        return builder;
    }

    /**
     * Clears the flag after writing it, so later detail opens are not marked as coming from the
     * comment button.
     */
    @Override
    protected Intent createIntent(ListArticle article) {
        Intent intent = super.createIntent(article);
        intent.putExtra("is_from_big_picture_comment", fromBigPictureComment);
        fromBigPictureComment = false;
        return intent;
    }

    /**
     * A followed author gets a click listener that opens the author page; an unfollowed one gets a
     * follow listener that calls followAuthor.
     */
    private void bindFollowButton(ListArticle article) {
        if (article.publisher != null && article.publisher.canFollow) {
            followButton.setVisibility(View.VISIBLE);
            if (article.publisher.isFollow) {
                followButton.setFollowed(true);
                followButton.setOnClickListener(new AuthorPageClickListener(this, article));
            } else {
                followButton.setFollowed(false);
                followButton.setFollowListener(new AuthorFollowListener(this, article));
            }
        } else {
            followButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the article has no publisher.
     */
    final void openAuthorPage(ListArticle article) {
        if (article.publisher != null) {
            ArticleAuthorActivity.start(activity, article.publisher.authorId);
        }
    }

    /**
     * Dereferences publisher without a check. It is reached through the AuthorFollowListener
     * installed by bindFollowButton, which is set only when a publisher exists.
     */
    final void followAuthor(ListArticle article) {
        // Copies the publisher into a follow label. The name fills both name and displayName.
        FollowLabelData label = new FollowLabelData();
        label.id = article.publisher.authorId;
        label.name = article.publisher.name;
        label.displayName = article.publisher.name;
        label.logo = article.publisher.authorLogo;
        label.followType = article.publisher.type;

        FollowManager.getInstance().toggleFollow(label, null);

        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
        builder.articleId = article.id;
        builder.channel = channelId;
        builder.contentType = "0";
        builder.action = "follow";
        builder.page = "channel_list";
        // This event's label is the author id, not "abstract" as in the other events.
        builder.label = article.publisher.authorId;
        Analytics.report(builder.build());
    }

    /**
     * The last like request sent from this holder, kept so the next toggle can cancel it.
     */
    private Call<CircleBaseResponse>circleLikeCall;

    /**
     * Liked only when like equals "1"; null or any other value shows not liked. The like count is
     * shown as a plain number, while comment and share counts go through CountFormatter.
     */
    private void bindLikeState(ListArticle article) {
        likeButton.setLiked("1".equals(article.like));
        if (article.likeNum > 0) {
            likeCountView.setText(String.valueOf(article.likeNum));
        } else {
            likeCountView.setText(R.string.like);
        }
    }

    /**
     * Shows the formatted count when positive, otherwise the word label.
     */
    private void bindShareState(ListArticle article) {
        if (article.shareNum > 0) {
            shareCountView.setText(CountFormatter.format(article.shareNum));
        } else {
            shareCountView.setText(R.string.share);
        }
    }

    /**
     * Read cards use 0.6 alpha and unread cards 1.0. Both header variants are set, so switching
     * source type keeps the dimming. The cover and buttons are not dimmed.
     */
    private void setContentAlpha(boolean read) {
        float alpha = read ? 0.6f : 1.0f;
        authorIcon.setAlpha(alpha);
        authorName.setAlpha(alpha);
        updateTime.setAlpha(alpha);
        sourceOriginWithoutAuthor.setAlpha(alpha);
        updateTimeWithoutAuthor.setAlpha(alpha);
        newsTitle.setAlpha(alpha);
        newsBody.setAlpha(alpha);
    }
}
