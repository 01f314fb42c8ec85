package com.fentedex.news.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.transsnet.news.more.ng.R;

/**
 * Covers a page while it loads, and shows a failure there; while it shows a failure a tap on it
 * reaches its click listener (the page's retry).
 */
public class LoadingView extends FrameLayout {
    public View container;
    private final ProgressBar progressBar;
    private final TextView messageView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_loading, this);
        container = findViewById(R.id.loading_container);
        progressBar = findViewById(R.id.loading_progress);
        messageView = findViewById(R.id.loading_message);
    }

    public void show() {
        show("", false);
    }

    public void show(String text, boolean fromPush) {
        if (fromPush) {
            container.setBackgroundResource(R.drawable.bg_rect_bottom_radius_12);
        } else {
            container.setBackgroundColor(Color.WHITE);
        }
        setVisibility(VISIBLE);
        setClickable(false);
        progressBar.setVisibility(VISIBLE);
        messageView.setText(text);
    }

    public void showError(boolean fromPush) {
        show("", fromPush);
        showState(1, null, null);
    }

    /**
     * Shows a failure: state 0 is a network error, any other a failed load. A null text or retry
     * label gives the default one.
     */
    public void showState(int state, String text, String retryText) {
        setVisibility(VISIBLE);
        setClickable(true);
        progressBar.setVisibility(GONE);
        String message = text != null ? text
                : getContext().getString(state == 0 ? R.string.no_connect : R.string.detail_load_failed);
        messageView.setText(message + "\n" + (retryText != null ? retryText : getContext().getString(R.string.detail_tap_retry)));
    }

    public void hide() {
        setVisibility(GONE);
    }
}
