package com.fentedex.news.data;

import java.util.List;

/**
 * One comment of an article or topic (row type -19); replies are comments too.
 */
public class Comment extends BaseData {
    public int type = -19;
    public String commentId;
    public String text;
    public String like;
    public String likeCount;
    public int replyCnt;
    public String replyerNickName;
    public String replyerAvatarUrl;
    public String toNickName;
    public List<Comment> replies;

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getId() {
        return commentId;
    }
}
