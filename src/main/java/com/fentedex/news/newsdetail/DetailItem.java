package com.fentedex.news.newsdetail;

/**
 * One row of the detail list. type: 2 header, 3 copyright, 4 topics, 5 like row, 6 recommended,
 * 7 hot comment, 8 comment, 9 no comments; the list is sorted by type.
 */
public class DetailItem<T> {
    public int type;
    public T data;
    /** First row of its comment section, which then shows the section title. */
    public boolean isFirst;
}
