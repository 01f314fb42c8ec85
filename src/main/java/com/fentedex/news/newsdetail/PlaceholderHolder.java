package com.fentedex.news.newsdetail;

import android.view.View;

final class PlaceholderHolder extends NewsDetailAdapter.Holder {
    final NewsDetailAdapter adapter;

    PlaceholderHolder(NewsDetailAdapter newsDetailAdapter1, View view) {
        // The inner-class constructor call ties the holder to this adapter.
        newsDetailAdapter1.super(view);
        this.adapter = newsDetailAdapter1;
    }

    /**
     * Nothing to bind; the view is shown as inflated.
     */
    @Override
    final void bind(int position) {
    }
}
