package com.fentedex.news.football.data;

/**
 * Reply of matchVote (no field is read).
 */
public class Vote {
    public int result;
}
