package com.fentedex.news.newsdetail.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * Scrolls the article web view and the rows under it as one page, and tells its listener when a
 * scroll has come to rest.
 */
public class NestedScrollContainerView extends NestedScrollView {
    private OnScrollListener listener;
    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onScrollStopped();
            }
        }
    };

    public NestedScrollContainerView(Context context) {
        this(context, null);
    }

    public NestedScrollContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, 200);
    }

    public interface OnScrollListener {
        void onScrollStopped();
    }
}
