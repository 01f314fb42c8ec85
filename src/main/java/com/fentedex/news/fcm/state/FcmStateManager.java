package com.fentedex.news.fcm.state;

import com.fentedex.news.fcm.DialogCallback;

/**
 * Holds the callback that the verify dialog calls when it shows.
 */
public class FcmStateManager {
    private static final FcmStateManager INSTANCE = new FcmStateManager();
    public DialogCallback verifyCallback;

    public static FcmStateManager getInstance() {
        return INSTANCE;
    }
}
