/*
 * Switches the detail page to reader mode on click. It sets the flag first so that updateReadMode
 * sees the new value.
 */
package com.fentedex.news.newsdetail;

import android.view.View;

final class ReaderModeClickListener implements View.OnClickListener {
    private final NewsDetailActivity activity;

    ReaderModeClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.readerMode = true;
        this.activity.updateReadMode();
    }
}
