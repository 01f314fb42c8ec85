/*
 * Marks history as unread when the verify dialog is shown, so MainActivity shows its red point and
 * history marker.
 */
package com.fentedex.news.activity;

import com.fentedex.news.fcm.DialogCallback;

final class VerifyDialogCallback implements DialogCallback {
    final MainActivity activity;

    VerifyDialogCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        activity.updateHistoryBadge(1);
    }
}
