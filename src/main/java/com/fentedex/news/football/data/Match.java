/*
 * Data holder for one football match. It is Serializable, so a whole match can be put into an
 * Intent or a Bundle as an extra. Fields are private with plain accessors. Only matchId,
 * startTimestr, groupTime and subscribe have setters, so code outside the class can change only
 * those four.
 */
package com.fentedex.news.football.data;

import java.io.Serializable;

/**
 * One football match. startTime is epoch milliseconds as text; matchIndex is the paging cursor.
 */
public class Match implements Serializable {
    /**
     * Text identifier with a setter, so a Match can be built holding just its id.
     */
    private String matchId;
    private String matchIndex;
    private String startTime;
    private String startTimestr;
    private String groupTime;
    private String matchStatus;
    private String homeName;
    private String awayName;
    private String homeLogo;
    private String awayLogo;
    /**
     * Scores are text, not numbers, so a missing score stays null instead of reading as 0.
     */
    private String homeScore;
    private String awayScore;
    private String competitionName;
    /**
     * Follow ids for the competition and both teams. Each is kept apart from the display name
     * beside it.
     */
    private String competitionFollowId;
    private String homeFollowId;
    private String awayFollowId;
    private String language;
    private String playingShowTime;
    /**
     * A primitive boolean, so a match never given this value reads as not subscribed.
     */
    private boolean subscribe;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchIndex() {
        return matchIndex;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartTimestr() {
        return startTimestr;
    }

    public void setStartTimestr(String startTimestr) {
        this.startTimestr = startTimestr;
    }

    public String getGroupTime() {
        return groupTime;
    }

    public void setGroupTime(String groupTime) {
        this.groupTime = groupTime;
    }

    public String getMatchStatus() {
        return matchStatus;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getAwayName() {
        return awayName;
    }

    public String getHomeLogo() {
        return homeLogo;
    }

    public String getAwayLogo() {
        return awayLogo;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public String getCompetitionFollowId() {
        return competitionFollowId;
    }

    public String getHomeFollowId() {
        return homeFollowId;
    }

    public String getAwayFollowId() {
        return awayFollowId;
    }

    public String getLanguage() {
        return language;
    }

    public String getPlayingShowTime() {
        return playingShowTime;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    /**
     * Changes the flag on this object in place, and every holder of the same instance sees the new
     * value.
     */
    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }
}
