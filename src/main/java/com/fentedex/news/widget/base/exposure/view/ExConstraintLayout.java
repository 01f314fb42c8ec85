/*
 * Adds up how long a card is exposed over several start and pause spans, and sends the total as
 * one "exposure" analytics event keyed by the view's tag. startExposure opens a span only if none
 * is open. pauseExposure adds the open span to exposedTime, and reportExposure sends and clears
 * that total. A span still open at report time is not counted, so pause must come before report.
 */
package com.fentedex.news.widget.base.exposure.view;

import android.content.Context;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

import com.fentedex.news.analytics.Analytics;

/**
 * Card root that times how long it is on screen and reports it.
 */
public class ExConstraintLayout extends ConstraintLayout {
    public long exposureStartTime;
    private long exposedTime;

    public ExConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startExposure() {
        if (exposureStartTime == 0) exposureStartTime = SystemClock.elapsedRealtime();
    }

    public void pauseExposure() {
        // Starting at 1000 ms and pausing at 4000 ms adds 3000 ms. A second pause with no start in
        // between adds nothing.
        if (exposureStartTime > 0) exposedTime += SystemClock.elapsedRealtime() - exposureStartTime;
        exposureStartTime = 0;
    }

    public void reportExposure() {
        if (exposedTime > 0) Analytics.track("exposure", String.valueOf(getTag()), exposedTime);
        exposedTime = 0;
    }
}
