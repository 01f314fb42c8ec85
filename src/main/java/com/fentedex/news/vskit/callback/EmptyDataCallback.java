package com.fentedex.news.vskit.callback;

import android.support.annotation.StringRes;

import com.fentedex.news.widget.loading.callback.EmptyCallback;
import com.transsnet.news.more.ng.R;

/**
 * Empty video list: the given text and a retry button.
 */
public class EmptyDataCallback extends EmptyCallback {
    public EmptyDataCallback(@StringRes int text) {
        super(text, R.string.retry);
    }
}
