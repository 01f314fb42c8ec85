/*
 * Adds a small text badge over one bottom-navigation tab's icon. It reaches the tab through the
 * first child of MainActivity's navigation view and builds a TextView styled as a badge. It then
 * measures the badge and places it so that its horizontal centre sits on the icon's right edge.
 * Nothing happens when the tab at the given index is not a FrameLayout.
 */
package com.fentedex.news.activity;

import android.support.design.internal.BottomNavigationMenuView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentedex.news.util.DensityUtils;
import com.transsnet.news.more.ng.R;

final class BadgeRunnable implements Runnable {

    final MainActivity activity;
    final int index;
    final String text;

    BadgeRunnable(MainActivity activity, int index, String text) {
        this.activity = activity;
        this.index = index;
        this.text = text;
    }

    @Override
    public void run() {
        // The icon's top and right edges are read when this runs, so the tab must already be laid
        // out. Before layout both values are 0 and the badge would land at the tab's corner.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) activity.bottomNavigation.getChildAt(0);
        View tab = menuView.getChildAt(index);
        if (tab instanceof FrameLayout) {
            FrameLayout root = (FrameLayout) tab;
            View icon = root.getChildAt(0);
            TextView badge = new TextView(root.getContext());
            // MainActivity.removeBadge finds the badge by this exact Integer tag, so the two
            // values must stay equal.
            badge.setTag(-1234);
            int padding = DensityUtils.dpToPx(root.getContext(), 3);
            badge.setGravity(Gravity.CENTER);
            badge.setPadding(padding, 0, padding, 0);
            badge.setTextSize(9);
            badge.setTextColor(0xffffffff);
            badge.setBackgroundResource(R.drawable.shape_bg_badge);
            badge.setText(text);

            // Measuring with unspecified specs gives the badge's natural width before it is
            // attached, which the start margin below needs.
            badge.measure(0, 0);
            int width = badge.getMeasuredWidth();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = icon.getTop();
            // Half the badge width is subtracted so the badge straddles the icon's edge. Example:
            // an icon right edge at 60 px and a badge width of 20 px put the badge start at 50 px.
            params.setMarginStart(icon.getRight() - width / 2);
            badge.setLayoutParams(params);
            root.addView(badge);
        }
    }
}
