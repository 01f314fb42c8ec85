package com.fentedex.news.data;

import java.util.List;

/**
 * Reply of getAdsList.
 */
public class AdsData {
    public List<AdSpots> adSpots;
}
