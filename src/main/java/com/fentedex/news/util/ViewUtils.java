/*
 * Detaches a view from its parent so it can be added elsewhere, and checks whether the layout runs
 * right-to-left.
 */
package com.fentedex.news.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    /** Detaches the view from its parent. */
    public static void release(View view) {
        // A null view, or one without a ViewGroup parent, is left as is.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
