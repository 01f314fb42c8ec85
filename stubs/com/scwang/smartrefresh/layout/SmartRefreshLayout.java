// Stand-in for the app's fork of SmartRefreshLayout (the fork is not available here): the 2.0.5
// kernel's layout plus the one fork member the app calls, finishRefreshWithTip.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    private static final long TIP_DURATION = 1500L;
    private TextView tipView;
    private final Runnable hideTip = new Runnable() {
        @Override
        public void run() {
            tipView.setVisibility(View.GONE);
        }
    };

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ends the refresh and shows a tip bar with the given text, icon and background over the top
     * of the content for a moment.
     */
    public void finishRefreshWithTip(boolean success, Drawable icon, String text, Drawable background) {
        finishRefresh(success);
        if (tipView == null) {
            tipView = new TextView(getContext());
            tipView.setGravity(Gravity.CENTER);
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            tipView.setPadding(padding, padding, padding, padding);
            tipView.setCompoundDrawablePadding(padding);
            // The kernel lays out only its header, content and footer; this bar is placed below.
            addView(tipView);
        }
        tipView.setText(text);
        tipView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        tipView.setBackground(background);
        tipView.setVisibility(View.VISIBLE);
        tipView.bringToFront();
        removeCallbacks(hideTip);
        postDelayed(hideTip, TIP_DURATION);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (tipView != null) {
            tipView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (tipView != null) {
            tipView.layout(0, 0, r - l, tipView.getMeasuredHeight());
        }
    }
}
