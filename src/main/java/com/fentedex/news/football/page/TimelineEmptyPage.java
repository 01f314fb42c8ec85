package com.fentedex.news.football.page;

import com.fentedex.news.widget.loading.callback.EmptyCallback;
import com.transsnet.news.more.ng.R;

/** Timeline of a match that has not started (Fixture, Uncertain). */
public class TimelineEmptyPage extends EmptyCallback {
    public TimelineEmptyPage() {
        super(R.string.timeline_not_started);
    }
}
