/*
 * Holds the follow labels shown by one feed card; getType reports the fixed code -7.
 */
package com.fentedex.news.feed.card;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.FollowLabelData;

import java.util.List;

public final class FollowLabelsData extends BaseData {

    public List<FollowLabelData> labels;

    @Override
    public final int getType() {
        return -7;
    }
}
