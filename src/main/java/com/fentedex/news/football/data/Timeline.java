package com.fentedex.news.football.data;

import java.util.ArrayList;

/**
 * The events of one minute of a match. Sorted latest minute first, the order the timeline shows.
 */
public class Timeline implements Comparable<Timeline> {
    private int minute;
    private ArrayList<Events> homeEvents;
    private ArrayList<Events> awayEvents;

    public int getMinute() {
        return minute;
    }

    public ArrayList<Events> getHomeEvents() {
        return homeEvents != null ? homeEvents : new ArrayList<Events>();
    }

    public void setHomeEvents(ArrayList<Events> homeEvents) {
        this.homeEvents = homeEvents;
    }

    public ArrayList<Events> getAwayEvents() {
        return awayEvents != null ? awayEvents : new ArrayList<Events>();
    }

    public void setAwayEvents(ArrayList<Events> awayEvents) {
        this.awayEvents = awayEvents;
    }

    @Override
    public int compareTo(Timeline other) {
        return Integer.compare(other.minute, minute);
    }

    /**
     * One event: its kind (Goal, Yellow, PlayerIn…) and the player.
     */
    public static class Events {
        private String eventDesc;
        private String person;

        public String getEventDesc() {
            return eventDesc;
        }

        public String getPerson() {
            return person;
        }

        public void setPerson(String person) {
            this.person = person;
        }
    }
}
