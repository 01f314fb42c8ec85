package com.fentedex.news.util;

import android.content.Context;
import android.view.View;

/**
 * Switch of the football-style sports feed, and the layout direction.
 */
public final class FeatureSwitch2 {
    private static final boolean SPORTS_FEED = true;

    public static boolean isEnabled() {
        return SPORTS_FEED;
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
