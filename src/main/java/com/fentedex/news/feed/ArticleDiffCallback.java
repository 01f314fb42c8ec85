package com.fentedex.news.feed;

import android.support.v7.util.DiffUtil;
import android.text.TextUtils;

import com.fentedex.news.data.BaseData;

import java.util.List;

/**
 * Diff of two list snapshots: the same row is the same type with the same id (or equal rows); the
 * same contents are equal rows.
 */
public class ArticleDiffCallback extends DiffUtil.Callback {
    private final List<? extends BaseData> oldList;
    private final List<? extends BaseData> newList;

    public ArticleDiffCallback(List<? extends BaseData> oldList, List<? extends BaseData> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        BaseData o = oldList.get(oldPosition);
        BaseData n = newList.get(newPosition);
        if (o.getType() != n.getType()) return false;
        return o.getId() != null ? TextUtils.equals(o.getId(), n.getId()) : o.equals(n);
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        return oldList.get(oldPosition).equals(newList.get(newPosition));
    }
}
