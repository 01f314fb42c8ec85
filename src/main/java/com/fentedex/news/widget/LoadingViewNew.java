/*
 * Stacks three children vertically: a progress spinner, an ErrorViewNew and a retry label. It
 * switches between a loading and an error arrangement by changing their visibility. Both show
 * methods also make the whole view visible. Retry taps are delivered only through the retry
 * label's listener, set with setErrorClickListener, not through taps on the hint.
 */
package com.fentedex.news.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.transsnet.news.more.ng.R;

/**
 * Full-page state of a list: a spinner while loading, or an error hint with a retry word.
 */
public class LoadingViewNew extends LinearLayout {
    public View loadingContent;
    public ErrorViewNew errorView;
    public View retryView;

    public LoadingViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        loadingContent = new ProgressBar(context);
        errorView = new ErrorViewNew(context);
        TextView retry = new TextView(context);
        retry.setText(R.string.retry);
        retryView = retry;
        addView(loadingContent);
        addView(errorView);
        addView(retryView);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        loadingContent.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        retryView.setVisibility(GONE);
    }

    public void showError(String hint) {
        setVisibility(VISIBLE);
        loadingContent.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        errorView.hintText.setText(hint);
        // Clears any action text left from an earlier error, so only the hint shows.
        errorView.actionText.setText(null);
        retryView.setVisibility(VISIBLE);
    }

    public void setErrorClickListener(View.OnClickListener listener) {
        // Only the retry label gets this listener; until it is set, tapping the retry word does
        // nothing.
        retryView.setOnClickListener(listener);
    }
}
