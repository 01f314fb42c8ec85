/*
 * Turns the activity's list of DetailItem rows into views, picking a holder class from each row's
 * type and binding it by position. The list is kept as given, not copied, so getItemCount and
 * every bind read whatever the activity has put in it at that moment. Types 7 and 8 share one
 * comment layout, while 9 and every type without its own case use a PlaceholderHolder. A comment
 * like is sent to the server through ServiceFactory, and CommentLikeCallback handles the reply.
 */
package com.fentedex.news.newsdetail;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.news.data.Comment;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.ImageLoader;
import com.fentedex.news.widget.CircleImageView;
import com.fentedex.news.widget.base.NewsDetailShareLikeRegionView;
import com.transsnet.news.more.ng.R;

import java.util.List;

/** Rows under the article body; the row kind is DetailItem.type. */
public class NewsDetailAdapter extends RecyclerView.Adapter<NewsDetailAdapter.Holder> {
    final NewsDetailActivity activity;
    final List<DetailItem> items;
    /** The id the article's comments hang on (its topic id). */
    final String articleId;

    NewsDetailAdapter(NewsDetailActivity activity, List<DetailItem> items, String topicId, boolean offlineMode) {
        this.activity = activity;
        this.items = items;
        // Comment-like requests send this id together with the comment's own id.
        this.articleId = topicId;
    }

    /** Position of the like row, or -1. */
    int getArticlePosition() {
        // Linear scan that returns the first type-5 row; for rows of types [2, 3, 5, 8] it returns
        // 2.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == 5) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type is used directly as the view type, so the switch in onCreateViewHolder sees
        // the same numbers that DetailItem defines.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 3:
                return new MoreHolder(inflater.inflate(R.layout.item_detail_copyright, parent, false));
            case 4:
                return new TopicsHolder(inflater.inflate(R.layout.item_detail_topics, parent, false));
            case 5:
                // The like bar is built in code rather than inflated, so its holder has to give it
                // layout params.
                return new LikeHolder(new NewsDetailShareLikeRegionView(parent.getContext()));
            case 6:
                return new RecommendHolder(inflater.inflate(R.layout.item_detail_recommend, parent, false));
            case 7:
            case 8:
                return new CommentHolder(inflater.inflate(R.layout.item_detail_comment, parent, false));
            case 9:
                View empty = inflater.inflate(R.layout.item_detail_no_comment, parent, false);
                // Every no-comments row shares the single SingletonClickListener.INSTANCE instead
                // of getting a new listener.
                empty.setOnClickListener(SingletonClickListener.INSTANCE);
                return new PlaceholderHolder(this, empty);
            default:
                // The header, type 2, and any type without its own case all get the header layout.
                return new PlaceholderHolder(this, inflater.inflate(R.layout.item_detail_header, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Each holder reads its own data from items by position, so the data class must match the
        // row type or the cast inside bind throws.
        holder.bind(position);
    }

    abstract class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }

        abstract void bind(int position);
    }

    /** Row 3: the copyright notice of a copyrighted article. */
    final class MoreHolder extends Holder {
        MoreHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(int position) {
            // A new listener is set on each bind so that it carries this row's string; the data of
            // a type-3 row must be a String.
            itemView.setOnClickListener(new CopyrightClickListener(this, (String) items.get(position).data));
        }
    }

    /** Row 4: the special coverage or topics the article belongs to. */
    final class TopicsHolder extends Holder {
        TopicsHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(int position) {
            ListArticle article = (ListArticle) items.get(position).data;
            StringBuilder text = new StringBuilder();
            // A special coverage title, when present, replaces the topic list; otherwise each
            // topic becomes "#name" followed by two spaces, so topics A and B give "#A  #B  ".
            if (article.specialCoverageVO != null) {
                text.append(article.specialCoverageVO.getTitle());
            } else {
                for (FollowLabelData topic : article.topicVO.getTopicList()) {
                    text.append('#').append(topic.getName()).append("  ");
                }
            }
            ((TextView) itemView).setText(text);
        }
    }

    /** Row 5: the share and like bar. */
    final class LikeHolder extends Holder {
        LikeHolder(NewsDetailShareLikeRegionView view) {
            super(view);
            // A view created in code has no RecyclerView layout params, so it is set to full width
            // and content height here.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Set once per holder because the same view is reused for every like row it later
            // binds.
            view.setActivity(activity);
        }

        @Override
        void bind(int position) {
            ((NewsDetailShareLikeRegionView) itemView).setArticleBean((ArticleViewState) items.get(position).data);
        }
    }

    /** Row 6: a recommended article; a tap opens it. */
    final class RecommendHolder extends Holder implements View.OnClickListener {
        private final TextView titleView;
        private final ImageView imageView;

        RecommendHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_recommend_title);
            imageView = itemView.findViewById(R.id.iv_recommend_image);
            itemView.setOnClickListener(this);
        }

        @Override
        void bind(int position) {
            ListArticle article = (ListArticle) items.get(position).data;
            // The tag holds the article of the last bind, so a tap on a recycled row opens the
            // article it shows now.
            itemView.setTag(article);
            titleView.setText(article.title);
            // Only the first image URL is shown; a null or empty list hides the image instead of
            // leaving a stale one.
            if (article.imgUrls != null && !article.imgUrls.isEmpty()) {
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.loadImage(activity, article.imgUrls.get(0), imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            ListArticle article = (ListArticle) itemView.getTag();
            Intent intent = new Intent(activity, NewsDetailActivity.class);
            // The tapped article is opened as a new detail screen, passing both its id and the
            // article itself.
            intent.putExtra("key_news_id", article.id);
            intent.putExtra("article", article);
            activity.startActivity(intent);
        }
    }

    /** Rows 7 and 8: a hot or a normal comment, with its first replies. */
    final class CommentHolder extends Holder implements View.OnClickListener {
        final NewsDetailAdapter adapter = NewsDetailAdapter.this;
        private final TextView sectionView;
        private final CircleImageView avatarView;
        private final TextView nameView;
        private final TextView textView;
        private final TextView likeView;
        private final ReplyPanel replyPanel;
        private Comment comment;

        CommentHolder(View itemView) {
            super(itemView);
            sectionView = itemView.findViewById(R.id.tv_comment_section);
            avatarView = itemView.findViewById(R.id.iv_comment_avatar);
            nameView = itemView.findViewById(R.id.tv_comment_name);
            textView = itemView.findViewById(R.id.tv_comment_text);
            likeView = itemView.findViewById(R.id.tv_comment_like);
            replyPanel = itemView.findViewById(R.id.reply_panel);
            likeView.setOnClickListener(this);
        }

        @Override
        void bind(int position) {
            DetailItem item = items.get(position);
            comment = (Comment) item.data;
            // The section title appears only on the first row of a section, and it reads hot
            // comments for type 7 and all comments for any other type.
            sectionView.setVisibility(item.isFirst ? View.VISIBLE : View.GONE);
            sectionView.setText(item.type == 7 ? R.string.hot_comments : R.string.all_comments);
            nameView.setText(comment.replyerNickName);
            textView.setText(comment.text);
            likeView.setText(comment.likeCount);
            // A like value of "1" marks the comment as liked and selects the like view.
            likeView.setSelected("1".equals(comment.like));
            ImageLoader.load(activity, comment.replyerAvatarUrl, avatarView, R.drawable.ic_avatar_default, R.drawable.ic_avatar_default);
            // The reply panel and its click listener are set up again on every bind, so a recycled
            // row never keeps the replies of an earlier comment.
            if (comment.replies != null && !comment.replies.isEmpty()) {
                replyPanel.setVisibility(View.VISIBLE);
                replyPanel.bindReplies(comment.replies, comment.replyCnt);
                replyPanel.setOnClickListener(new ReplyClickListener(this, comment));
            } else {
                replyPanel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            // The request sends the opposite of the current state, "0" when the comment is liked
            // and "1" when it is not; wasLiked goes to the callback so that it knows which way the
            // toggle went.
            boolean wasLiked = TextUtils.equals("1", comment.like);
            ServiceFactory.create(ApiService.class)
                    .circleLike(articleId, comment.commentId, wasLiked ? "0" : "1")
                    .enqueue(new CommentLikeCallback(this, comment, wasLiked));
        }
    }

    /** Rows that only swallow a tap. */
    static class ClickHelper {
        static void handleClick() {
        }
    }
}
