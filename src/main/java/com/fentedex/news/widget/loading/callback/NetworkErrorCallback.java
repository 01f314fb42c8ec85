package com.fentedex.news.widget.loading.callback;

import com.transsnet.news.more.ng.R;

/** No-network page: a message and a retry button. */
public class NetworkErrorCallback extends EmptyCallback {
    public NetworkErrorCallback() {
        super(R.string.widgets_load_network_error, R.string.widgets_load_retry);
    }
}
