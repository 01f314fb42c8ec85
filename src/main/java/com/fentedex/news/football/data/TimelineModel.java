package com.fentedex.news.football.data;

import java.util.List;

/**
 * Reply of the match timeline: the match status and its events by minute.
 */
public class TimelineModel {
    private String matchStatus;
    private List<Timeline> events;

    public String getMatchStatus() {
        return matchStatus;
    }

    public List<Timeline> getEvents() {
        return events;
    }
}
