package com.fentedex.news.data;

import java.util.List;

/**
 * One ad spot and its ads.
 */
public class AdSpots {
    public String spotId;
    public List<Ads> ads;

    public Ads getFirstAd() {
        return ads == null || ads.isEmpty() ? null : ads.get(0);
    }
}
