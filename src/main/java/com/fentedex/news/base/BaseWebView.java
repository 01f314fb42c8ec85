/*
 * Each constructor hands its arguments straight to WebView, covering creation from code and from
 * XML. OnHeightChangeListener is declared here for callers that report a content height as a
 * float.
 */
package com.fentedex.news.base;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Base of the app's web views.
 */
public class BaseWebView extends WebView {
    public interface OnHeightChangeListener {
        void onHeightChanged(float height);
    }

    public BaseWebView(Context context) {
        super(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
