package com.fentedex.news.feed.card;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;

import java.util.List;

/**
 * Related-news block shown under an article that was read.
 */
public class RelatedArticlesData extends BaseData {
    public List<ListArticle> articles;
    public boolean canDelete;

    @Override
    public int getType() {
        return -6;
    }
}
