/*
 * Checks whether the LeagueTimelineFragment list fits on screen. If it does, the bottom image is
 * shown; if not, the image is hidden and an end row is appended to the list.
 */
package com.fentedex.news.football.fragment;

import android.view.View;

import com.fentedex.news.football.data.TimelineBean;

final class TimelineBottomCheck implements Runnable {
    private final LeagueTimelineFragment timelineFragment;


    @Override
    public final void run() {
        // list fits on screen: show the bottom image; otherwise append a footer item
        if (this.timelineFragment.mRecyclerView.getHeight() >= this.timelineFragment.mRecyclerView.computeVerticalScrollRange()) {
            this.timelineFragment.mBottomImg.setVisibility(View.VISIBLE);
            return;
        }
        this.timelineFragment.mBottomImg.setVisibility(View.GONE);
        TimelineBean<Integer> endRow = new TimelineBean<Integer>();
        endRow.data = 7;
        endRow.type = 7;
        this.timelineFragment.mDataList.add(this.timelineFragment.mDataList.size(), endRow);
        this.timelineFragment.mTimelineAdapter.setData(this.timelineFragment.mDataList);
        this.timelineFragment.mTimelineAdapter.notifyDataSetChanged();


    }

    TimelineBottomCheck(LeagueTimelineFragment leagueTimelineFragment) {
        this.timelineFragment = leagueTimelineFragment;
    }
}
