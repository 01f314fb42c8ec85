/*
 * A single shared listener that forwards every click to ClickHelper.handleClick, whichever view
 * was clicked.
 */
package com.fentedex.news.newsdetail;

import android.view.View;

final class SingletonClickListener implements View.OnClickListener {
    static final View.OnClickListener INSTANCE = new SingletonClickListener();

    private SingletonClickListener() {
    }

    public final void onClick(View view) {
        NewsDetailAdapter.ClickHelper.handleClick();
    }
}
