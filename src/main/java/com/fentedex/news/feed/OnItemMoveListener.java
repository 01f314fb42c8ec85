/*
 * Receives the from and to adapter positions of a dragged item.
 */
package com.fentedex.news.feed;

public interface OnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
