package com.fentedex.news.data;

/**
 * RxBus event: a comment was liked or unliked on another screen; comment carries its new like
 * state and count.
 */
public class CommentDetailsLike {
    public Comment comment;
}
