/*
 * Loads a drawable resource and returns it tinted with one color.
 */
package com.fentedex.news.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public final class DrawableUtils {
    /** A copy of the drawable tinted with color. */
    public static Drawable tint(Context context, int resId, int color) {
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // from the same resource; wrap lets DrawableCompat tint it on older API levels.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, resId).mutate());
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }
}
