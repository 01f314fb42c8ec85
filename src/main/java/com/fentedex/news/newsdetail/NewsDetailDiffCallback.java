package com.fentedex.news.newsdetail;

import android.support.v7.util.DiffUtil;

import java.util.List;

/** Rows are kept as objects between refreshes, so a row is the same when it is the same object. */
final class NewsDetailDiffCallback extends DiffUtil.Callback {
    private final List<DetailItem> oldItems;
    private final List<DetailItem> newItems;

    NewsDetailDiffCallback(List<DetailItem> oldItems, List<DetailItem> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        return oldItems.get(oldPosition) == newItems.get(newPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        return oldItems.get(oldPosition).isFirst == newItems.get(newPosition).isFirst;
    }
}
