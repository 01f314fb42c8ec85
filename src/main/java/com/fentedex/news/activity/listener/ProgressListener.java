package com.fentedex.news.activity.listener;

/**
 * Told whether the local-news area changed since it was last read.
 */
public interface ProgressListener {
    void onProgressChanged(boolean changed);
}
