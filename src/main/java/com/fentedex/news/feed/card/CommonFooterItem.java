package com.fentedex.news.feed.card;

import com.fentedex.news.data.BaseData;

/**
 * The load-more footer row; all footers are equal.
 */
public class CommonFooterItem extends BaseData {
    @Override
    public int getType() {
        return -2;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CommonFooterItem;
    }

    @Override
    public int hashCode() {
        return -2;
    }
}
