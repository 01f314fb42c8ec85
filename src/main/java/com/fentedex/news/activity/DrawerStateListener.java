/*
 * Keeps MainActivity's drawerOpened flag in step with the side drawer and logs each opening. It
 * also dismisses the guide popup as soon as the drawer starts to move.
 */
package com.fentedex.news.activity;

import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.fentedex.news.analytics.Analytics;

final class DrawerStateListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        // Any slide closes a showing guide once. Clearing guideShowing stops repeat dismiss calls
        // on the many slide events that follow.
        if (activity.guideShowing) {
            activity.dismissGuide();
            activity.guideShowing = false;
        }
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        activity.drawerOpened = true;
        Analytics.log(null, "0", "button_click", "account_center");
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        activity.drawerOpened = false;
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
