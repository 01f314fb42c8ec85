package com.fentedex.news.football.data;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a league table: played, goal difference and points as text.
 */
public class Standing {
    private String teamName;
    private String teamLogo;
    private String pL;
    private String gD;
    @SerializedName("Pts")
    private String pts;

    public String getTeamName() {
        return teamName;
    }

    public String getTeamLogo() {
        return teamLogo;
    }

    public String getpL() {
        return pL;
    }

    public String getgD() {
        return gD;
    }

    public String getPts() {
        return pts;
    }
}
