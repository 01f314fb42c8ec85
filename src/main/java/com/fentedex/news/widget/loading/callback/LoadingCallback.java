/*
 * Loading page whose background colour can be set before or after it is inflated, and which does
 * not reload when the page is tapped.
 */
package com.fentedex.news.widget.loading.callback;

import android.content.Context;
import android.view.View;

import com.transsnet.news.more.ng.R;

/** Loading page: a spinner; tapping it does nothing. */
public class LoadingCallback extends LoadServiceCallbacks {
    /**
     * Boxed so that null can mean no colour was set, which keeps the layout's own background.
     */
    private Integer color;
    /**
     * Kept from onViewCreate so that a later setColor can repaint the page on screen. Until then
     * setColor only stores the colour for onViewCreate to apply.
     */
    private View view;

    /** Background colour of the page. */
    public void setColor(int color) {
        this.color = color;
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    @Override
    protected int onCreateView() {
        return R.layout.widgets_load_loading;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        this.view = view;
        if (color != null) {
            view.setBackgroundColor(color);
        }
    }

    @Override
    protected boolean retryOnTap() {
        // With false, the base class puts no click listener on the page itself, so taps while
        // loading do not start a reload.
        return false;
    }
}
