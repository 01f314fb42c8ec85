package com.fentedex.news.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.fentedex.news.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time and count texts of the feed and the football screens (times in epoch milliseconds).
 */
public final class TimeUtils {
    /** The string resource filled with the count, e.g. "%d new articles". */
    public static String format(Context context, int resId, int count) {
        return context.getString(resId, count);
    }

    /** A match start: with the day ("Today 18:00", "12 May 18:00") or the hour alone. */
    public static String formatTime(long time, boolean withDay) {
        String hour = getStartTimeStr(time);
        return withDay ? getGroupTime(time) + " " + hour : hour;
    }

    /** The minute of a running match as the server shows it. */
    public static String formatPlayingTime(String playingTime) {
        return playingTime == null ? "" : playingTime;
    }

    public static CharSequence formatStatus(String status) {
        return status;
    }

    /** The day a match falls on, as a group header: "Today", "Tomorrow" or the date. */
    public static String getGroupTime(long time) {
        if (DateUtils.isToday(time) || DateUtils.isToday(time - DateUtils.DAY_IN_MILLIS)) {
            return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
        }
        return DateUtils.formatDateTime(App.context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }

    public static String getStartTimeStr(long time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
