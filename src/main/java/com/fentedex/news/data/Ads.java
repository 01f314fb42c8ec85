package com.fentedex.news.data;

/**
 * One ad of a spot.
 */
public class Ads {
    public String imgUrl;
    public String linkUrl;
}
