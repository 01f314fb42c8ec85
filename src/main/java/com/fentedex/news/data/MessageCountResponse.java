/*
 * Holds a reply's status code and its count of new messages; isSuccessful treats code 0 as
 * success.
 */
package com.fentedex.news.data;

/**
 * Reply of getNewMessageCount.
 */
public class MessageCountResponse {
    public int code;
    public int msgCount;

    public boolean isSuccessful() {
        return code == 0;
    }
}
