package com.fentedex.news.data;

import java.util.List;

/**
 * Headline block of a channel; its row type is the show style (-11 strip, -13 normal).
 */
public class HeadlineBean extends BaseData {
    public List<ListArticle> headlines;
    public int showStyle;

    @Override
    public int getType() {
        return showStyle;
    }
}
