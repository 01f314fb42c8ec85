/*
 * Holds the matches for one football card; getType reports the fixed code -8.
 */
package com.fentedex.news.feed.card;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.football.data.Match;

import java.util.List;

public final class MatchesData extends BaseData {

    public List<Match> matches;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MatchesData that = (MatchesData) o;

        // Equality and hashCode depend only on the matches list, so two instances with equal
        // lists, or with both lists null, are equal.
        if (matches != null) {
            return matches.equals(that.matches);
        } else return that.matches == null;

    }

    @Override
    public final int hashCode() {
        return matches != null ? matches.hashCode() : 0;
    }

    @Override
    public final int getType() {
        return -8;
    }
}
