/*
 * Adapter for a horizontal strip of headline articles inside a channel list. Each row is a
 * HeadlineViewHolder that sizes its card to 90% of the screen width and reports an impression on
 * each bind. A tap opens the article or its special topic. A tap on the audio badge of an article
 * that isn't playing also connects a HeadlineAudioListener. The listener plays the article from a
 * playlist of the strip's audio articles, named "HEADLINE_HORIZONTAL_LIST" plus the channel id.
 */
package com.fentedex.news.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.news.App;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.analytics.AnalyticsEvent;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.SpecialCoverageVOBean;
import com.fentedex.news.feed.card.ArticleViewHolder;
import com.fentedex.news.listening.AudioPlayEvent;
import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.listening.format.AudioFormatter;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.listening.manager.AudioPlaylistManager;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.service.ImageService;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.fentedex.news.util.DateFormatter;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.util.ServiceLocator;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

public final class HeadlineAdapter extends RecyclerView.Adapter {
    /**
     * Channel of the current strip. It is copied into each holder's channelId on bind and forms
     * the playlist name.
     */
    String channelId;
    /**
     * Replaced by reference in setArticles. The holders and HeadlineAudioListener read this same
     * list.
     */
    List<ListArticle> articles = new ArrayList<>();

    private Activity activity;
    private Fragment fragment;

    private ImageService imageService = ServiceLocator.get(ImageService.class);

    public HeadlineAdapter(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    public void setArticles(String channelId, List<ListArticle> articles) {
        this.channelId = channelId;
        this.articles = articles;
        // The whole strip is redrawn, since no diff between the old and new lists is computed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, so viewType is not used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_headline_horizontal, parent, false);
        return new HeadlineViewHolder(activity, fragment, view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only HeadlineViewHolder.
        HeadlineViewHolder headlineViewHolder = (HeadlineViewHolder) holder;
        headlineViewHolder.bindItem(position);
    }

    /**
     * Holder for one headline card. bindViews finds the views once, bindItem refills them for each
     * position, and onClick handles taps on the row and on both audio badges.
     */
    final class HeadlineViewHolder extends ArticleViewHolder<ListArticle> implements View.OnClickListener {

        /**
         * Lets HeadlineAudioListener reach the adapter's articles and channel id.
         */
        final HeadlineAdapter owner = HeadlineAdapter.this;
        private CircleImageView picView;
        private TextView titleView;
        private TextView sourceView;
        private TextView timeView;
        private View audioErrorContainer;
        private View audioNormalContainer;
        private ImageView errorEarphoneIcon;
        private ImageView normalEarphoneIcon;
        private TextView audioSizeView;
        private TextView audioDurationView;
        private ViewGroup mainContainer;
        private ViewGroup specialTopicContainer;
        private TextView specialTopicView;
        private View itemView;
        /**
         * onClick sets this when the player has another playlist, lacks the tapped article or
         * doesn't exist yet. HeadlineAudioListener clears it after installing a fresh playlist.
         */
        boolean pendingPlaylistSync;

        public HeadlineViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
            super(activity, fragment, itemView);
        }

        @Override
        protected void bindViews(@NonNull View itemView) {
            picView = itemView.findViewById(R.id.iv_pic);
            View backgroundView = itemView.findViewById(R.id.iv_background);

            ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) picView.getLayoutParams();
            // Integer math truncates; for example, a 1080-pixel-wide screen gives 1080 * 9 / 10 =
            // 972 pixels.
            constraintParams.width = context.getResources().getDisplayMetrics().widthPixels * 9 / 10;
            picView.setLayoutParams(constraintParams);

            // The background keeps its own params, which hold its own constraints, and gets the
            // same width.
            ViewGroup.LayoutParams backgroundParams = backgroundView.getLayoutParams();
            backgroundParams.width = constraintParams.width;
            backgroundView.setLayoutParams(backgroundParams);

            titleView = itemView.findViewById(R.id.title_text);
            sourceView = itemView.findViewById(R.id.source);
            timeView = itemView.findViewById(R.id.publish_time);

            audioErrorContainer = itemView.findViewById(R.id.listening_error_container_layout);
            audioNormalContainer = itemView.findViewById(R.id.listening_normal_container_layout);
            errorEarphoneIcon = itemView.findViewById(R.id.listening_error_earphone_view);
            normalEarphoneIcon = itemView.findViewById(R.id.listening_normal_earphone_view);
            audioSizeView = itemView.findViewById(R.id.listening_size_view);
            audioDurationView = itemView.findViewById(R.id.listening_duration_view);

            mainContainer = itemView.findViewById(R.id.rl);
            specialTopicContainer = itemView.findViewById(R.id.view_special_topic);
            specialTopicView = itemView.findViewById(R.id.tv_special_topic);

            this.itemView = itemView;
        }

        @Override
        protected void bindItem(int position) {
            super.bindItem(position);
            channelId = owner.channelId; // the base holder's field hides the adapter's

            final ListArticle listArticle = articles.get(position);
            SpecialCoverageVOBean specialTopic = listArticle.specialCoverageVO;
            adConfig = AdCache.getAdConfig();

            // Type 20 takes its title and first thumbnail from the special topic rather than from
            // the article.
            if (20 == listArticle.getType()) {
                if (null != specialTopic) {
                    titleView.setText(specialTopic.getTitle());

                    if (null != specialTopic.getThumbnails() && specialTopic.getThumbnails().size() > 0) {
                        imageLoader.load(picView.getContext(), specialTopic.getThumbnails().get(0),
                                picView, R.drawable.ic_default, R.drawable.ic_default);
                    }
                }
            } else {
                titleView.setText(listArticle.title);

                // Only the first image URL is loaded, with ic_default as placeholder and error
                // image.
                if (listArticle.imgUrls != null && listArticle.imgUrls.size() > 0) {
                    imageLoader.load(picView.getContext(), listArticle.imgUrls.get(0), picView, R.drawable.ic_default, R.drawable.ic_default);
                }
            }

            // An impression event with action "01" is reported on every bind, so a card scrolled
            // back into view reports again. Special topics use content type "8" and articles type
            // "0" with their H5 info.
            if (20 == listArticle.getType()) {
                if (null != specialTopic) {
                    AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
                    builder.channelId = channelId;
                    builder.contentId = specialTopic.getId();
                    builder.title = specialTopic.getTitle();
                    builder.contentType = "8";
                    builder.source = "channel_list_headline";
                    builder.action = "01";

                    Analytics.report(builder.build());
                }
            } else {
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
                builder.channelId = channelId;
                builder.contentId = listArticle.id;
                builder.title = listArticle.title;
                builder.contentType = "0";
                builder.source = "channel_list_headline";
                builder.action = "01";
                builder.h5 = getH5Info(listArticle);

                Analytics.report(builder.build());
            }

            if (null != listArticle.publisher) {
                sourceView.setText(listArticle.publisher.name);
            } else {
                // The source is cleared when there is no publisher, so a recycled row shows no old
                // name.
                sourceView.setText("");
            }

            timeView.setText(DateFormatter.format(listArticle.postTime, true, false));

            // The clickable views carry the article as their tag, and onClick reads it back from
            // whichever view was tapped.
            itemView.setTag(listArticle);
            audioErrorContainer.setTag(listArticle);
            audioNormalContainer.setTag(listArticle);

            AudioVO audioVO = listArticle.audioVO;
            // Articles that aren't audio, or that have no audioVO, hide all audio views.
            if (!listArticle.isAudio || null == audioVO) {
                audioErrorContainer.setVisibility(View.GONE);
                audioNormalContainer.setVisibility(View.GONE);
                audioDurationView.setVisibility(View.GONE);
            } else {
                // A size of 0 or less, or an empty URL, selects the error badge instead of the
                // normal one. Either badge turns red with a white icon while the article is
                // playing.
                if (0 >= audioVO.audioSize || TextUtils.isEmpty(audioVO.audioUrl)) {
                    audioErrorContainer.setVisibility(View.VISIBLE);

                    if (listArticle.isAudioPlaying) {
                        errorEarphoneIcon.setImageResource(R.drawable.svg_listening_earphone_white);
                        audioErrorContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                    } else {
                        errorEarphoneIcon.setImageResource(R.drawable.svg_listening_earphone_black);
                        audioErrorContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                    }

                    audioNormalContainer.setVisibility(View.GONE);
                } else {
                    audioNormalContainer.setVisibility(View.VISIBLE);
                    audioSizeView.setText(AudioFormatter.formatSize(audioVO.audioSize));

                    if (listArticle.isAudioPlaying) {
                        audioSizeView.setTextColor(Color.WHITE);
                        normalEarphoneIcon.setImageResource(R.drawable.svg_listening_earphone_white);
                        audioNormalContainer.setBackgroundResource(R.drawable.shape_red_bg_15dp);
                    } else {
                        audioSizeView.setTextColor(audioSizeView.getContext().getResources().getColor(R.color.charcoal_grey));
                        normalEarphoneIcon.setImageResource(R.drawable.svg_listening_earphone_black);
                        audioNormalContainer.setBackgroundResource(R.drawable.shape_white_bg_15dp);
                    }

                    audioErrorContainer.setVisibility(View.GONE);
                }

                // The duration shows only when positive; otherwise it is hidden.
                if (audioVO.audioTime > 0) {
                    audioDurationView.setVisibility(View.VISIBLE);
                    audioDurationView.setText(AudioFormatter.formatDuration(audioVO.audioTime));
                } else {
                    audioDurationView.setVisibility(View.GONE);
                }
            }

            // An article whose special topic has an id swaps the main layout for the topic
            // container with the topic's tips.
            if (null != specialTopic && !TextUtils.isEmpty(specialTopic.getId())) {
                mainContainer.setVisibility(View.GONE);
                specialTopicContainer.setVisibility(View.VISIBLE);
                specialTopicView.setText(specialTopic.getTips());
            } else {
                mainContainer.setVisibility(View.VISIBLE);
                specialTopicContainer.setVisibility(View.GONE);
            }

            audioNormalContainer.setOnClickListener(this);
            audioErrorContainer.setOnClickListener(this);
            itemView.setOnClickListener(this);

            // The title colour follows the stored isClicked flag, so a recycled row keeps the
            // right shade.
            setTitleColorByState(listArticle.isClicked);
        }

        /**
         * Linear search by id that returns -1 for a null or empty list or a null id. For example,
         * ids [a, b] searched for b give 1.
         */
        private int findArticleIndex(List<ListArticle> audioPlayList, String articleId) {
            if (audioPlayList == null || audioPlayList.isEmpty() || articleId == null)
                return -1;

            for (int i = 0; i < audioPlayList.size(); i++) {
                if (TextUtils.equals(articleId, audioPlayList.get(i).id)) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public void onClick(View v) {
            final ListArticle listArticle = (ListArticle) v.getTag();

            // Badge taps start playback only when the article isn't already playing. In every case
            // the tap then goes on to the shared steps below, like a row tap.
            if ((v.getId() == R.id.listening_error_container_layout || v.getId() == R.id.listening_normal_container_layout)
                    && !listArticle.isAudioPlaying) {
                AudioVO audioVO = listArticle.audioVO;
                // With no audioVO or URL the method returns here, so the tap neither plays nor
                // navigates.
                if (null == audioVO || TextUtils.isEmpty(audioVO.audioUrl)) return;

                AudioPlayer player = AudioPlayerManager.getInstance().player;
                if (null != player) {
                    List<ListArticle> playList = player.getPlaylist();
                    // A sync is needed when the player's playlist has another name or lacks the
                    // article. For example, channel "12" expects "HEADLINE_HORIZONTAL_LIST12".
                    if (!TextUtils.equals("HEADLINE_HORIZONTAL_LIST" + channelId,
                        player.getPlaylistName()) || findArticleIndex(playList, listArticle.id) == -1) {
                        pendingPlaylistSync = true;
                    }
                } else {
                    pendingPlaylistSync = true;
                }

                // The listener sets the playlist if needed and starts playback once the player is
                // available. The event is posted on RxBus for other subscribers.
                AudioPlayerManager.getInstance().connect(new HeadlineAudioListener(this, listArticle));
                RxBus.EventBus.getInstance().post(new AudioPlayEvent(1));

                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
                builder.channelId = channelId;
                builder.contentId = listArticle.id;
                builder.contentType = "0";
                builder.source = "channel_list_headline";
                builder.action = "audio_play";
                // readType is "listen" only for audio articles and null otherwise.
                builder.readType = listArticle.isAudio ? "listen" : null;
                Analytics.report(builder.build());
            }

            // Each tap stores the strip's audio articles under the playlist name, which is also
            // passed to NewsDetailActivity as play_list_name.
            List<ListArticle> audioPlayList = new ArrayList<>();
            for (ListArticle article : articles) {
                if (article.isAudio) audioPlayList.add(article);
            }
            AudioPlaylistManager.getInstance().putPlaylist("HEADLINE_HORIZONTAL_LIST" + channelId, audioPlayList);

            // Marking the model keeps the clicked colour when the row is bound again.
            listArticle.isClicked = true;
            setTitleColorByState(true);

            SpecialCoverageVOBean special = listArticle.specialCoverageVO;
            // Articles with a special-topic id open SpecialTopicActivity. Type 20 passes no
            // article id, and other types pass their own id.
            if (null != special && !TextUtils.isEmpty(special.getId())) {
                String articleId = null;
                if (20 == listArticle.getType()) {
                    articleId = null;
                } else {
                    articleId = listArticle.id;
                }
                SpecialTopicActivity.startWithArticleId(context, special.getId(),
                        articleId, "channel_list_headline");
            } else {
                Intent intent = new Intent(context, NewsDetailActivity.class);
                intent.putExtra("key_news_id", listArticle.id);
                intent.putExtra("channel_id", channelId);
                intent.putExtra("play_list_name", "HEADLINE_HORIZONTAL_LIST" + channelId);

                context.startActivity(intent);
            }

            // A click event with action "10" is reported after navigation, using the topic's
            // fields for type 20 and the article's otherwise.
            if (20 == listArticle.getType()) {
                if (null != special) {
                    AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
                    builder.channelId = channelId;
                    builder.title = special.getTitle();
                    builder.contentId = special.getId();
                    builder.contentType = "8";
                    builder.source = "channel_list_headline";
                    builder.action = "10";
                    Analytics.report(builder.build());
                }
            } else {
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder();
                builder.channelId = channelId;
                builder.contentId = listArticle.id;
                builder.title = listArticle.title;
                builder.contentType = "0";
                builder.source = "channel_list_headline";
                builder.action = "10";
                builder.readType = listArticle.isAudio ? "listen" : null;
                builder.h5 = getH5Info(listArticle);
                Analytics.report(builder.build());
            }
        }

        @Override
        protected void bindPayloads(@NonNull List<Object> payloads) {

        }

        @Override
        protected void unbind() {

        }

        /**
         * Clicked items use blue_grey and unclicked items white, applied to title, source and time
         * together.
         */
        private void setTitleColorByState(boolean clicked) {
            int textColor = App.instance.getResources().getColor(
                    clicked ? R.color.blue_grey : R.color.white);
            titleView.setTextColor(textColor);
            sourceView.setTextColor(textColor);
            timeView.setTextColor(textColor);
        }
    }
}
