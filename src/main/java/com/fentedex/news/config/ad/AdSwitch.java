package com.fentedex.news.config.ad;

import com.fentedex.news.config.cache.ReaderModeManager;

/**
 * Whether a card's comment tap opens the one-page (reader mode) detail by default.
 */
public final class AdSwitch {
    public static boolean isEnabled() {
        return ReaderModeManager.isReaderMode();
    }
}
