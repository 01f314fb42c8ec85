/*
 * Every public method here turns its arguments into labelled parts and passes them to write, which
 * joins them into one info-level Logcat line. Several overloads reuse others: the 3-argument
 * logEvent and both String track calls go through log, reportEvent goes through the 4-argument
 * logEvent, and the 4-argument trackEvent goes through the 4-argument log. Each call logs on its
 * own, and the class keeps no state between calls.
 */
package com.fentedex.news.analytics;

import android.util.Log;

/**
 * Event logging. Events are written to Logcat (tag "Analytics"); no outside tracker is used.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private static void write(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            // The separator is added only once the line already holds text, so write("open",
            // "id=7") gives "open | id=7". A null part is appended as "null", and an empty first
            // part leaves the next part without a separator.
            line.append(line.length() == 0 ? "" : " | ").append(part);
        }
        Log.i(TAG, line.toString());
    }

    public static void log(String event, String key, String value) {
        write(event, key + "=" + value);
    }

    /**
     * The action is printed first and the id second, so log("7", "video", "play", "feed") gives
     * "play | id=7 | type=video | target=feed".
     */
    public static void log(String id, String type, String action, String target) {
        write(action, "id=" + id, "type=" + type, "target=" + target);
    }

    /**
     * The line is the event's toString, which is its params text.
     */
    public static void log(AnalyticsEvent event) {
        write(event);
    }

    public static void logEvent(String event) {
        write(event);
    }

    public static void logEvent(String event, String key, String value) {
        log(event, key, value);
    }

    public static void logEvent(String id, String contentType, String event, String label) {
        write(event, "id=" + id, "contentType=" + contentType, "label=" + label);
    }

    public static void logEvent(String channel, String id, String contentType, String action, String page) {
        write(action, "channel=" + channel, "id=" + id, "contentType=" + contentType, "page=" + page);
    }

    public static void logEvent(AnalyticsEvent event) {
        write(event);
    }

    public static void logGaEvent(String category, String action, String label, String event, String page, long value) {
        write(event, "category=" + category, "action=" + action, "label=" + label, "page=" + page, "value=" + value);
    }

    public static void logEventWithPrefix(String prefix, String name) {
        // Spaces in the name become underscores and a null name adds nothing, so ("tab_", "Top
        // News") logs "tab_Top_News".
        write(prefix + (name == null ? "" : name.replace(" ", "_")));
    }

    public static void logRefer(String id, String type, String event, String refer) {
        write(event, "id=" + id, "type=" + type, "refer=" + refer);
    }

    public static void report(AnalyticsEvent event) {
        write(event);
    }

    public static void report(String source, String objectId, String type, String event, String page) {
        write(event, "source=" + source, "objectId=" + objectId, "type=" + type, "page=" + page);
    }

    public static void reportEvent(String id, String type, String event, String label) {
        logEvent(id, type, event, label);
    }

    public static void track(AnalyticsEvent event) {
        write(event);
    }

    public static void track(String event, String key, long value) {
        write(event, key + "=" + value);
    }

    public static void track(String event, String key, String value) {
        log(event, key, value);
    }

    public static void trackEvent(String event) {
        write(event);
    }

    public static void trackEvent(String name, String type, String action, String target) {
        // The name fills log's id slot and the action is printed first.
        log(name, type, action, target);
    }
}
