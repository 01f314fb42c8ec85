/*
 * Subscribe button for a match that shows one of three things: a subscribed or unsubscribed icon,
 * a match title, or a progress spinner. getStatus reads which mode is on, and the click listener
 * uses it to call the subscribe listener. The first time an unsubscribed button is tapped, an
 * explanatory dialog appears, and a flag in app preferences records that it was shown. A static
 * helper announces subscription changes through a local broadcast.
 */
package com.fentedex.news.football.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentedex.common.widget.CommonDialogFragment;
import com.fentedex.news.App;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.util.ViewUtils;
import com.fentedex.news.util.prefs.AppPreferences;
import com.transsnet.news.more.ng.R;

public class SubscribeButton extends FrameLayout {

    private AppCompatImageView iconView;
    private TextView textView;
    private ProgressBar progressBar;
    /**
     * Last value passed to setSubscribe; getStatus reads it only while the text is hidden.
     */
    private boolean subscribed;

    public SubscribeButton(Context context) {
        this(context, null);
    }

    public SubscribeButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubscribeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = inflate(context, R.layout.layout_subscribe_button, this);
        iconView = view.findViewById(R.id.iv);
        textView = view.findViewById(R.id.tv);
        progressBar = view.findViewById(R.id.progress_bar);
    }

    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    /**
     * Shows only the title text, with the team order swapped in RTL. When both names are empty or
     * contain only spaces, "VS" is shown instead: home "" and away "  " join to "  ", which is
     * empty once spaces are removed.
     */
    public final void showMatchInfo(String homeTeam, String awayTeam) {
        iconView.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);

        String text;
        if (ViewUtils.isRtl(getContext())) {
            text = awayTeam + " - " + homeTeam;
        } else {
            text = homeTeam + " - " + awayTeam;
        }
        String t = (homeTeam + "" + awayTeam);
        t = t.replace(" ", "");
        if (TextUtils.isEmpty(t)) {
            text = "VS";
        }
        textView.setText(text);
    }

    /**
     * Shows only the icon and picks the subscribed or unsubscribed drawable.
     */
    public void setSubscribe(boolean subscribed) {
        this.subscribed = subscribed;
        progressBar.setVisibility(GONE);
        textView.setVisibility(GONE);
        iconView.setVisibility(VISIBLE);
        if (subscribed) {
            iconView.setImageResource(R.drawable.ic_icon_subscribed);
        } else {
            iconView.setImageResource(R.drawable.ic_ico_subscribe);
        }
    }

    /**
     * Hides the text and icon but keeps the subscribed flag, so getStatus still reports 1 or 2
     * while the spinner shows.
     */
    public final void showProgress() {
        iconView.setVisibility(GONE);
        textView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Returns 3 when the title text is visible, otherwise 1 if subscribed and 2 if not; spinner
     * mode also counts as 1 or 2.
     */
    public int getStatus() {
        if (textView.getVisibility() == GONE) {
            if (subscribed) {
                return 1;
            } else {
                return 2;
            }
        } else {
            return 3;
        }
    }

    /**
     * Sends ACTION_MATCH_SUBSCRIBE or ACTION_MATCH_UNSUBSCRIBE with the match id as an extra;
     * match must not be null.
     */
    public static void sendSubscribeBroadcast(boolean subscribe, Match match) {
        Intent intent = new Intent();
        if (subscribe) {
            intent.setAction("ACTION_MATCH_SUBSCRIBE");
        } else {
            intent.setAction("ACTION_MATCH_UNSUBSCRIBE");
        }
        intent.putExtra("ACTION_MATCH_ID", match.getMatchId());
        LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent);
    }

    public final void setSubscribeListener(final SubscribeListener listener,
                                           final FragmentManager manager) {
        // Replaces any earlier click listener on this view. The listener is called for status 1 or
        // 2, so it must be non-null then.
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The dialog appears only while the first-time flag (default true) is set and the
                // button shows the unsubscribed icon. Either dialog button clears the flag, so
                // later taps go straight to the listener.
                if (AppPreferences.getPreferences()
                        .getBoolean("SubscribeButton_FIRST", true)
                        && getStatus() == 2) {
                    CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
                    builder.title = getContext().getString(R.string.subscribed);
                    builder.message = getResources().getString(R.string.match_subscribed);
                    builder.setCancelable(true, new CommonDialogFragment.Builder.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog) {
                            super.onClick(dialog);
                            AppPreferences.getPreferences()
                                    .edit()
                                    .putBoolean("SubscribeButton_FIRST", false)
                                    .apply();
                            // Status is read again here because the button may have changed while
                            // the dialog was open.
                            int status = getStatus();
                            if (status == 1) {
                                listener.onSubscribedClick(SubscribeButton.this);
                            } else if (status == 2) {
                                listener.onUnsubscribedClick(SubscribeButton.this);
                            }
                        }
                    }).setPositiveButton(getResources().getString(R.string.ok), new CommonDialogFragment.Builder.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog) {
                            super.onClick(dialog);
                            AppPreferences.getPreferences()
                                    .edit()
                                    .putBoolean("SubscribeButton_FIRST", false)
                                    .apply();
                            int status = getStatus();
                            if (status == 1) {
                                listener.onSubscribedClick(SubscribeButton.this);
                            } else if (status == 2) {
                                listener.onUnsubscribedClick(SubscribeButton.this);
                            }
                            // Only the OK handler dismisses the dialog itself.
                            dialog.dismiss();
                        }
                    }).show(manager);
                } else {
                    int status = getStatus();
                    // Status 1 calls onSubscribedClick and status 2 calls onUnsubscribedClick.
                    // Status 3 (match text shown) does nothing.
                    if (status == 1) {
                        listener.onSubscribedClick(SubscribeButton.this);
                    } else if (status == 2) {
                        listener.onUnsubscribedClick(SubscribeButton.this);
                    }
                }
            }
        });
    }

    public interface SubscribeListener {
        void onSubscribedClick(SubscribeButton subscribeButton);

        void onUnsubscribedClick(SubscribeButton subscribeButton);
    }
}
