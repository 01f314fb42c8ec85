package com.fentedex.news.video.model;

import com.fentedex.news.data.ListVideo;

/**
 * A video with its like state, as the share/like bar shows it.
 */
public class VideoBean {
    public ListVideo video;
    public boolean liked;
    public long likeCount;

    public VideoBean(ListVideo video) {
        this.video = video;
        this.liked = "1".equals(video.like);
        this.likeCount = video.likeNum;
    }
}
