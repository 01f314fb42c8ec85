/*
 * Opens the side drawer from the start edge when the me area is tapped. It dismisses the guide
 * popup first, and afterwards any open menu popup, whose field it then clears.
 */
package com.fentedex.news.activity;

import android.view.Gravity;
import android.view.View;

final class MeClickListener implements View.OnClickListener {
    final MainActivity activity;

    MeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissGuide();
        activity.drawerLayout.openDrawer(Gravity.START);
        if (activity.menuPopup != null) {
            activity.menuPopup.dismiss();
            activity.menuPopup = null;
        }
    }
}
