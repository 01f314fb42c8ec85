package com.fentedex.news.widget.loading.callback;

import com.transsnet.news.more.ng.R;

/** Timeout page: a message and a retry button. */
public class TimeoutCallback extends EmptyCallback {
    public TimeoutCallback() {
        super(R.string.widgets_load_timeout, R.string.widgets_load_retry);
    }
}
