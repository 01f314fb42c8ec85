/*
 * Declares two failure callbacks: one takes a Throwable, the other a message.
 */
package com.fentedex.news.feed;

public interface LoadCallback {
    void onFailure(Throwable throwable);

    void onFailureMessage(String message);
}
