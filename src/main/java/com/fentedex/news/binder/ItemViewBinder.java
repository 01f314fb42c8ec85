package com.fentedex.news.binder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Creates and binds one kind of row for an adapter that mixes row kinds.
 */
public interface ItemViewBinder {
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(RecyclerView.ViewHolder holder);
}
