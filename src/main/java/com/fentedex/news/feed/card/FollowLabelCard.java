/*
 * Feed row that carries the recommended-follow labels; its type 5 is what ArticleDiffCallback
 * compares when matching rows.
 */
package com.fentedex.news.feed.card;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.FollowLabelData;

import java.util.List;

/**
 * "Recommended for you" follow labels card.
 */
public class FollowLabelCard extends BaseData {
    public List<FollowLabelData> labels;

    @Override
    public int getType() {
        return 5;
    }
}
