package com.fentedex.news.data;

/**
 * Publisher of an article or a video.
 */
public class ArticleSource {
    public String name;
    public String authorLogo;
    public String authorId;
    public String type;
    public boolean isVip;
    public boolean isFollow;
    public boolean canFollow;
}
