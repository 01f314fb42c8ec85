/*
 * ItemTouchHelper callback that allows only vertical drags and forwards each accepted move, as a
 * pair of adapter positions, to the OnItemMoveListener given at construction. Long press does not
 * start a drag, so drags have to be started explicitly through the helper. Moves between rows of
 * different view types are refused, and the item stays where it is.
 */
package com.fentedex.news.feed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public final class ItemMoveCallback extends ItemTouchHelper.Callback {
    OnItemMoveListener listener;

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    public ItemMoveCallback(OnItemMoveListener onItemMoveListener) {
        this.listener = onItemMoveListener;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // drag up and down, no swipe
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        this.listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return false;
    }
}
