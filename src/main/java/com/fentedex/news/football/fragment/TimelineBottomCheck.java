package com.fentedex.news.football.fragment;

import android.view.View;

import com.fentedex.news.football.data.TimelineBean;

/**
 * Decides once what ends the timeline. If the content is no taller than the RecyclerView,
 * mBottomImg is shown. Otherwise a footer item is appended and the adapter reloads.
 */
final class TimelineBottomCheck implements Runnable {
    private final LeagueTimelineFragment$3 timelineFragment;


    @Override
    public final void run() {
        LeagueTimelineFragment$3 callback = this.timelineFragment;

        // list fits on screen: show the bottom image; otherwise append a footer item
        if (callback.this$0.mRecyclerView.getHeight() >= callback.this$0.mRecyclerView.computeVerticalScrollRange()) {
            this.timelineFragment.this$0.mBottomImg.setVisibility(View.VISIBLE);
            return;
        }
        this.timelineFragment.this$0.mBottomImg.setVisibility(View.GONE);
        // Each run that reaches this point appends one more such item, with data and type both 7.
        TimelineBean<Integer> zero = new TimelineBean<Integer>();
        zero.data = 7;
        zero.type = 7;
        this.timelineFragment.this$0.mDataList.add(this.timelineFragment.this$0.mDataList.size(), zero);
        this.timelineFragment.this$0.mTimelineAdapter.setData(this.timelineFragment.this$0.mDataList);
        this.timelineFragment.this$0.mTimelineAdapter.notifyDataSetChanged();


    }

    TimelineBottomCheck(LeagueTimelineFragment$3 leagueTimelineFragment$3) {
        this.timelineFragment = leagueTimelineFragment$3;
    }
}
