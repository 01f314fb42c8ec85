package com.fentedex.news.newsdetail.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.widget.OverScroller;

import com.fentedex.news.base.BaseWebView;

/**
 * Web view of the article body. The page reports its height through the JS object
 * "phoneListener", which hands it on, in pixels, to heightListener.
 */
public class DetailsWebView extends BaseWebView {
    public BaseWebView.OnHeightChangeListener heightListener;
    public OverScroller scroller;

    public DetailsWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public DetailsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PhoneListener(), "phoneListener");
    }

    /** How far the page scrolls inside the view. */
    public int getScrollRange() {
        return Math.max(0, computeVerticalScrollRange() - getHeight());
    }

    final class PhoneListener {
        @JavascriptInterface
        public void resize(float height) {
            if (heightListener != null) {
                heightListener.onHeightChanged(height * getResources().getDisplayMetrics().density);
            }
        }
    }
}
