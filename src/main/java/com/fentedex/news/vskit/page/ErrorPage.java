package com.fentedex.news.vskit.page;

import android.support.annotation.StringRes;

import com.fentedex.news.widget.loading.callback.EmptyCallback;
import com.transsnet.news.more.ng.R;

/** Error page with the given message and a retry button. */
public class ErrorPage extends EmptyCallback {
    public ErrorPage(@StringRes int text) {
        super(text, R.string.retry);
    }
}
