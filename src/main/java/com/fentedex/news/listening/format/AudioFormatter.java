package com.fentedex.news.listening.format;

import java.util.Locale;

/**
 * Texts of the audio badges: file size and play time.
 */
public class AudioFormatter {
    /** 350K, 1.2M… */
    public static String formatSize(long bytes) {
        if (bytes < 1024 * 1024) {
            return Math.max(0, bytes / 1024) + "K";
        }
        return String.format(Locale.US, "%.1fM", bytes / (1024f * 1024f));
    }

    /** Milliseconds as m:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
