package com.fentedex.news.specialtopic.data;

import com.fentedex.news.data.ListArticle;

import java.util.List;

/**
 * Reply of getSubtitleArticle: one page of a special topic's sub-list.
 */
public class SpecialTopicGroup {
    public List<ListArticle> articles;
}
