/*
 * Shows a preview of up to two replies under a comment, each with a nickname, avatar and text. A
 * view-replies link appears when the reply count is above two. bindReplies fills the first row,
 * then either fills and shows the second row or hides it along with the link. Avatars load through
 * the image service, falling back to the default avatar.
 */
package com.fentedex.news.newsdetail;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.content.res.AppCompatResources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.data.Comment;
import com.fentedex.news.service.ImageService;
import com.fentedex.news.util.CountFormatter;
import com.fentedex.news.util.ServiceLocator;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ng.R;

import java.util.List;

public class ReplyPanel extends ConstraintLayout {

    private CircleImageView avatarImage1;
    private CircleImageView avatarImage2;

    private View contentContainer1;
    private View contentContainer2;

    private TextView nickName1;
    private TextView nickName2;

    private TextView content1;
    private TextView content2;

    private TextView replyCount;

    public ReplyPanel(Context context) {
        this(context, null);
    }

    public ReplyPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplyPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the layout, so the findViewById calls below can
        // find the children.
        LayoutInflater.from(context).inflate(R.layout.panel_reply_item, this);
        this.avatarImage1 = findViewById(R.id.reply_img_1);
        this.avatarImage2 = findViewById(R.id.reply_img_2);

        this.contentContainer1 = findViewById(R.id.reply_content_1_container);
        this.contentContainer2 = findViewById(R.id.reply_content_2_container);

        this.nickName1 = findViewById(R.id.nick_name_1);
        this.nickName2 = findViewById(R.id.nick_name_2);

        this.content1 = findViewById(R.id.reply_content_1);
        this.content2 = findViewById(R.id.reply_content_2);

        this.replyCount = findViewById(R.id.reply_count);
    }

    /**
     * comments must hold at least one entry, because get(0) throws on an empty list. maxCount is
     * only used for the link text and its greater-than-two check.
     */
    public final void bindReplies(List<Comment> comments, int maxCount) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Comment comment = comments.get(0);
        // An empty nickname leaves whatever text the view already holds.
        if (!TextUtils.isEmpty(comment.replyerNickName)) {
            this.nickName1.setText(comment.replyerNickName);
        }
        if (!TextUtils.isEmpty(comment.toNickName)) {
            // The to-nickname prefix goes in first, so the row reads as the prefix, then the
            // embedding mark, then the reply text.
            builder.append(getContext().getString(R.string.to_nickname_prefix, comment.toNickName));
        }
        // right-to-left embedding mark before the reply text
        builder.append("\u202b");
        builder.append(comment.text);
        this.content1.setText(builder);

        loadAvatar(getContext(), comment, avatarImage1);

        // Entries after the second are never shown.
        if (comments.size() >= 2) {
            builder.clear();
            comment = comments.get(1);
            if (!TextUtils.isEmpty(comment.replyerNickName)) {
                this.nickName2.setText(comment.replyerNickName);
            }
            if (!TextUtils.isEmpty(comment.toNickName)) {
                builder.append(getContext().getString(R.string.to_nickname_prefix, comment.toNickName));
            }
            builder.append("\u202b");
            builder.append(comment.text);
            this.content2.setText(builder);

            this.contentContainer2.setVisibility(VISIBLE);
            this.avatarImage2.setVisibility(VISIBLE);
            loadAvatar(getContext(), comment, avatarImage2);
            // Example: maxCount 5 shows the link with 5 formatted by CountFormatter, while
            // maxCount 2 hides it.
            if (maxCount > 2) {
                replyCount.setText(getContext().getString(R.string.view_replies_prefix, CountFormatter.format(maxCount)));
                replyCount.setVisibility(VISIBLE);
            } else {
                replyCount.setVisibility(GONE);
            }
        } else {
            // With only one reply, the second row and the link are hidden, so a reused panel does
            // not keep earlier content.
            this.contentContainer2.setVisibility(GONE);
            this.avatarImage2.setVisibility(GONE);
            replyCount.setVisibility(GONE);
        }
    }

    /**
     * The default avatar serves as both the placeholder and the error image. It is set directly
     * when the service is missing or the URL is empty.
     */
    private static void loadAvatar(Context context, Comment comment, CircleImageView imageView) {
        ImageService imageService = ServiceLocator.get(ImageService.class);
        if (imageService != null && !TextUtils.isEmpty(comment.replyerAvatarUrl)) {
            imageService.loadImage(
                    context,
                    comment.replyerAvatarUrl,
                    imageView,
                    R.drawable.ic_avatar_default,
                    R.drawable.ic_avatar_default
            );
        } else {
            imageView.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_avatar_default));
        }
    }

}
