package com.fentedex.news.util;

import android.text.format.DateUtils;

import com.fentedex.news.App;

/**
 * Publish-time texts and click/refresh debouncing.
 */
public final class DateFormatter {
    private static long lastClickTime;
    private static long lastRefreshTime;

    /**
     * A relative time ("5 min. ago") when relative is set, else the date and hour; abbreviated
     * gives the short form.
     */
    public static CharSequence format(long time, boolean abbreviated, boolean relative) {
        if (relative) {
            return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
                    abbreviated ? DateUtils.FORMAT_ABBREV_RELATIVE : 0);
        }
        return DateUtils.formatDateTime(App.context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME
                | (abbreviated ? DateUtils.FORMAT_ABBREV_ALL : 0));
    }

    public static String formatTime(long time) {
        return format(time, false, false).toString();
    }

    /** True for a click less than 500 ms after the previous one. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 500L;
        lastClickTime = now;
        return fast;
    }

    /** True for a refresh less than a second after the previous one, which is then skipped. */
    public static synchronized boolean shouldSkipRefresh() {
        long now = System.currentTimeMillis();
        if (now - lastRefreshTime < 1000L) {
            return true;
        }
        lastRefreshTime = now;
        return false;
    }
}
