/*
 * Text button whose selected state, text and background all come from one follow flag, set through
 * setFollowed. A tap never flips the flag itself. The listener decides and calls setFollowed, and
 * until it does, the button looks the same.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.transsnet.news.more.ng.R;

/**
 * Follow toggle: shows "Follow" or "Following"; a tap is handed to the follow listener, which
 * decides the new state and sets it back with setFollowed.
 */
public class FollowButton extends AppCompatTextView {
    public interface FollowListener {
        void onFollowClick(FollowButton button);
    }

    public FollowButton(Context context) {
        this(context, null);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColorStateList(R.color.widgets_follow_text));
        // Starts unfollowed, so text and background are set even before the first setFollowed
        // call.
        setFollowed(false);
    }

    public void setFollowed(boolean followed) {
        // The selected state drives the colour state list set in the constructor, so the text
        // colour follows the flag too.
        setSelected(followed);
        setText(followed ? R.string.widgets_following : R.string.widgets_follow);
        setBackgroundResource(followed ? R.drawable.widgets_follow_button_on : R.drawable.widgets_follow_button_off);
    }

    public void setFollowListener(final FollowListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing, although a click listener is still
                // installed.
                if (listener != null) {
                    listener.onFollowClick(FollowButton.this);
                }
            }
        });
    }
}
