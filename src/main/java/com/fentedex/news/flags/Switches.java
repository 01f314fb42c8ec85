/*
 * Compile-time flags; isGuideEnabled always returns true.
 */
package com.fentedex.news.flags;

/**
 * Feature flags.
 */
public final class Switches {
    private static final boolean FOLLOW_GUIDE = true;

    public static boolean isGuideEnabled() {
        return FOLLOW_GUIDE;
    }
}
