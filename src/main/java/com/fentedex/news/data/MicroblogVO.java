package com.fentedex.news.data;

/**
 * One image of a micro-blog post.
 */
public class MicroblogVO {
    public String url;
    public int width;
    public int height;
}
