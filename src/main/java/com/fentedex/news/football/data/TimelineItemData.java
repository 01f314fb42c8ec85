/*
 * Mutable holder for one timeline row. Its public fields are read directly by the adapter, and
 * setters are provided for building the row. Each side has an event description, which selects the
 * icon. Each side also has either a normal player name or a player-in and player-out pair. The
 * adapter prefers the normal name and otherwise shows the in player above the out player.
 */
package com.fentedex.news.football.data;

/**
 * The home and away events of one timeline row, side by side.
 */
public class TimelineItemData {
    /**
     * Shown by the adapter only on rows of type 3, suffixed with an apostrophe.
     */
    public int minute;
    public String homeEventDesc;
    /**
     * In and out are shown only when the normal name below is null.
     */
    public String homePlayerIn;
    public String homePlayerOut;
    public String homePlayerNormal;
    /**
     * Away fields mirror the home fields one for one and are bound through the same adapter
     * method.
     */
    public String awayEventDesc;
    public String awayPlayerIn;
    public String awayPlayerOut;
    public String awayPlayerNormal;

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setHomeEventDesc(String homeEventDesc) {
        this.homeEventDesc = homeEventDesc;
    }

    public void setHomePlayerIn(String homePlayerIn) {
        this.homePlayerIn = homePlayerIn;
    }

    public void setHomePlayerOut(String homePlayerOut) {
        this.homePlayerOut = homePlayerOut;
    }

    public void setHomePlayerNormal(String homePlayerNormal) {
        this.homePlayerNormal = homePlayerNormal;
    }

    public void setAwayEventDesc(String awayEventDesc) {
        this.awayEventDesc = awayEventDesc;
    }

    public void setAwayPlayerIn(String awayPlayerIn) {
        this.awayPlayerIn = awayPlayerIn;
    }

    public void setAwayPlayerOut(String awayPlayerOut) {
        this.awayPlayerOut = awayPlayerOut;
    }

    public void setAwayPlayerNormal(String awayPlayerNormal) {
        this.awayPlayerNormal = awayPlayerNormal;
    }
}
