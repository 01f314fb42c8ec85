package com.fentedex.news.football.page;

import com.fentedex.news.widget.loading.callback.LoadingCallback;

/** Loading state of the match timeline. */
public class TimelineLoadingPage extends LoadingCallback {
}
