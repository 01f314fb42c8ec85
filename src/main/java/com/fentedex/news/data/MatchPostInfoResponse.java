package com.fentedex.news.data;

import java.util.List;

/**
 * Reply of getAllComments: result 100 is success; post holds the counts and a page of comments.
 */
public class MatchPostInfoResponse {
    public int result;
    public Post post;

    public static class Post {
        public String commentCount;
        public String like;
        public String likeCount;
        public List<Comment> comments;
    }
}
