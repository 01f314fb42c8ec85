/*
 * Text footer whose show methods each make it visible and set one line of text. Loading, no more,
 * empty and no network use fixed resource strings. The error variants show the caller's text. No
 * method here hides the footer again.
 */
package com.fentedex.news.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.transsnet.news.more.ng.R;

/**
 * Footer of a list: one line telling the state of the next page.
 */
public class LoadingMoreNew extends AppCompatTextView {

    public LoadingMoreNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Visibility is set before the text, so a footer that was hidden reappears with the new line.
     */
    private void show(CharSequence text) {
        setVisibility(VISIBLE);
        setText(text);
    }

    public void showLoading() {
        show(getContext().getString(R.string.loading_more_news));
    }

    public void showNoMore() {
        show(getContext().getString(R.string.no_more_info));
    }

    /**
     * showError, showLoadFailed and showRetryFailed all show the given text as it is.
     */
    public void showError(String text) {
        show(text);
    }

    public void showLoadFailed(String text) {
        show(text);
    }

    public void showEmpty(Fragment fragment, Activity activity) {
        show(getContext().getString(R.string.no_related_content));
    }

    public void showNoNetwork() {
        show(getContext().getString(R.string.no_network));
    }

    public void showRetryFailed(String text) {
        show(text);
    }
}
