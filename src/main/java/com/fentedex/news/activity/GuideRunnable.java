/*
 * Posted with a MainActivity to show the follow guide as a popup anchored below meContainer. It
 * records the popup and a showing flag on the activity, so a second run does not show it twice.
 */
package com.fentedex.news.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fentedex.news.ads.cache.AdCache;
import com.transsnet.news.more.ng.R;

/**
 * Shows the follow guide under the "me" icon; iv_close goes to MainActivity.onClick.
 */
final class GuideRunnable implements Runnable {
    private final MainActivity activity;

    GuideRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Closing the guide (iv_close) dismisses the tip for good.
        if (activity.isFinishing() || activity.guideShowing || !AdCache.shouldShowTip()) {
            // Skips when the activity is closing, when a guide is already up, or when the stored
            // preference says the tip was dismissed.
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.layout_follow_guide, null, false);
        view.findViewById(R.id.iv_close).setOnClickListener(activity);
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent, so only the inflated layout's own drawing shows.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.guidePopup = popup;
        activity.guideShowing = true;
        popup.showAsDropDown(activity.meContainer);
    }
}
