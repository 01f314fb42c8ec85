package com.fentedex.news.football.page;

import com.fentedex.news.widget.loading.callback.ErrorCallback;

/** Error state of the match timeline, with retry. */
public class TimelineErrorPage extends ErrorCallback {
}
