/*
 * A row holder whose bind does nothing.
 */
package com.fentedex.news.newsdetail;

import android.view.View;

final class PlaceholderHolder extends NewsDetailAdapter.Holder {
    final NewsDetailAdapter adapter;

    PlaceholderHolder(NewsDetailAdapter adapter, View view) {
        // adapter.super is required because Holder is an inner class of NewsDetailAdapter.
        adapter.super(view);
        this.adapter = adapter;
    }

    @Override
    final void bind(int position) {
    }
}
