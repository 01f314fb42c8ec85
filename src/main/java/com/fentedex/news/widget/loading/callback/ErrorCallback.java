package com.fentedex.news.widget.loading.callback;

import com.transsnet.news.more.ng.R;

/** Error page: a message and a retry button. */
public class ErrorCallback extends EmptyCallback {
    public ErrorCallback() {
        super(R.string.widgets_load_error, R.string.widgets_load_retry);
    }
}
