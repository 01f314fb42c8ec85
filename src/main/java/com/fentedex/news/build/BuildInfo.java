/*
 * Holds the fixed version and version code, hands channel lookup to AppChannel, and builds the
 * user-agent string.
 */
package com.fentedex.news.build;

import com.fentedex.news.channel.AppChannel;

/**
 * Build constants.
 */
public final class BuildInfo {
    private static final String VERSION = "1.0";
    private static final String VERSION_CODE = "1";

    public static String getVersion() {
        return VERSION;
    }

    public static String getVersionCode() {
        return VERSION_CODE;
    }

    public static String getChannel() {
        return AppChannel.getChannel();
    }

    public static String getUserAgent() {
        // When the system property http.agent is unset, getProperty returns null and the text
        // reads "(null)".
        return "News/" + VERSION + " (" + System.getProperty("http.agent") + ")";
    }
}
