package com.fentedex.news.offline;

import android.view.View;

import java.util.List;

/**
 * Makes the chips of a FlowLayout from a list.
 */
public abstract class TagAdapter<T> {
    final List<T> items;

    public TagAdapter(List<T> items) {
        this.items = items;
    }

    public abstract View getView(FlowLayout parent, T item);
}
