// Stand-in for the LikeButton library's com.like.LikeButton (outside library, not available here):
// a FrameLayout showing the like or unlike drawable; a click toggles the state and tells the
// listener.
package com.like;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LikeButton extends FrameLayout implements View.OnClickListener {
    private final ImageView icon;
    private Drawable likeDrawable;
    private Drawable unlikeDrawable;
    private OnLikeListener listener;
    private boolean liked;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setOnClickListener(this);
    }

    public void setLikeDrawable(Drawable drawable) {
        likeDrawable = drawable;
        setLiked(liked);
    }

    public void setUnlikeDrawable(Drawable drawable) {
        unlikeDrawable = drawable;
        setLiked(liked);
    }

    public void setLiked(Boolean status) {
        liked = status != null && status;
        icon.setImageDrawable(liked ? likeDrawable : unlikeDrawable);
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Unlike the library's LikeButton, which plays a burst animation when clicked, this stub
        // only swaps the drawable.
        setLiked(!liked);
        if (listener != null) {
            if (liked) {
                listener.liked(this);
            } else {
                listener.unLiked(this);
            }
        }
    }
}
