package com.fentedex.news.util;

public final class CountFormatter {
    /** 999, 1.2k, 3.4m. */
    public static String format(int count) {
        return TimeUtils.formatCount(count);
    }
}
