package com.fentedex.news.data;

/**
 * Reply of getTopicInfo.
 */
public class TopicInfo {
    public int likeNum;
}
