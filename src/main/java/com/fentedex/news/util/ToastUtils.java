package com.fentedex.news.util;

import android.widget.Toast;

import com.fentedex.common.widget.ToastMaker;
import com.fentedex.news.App;

public final class ToastUtils {
    /** Shows the text and returns the toast, so the caller can cancel it. */
    public static Toast makeText(int resId) {
        Toast toast = ToastMaker.makeText(App.context, App.context.getString(resId), Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
