package com.fentedex.news.feed;

import android.support.v7.widget.RecyclerView;

/**
 * Starts dragging a channel row (the ItemTouchHelper of TabAdjustActivity).
 */
public interface ItemTouchDragger {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
