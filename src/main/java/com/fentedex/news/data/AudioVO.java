/*
 * Holds an article's audio fields. The four getters return their fields unchanged, so the public
 * field and its getter always give the same value.
 */
package com.fentedex.news.data;

import java.util.List;

/**
 * Audio part of an article (podcast).
 */
public class AudioVO {
    public String id;
    public String topicId;
    public String audioUrl;
    public String like;
    public long audioSize;
    public long audioTime;
    public int viewNum;
    public int likeNum;
    public List<String> coverUrls;

    public String getTopicId() {
        return topicId;
    }

    public String getLike() {
        return like;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public List<String> getCoverUrls() {
        return coverUrls;
    }
}
