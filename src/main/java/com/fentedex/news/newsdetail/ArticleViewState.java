package com.fentedex.news.newsdetail;

import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;

import java.util.List;

public final class ArticleViewState {
    public boolean liked;
    public int likeCount;
    public ListArticle article;
    public final FollowInfo followInfo = new FollowInfo();

    /** The article's follow labels shown with the like row. */
    public static final class FollowInfo {
        public List<FollowLabelData> follows;
    }

    /**
     * Equal when liked, likeCount and article all match; hashCode combines the same fields.
     */
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ArticleViewState other = (ArticleViewState) object;
        if (this.liked != other.liked) {
            return false;
        }
        if (this.likeCount != other.likeCount) {
            return false;
        }
        if (this.article != null) {
            return this.article.equals(other.article);
        }
        return other.article == null;
    }

    public final int hashCode() {
        // Example: liked true, likeCount 3 and article null give (1*31+3)*31 = 1054. Changing a
        // field changes the hash.
        return ((((this.liked ? 1 : 0) * 31) + this.likeCount) * 31) + (this.article != null ? this.article.hashCode() : 0);
    }
}
