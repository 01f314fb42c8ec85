package com.fentedex.news.vskit.callback;

import com.fentedex.news.widget.loading.callback.NetworkErrorCallback;

/**
 * Video list without a connection: the no-network page with its retry button.
 */
public class NoConnectCallback extends NetworkErrorCallback {
}
