package com.fentedex.news.base;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * Pauses image loading while the list flings and resumes it when the list stops.
 */
public class ListScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Glide.with(recyclerView.getContext()).pauseRequests();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(recyclerView.getContext()).resumeRequests();
        }
    }
}
