/*
 * Marker row with fixed type -1; any two instances are equal and hash alike, so all markers
 * compare as one item.
 */
package com.fentedex.news.feed.card;

import com.fentedex.news.data.BaseData;

/**
 * The "refresh here" row inside the list.
 */
public class MidRefreshData extends BaseData {
    @Override
    public int getType() {
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MidRefreshData;
    }

    @Override
    public int hashCode() {
        return -1;
    }
}
