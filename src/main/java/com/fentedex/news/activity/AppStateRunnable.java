/*
 * Initializes AppState with the application context and then starts it. MainActivity.onResume
 * posts this to run 25 seconds later.
 */
package com.fentedex.news.activity;

import com.fentedex.news.App;
import com.fentedex.news.lifecycle.AppState;

final class AppStateRunnable implements Runnable {
    final MainActivity activity;

    AppStateRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppState.init(App.context);
        AppState.start();
    }
}
