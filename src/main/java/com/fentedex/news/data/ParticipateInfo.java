package com.fentedex.news.data;

/**
 * Reply of getParticipateStatus: status 1..4 asks for a dialog.
 */
public class ParticipateInfo {
    public int status;
}
