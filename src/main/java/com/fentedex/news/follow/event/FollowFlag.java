/*
 * Holds a single boolean that the constructor always fixes at false.
 */
package com.fentedex.news.follow.event;

public class FollowFlag {

    private final boolean enabled;

    public FollowFlag() {
        this.enabled = false;
    }
}
