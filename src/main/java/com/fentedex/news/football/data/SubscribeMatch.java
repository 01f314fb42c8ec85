package com.fentedex.news.football.data;

import java.util.List;

/**
 * Reply of querySubscribe: how many matches are subscribed, and one page of them.
 */
public class SubscribeMatch {
    private int count;
    private List<Match> matches;

    public int getCount() {
        return count;
    }

    public List<Match> getMatches() {
        return matches;
    }
}
