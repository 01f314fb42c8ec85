package com.fentedex.news.data;

/** RxBus event: the comments of an article's comment page have loaded. */
public class OriginalCommentLoadResult {
}
