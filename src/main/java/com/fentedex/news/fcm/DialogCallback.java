package com.fentedex.news.fcm;

/**
 * Told when the verify dialog shows.
 */
public interface DialogCallback {
    void onShow();
}
