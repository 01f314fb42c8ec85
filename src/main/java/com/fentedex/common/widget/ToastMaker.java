package com.fentedex.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The app's toast: centred near the bottom. The caller shows it.
 */
public final class ToastMaker {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, context.getResources().getDisplayMetrics().heightPixels / 8);
        return toast;
    }
}
