package com.fentedex.news.data;

/**
 * RxBus event posted after a comment was sent.
 */
public class BaseCommentSuccess {
    public String postId;

    public BaseCommentSuccess(String postId) {
        this.postId = postId;
    }
}
