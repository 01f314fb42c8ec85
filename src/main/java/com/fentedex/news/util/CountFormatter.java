/*
 * Short display counts, cut down to one decimal in thousands or millions.
 */
package com.fentedex.news.util;

import java.util.Locale;

public final class CountFormatter {
    /** 999, 1.2k, 3.4m. */
    public static String format(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            return trim(count / 1000.0) + "k";
        }
        return trim(count / 1000000.0) + "m";
    }

    private static String trim(double value) {
        // floor truncates instead of rounding: 1299 gives 1.299, floored to 1.2, shown "1.2k";
        // 2000 gives "2.0", trimmed to "2k".
        String text = String.format(Locale.US, "%.1f", Math.floor(value * 10) / 10);
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }
}
