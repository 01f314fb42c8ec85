package com.fentedex.news.feed.card;

import com.fentedex.news.data.BaseData;

/**
 * List ad / promo banner row; its image and link come from AdCache.
 */
public class PromoBannerItem extends BaseData {
    @Override
    public int getType() {
        return -3;
    }
}
