package com.fentedex.news.util;

/**
 * Switch of the background-start permission check.
 */
public final class FeatureSwitch {
    private static final boolean ENABLED = true;

    public static boolean isEnabled() {
        return ENABLED;
    }
}
