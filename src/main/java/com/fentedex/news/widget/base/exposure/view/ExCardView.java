package com.fentedex.news.widget.base.exposure.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.fentedex.news.analytics.Analytics;

/**
 * Card inside a nested list that times how long it is on screen: losing the window focus ends the
 * timing, scrolling keeps it going.
 */
public class ExCardView extends CardView {
    public long exposureStartTime;
    public ViewTreeObserver.OnWindowFocusChangeListener windowFocusChangeListener = hasFocus -> {
        if (hasFocus) exposureStartTime = SystemClock.elapsedRealtime();
        else reportExposure();
    };
    public ViewTreeObserver.OnScrollChangedListener scrollChangedListener = () -> {
        if (exposureStartTime == 0) exposureStartTime = SystemClock.elapsedRealtime();
    };

    public ExCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reportExposure() {
        if (exposureStartTime > 0) {
            Analytics.track("exposure", String.valueOf(getTag()), SystemClock.elapsedRealtime() - exposureStartTime);
        }
        exposureStartTime = 0;
    }
}
