/*
 * Snaps a RecyclerView with a linear layout manager one page at a time, lining up the chosen item
 * with the start, end, top or bottom edge that gravity picks. findSnapView chooses the item by how
 * much of the edge item is still visible, and calculateDistanceToFinalSnap turns that item into
 * the offset the pager helper scrolls by. In right-to-left layouts, horizontal start and end swap,
 * both when picking the item and when measuring the distance. The snapViewFound flag is shared
 * with the scroll listener: findSnapView sets it, and the listener clears it when settling starts
 * and again after handling an idle state.
 */
package com.fentedex.news.football.widget;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.fentedex.news.App;
import com.fentedex.news.util.ViewUtils;

public final class GravityPagerSnapHelper extends PagerSnapHelper {
    /**
     * Created on first use by getVerticalHelper and reused after that, so it stays bound to the
     * first layout manager passed in.
     */
    @Nullable
    private OrientationHelper verticalHelper;

    /**
     * Cached the same way as verticalHelper, through getHorizontalHelper.
     */
    @Nullable
    private OrientationHelper horizontalHelper;

    /**
     * True when the last findSnapView call found a view; the scroll listener reads it when the
     * list goes idle.
     */
    boolean snapViewFound;

    /**
     * Read once on attach, and only for START or END gravity; it stays false otherwise, so
     * vertical gravities never swap sides.
     */
    private boolean isRtl;


    /**
     * Added only if callback is already set when attachToRecyclerView runs.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                // Clear snap view found when the list starts settling
                snapViewFound = false;
            }

            // Acts only when the list has come to rest, findSnapView found a target, and a
            // callback exists.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && snapViewFound && callback != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    // Queries the completely visible item on the snapped edge: the first one for
                    // START or TOP, the last one for END or BOTTOM.
                    if (gravity == Gravity.START || gravity == Gravity.TOP) {
                        ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                    } else if (gravity == Gravity.END || gravity == Gravity.BOTTOM) {
                        ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
                    }
                }
                // Reset so that the next idle state is handled only after another successful
                // findSnapView.
                snapViewFound = false;
            }
        }
    };

    @Nullable
    SnapCallback callback =  null;

    /**
     * Chooses the snapping edge and defaults to START. Only START, END, TOP and BOTTOM let
     * findSnapView pick a view.
     */
    int gravity = Gravity.START;
    private boolean allowEdgeSnap = false;

    public GravityPagerSnapHelper() {
    }

    @Override
    public final void attachToRecyclerView(@Nullable RecyclerView recyclerView)
            throws IllegalStateException {

        // The listener is registered before super attaches, and callback must be set before this
        // call because it is checked only here.
        if (recyclerView != null) {
            // RTL matters only for horizontal gravities, so vertical ones skip the lookup.
            if (gravity == Gravity.START || gravity == Gravity.END) {
                isRtl = ViewUtils.isRtl(App.context);
            }

            if (callback != null) {
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public final int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // Index 0 holds the horizontal distance and index 1 the vertical; an axis that cannot
        // scroll stays 0.
        int[] out = new int[2];

        if (layoutManager.canScrollHorizontally()) {
            // Any horizontal gravity other than START aligns the target's end edge. Example: with
            // START, padding 0 and the target's decorated start at 120, the list scrolls forward
            // by 120 px.
            if (gravity == Gravity.START) {
                out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager), false);
            } else {
                out[0] = distanceToEnd(targetView, getHorizontalHelper(layoutManager), false);
            }
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            if (gravity == Gravity.TOP) {
                out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager), false);
            } else {
                // any gravity other than Gravity.TOP
                out[1] = distanceToEnd(targetView, getVerticalHelper(layoutManager), false);
            }
        } else {
            out[1] = 0;
        }

        return out;

    }

    @Override
    public final View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View snapView = null;

        if (layoutManager instanceof LinearLayoutManager) {
            if (gravity == Gravity.TOP) {
                snapView = findStartSnapView(layoutManager, getVerticalHelper(layoutManager));
            } else if (gravity == Gravity.BOTTOM) {
                snapView = findEndSnapView(layoutManager, getVerticalHelper(layoutManager));
            } else if (gravity == Gravity.START) {
                snapView = findStartSnapView(layoutManager, getHorizontalHelper(layoutManager));
            } else if (gravity == Gravity.END) {
                snapView = findEndSnapView(layoutManager, getHorizontalHelper(layoutManager));
            }
        }

        // Recorded for the scroll listener. A null result clears the flag: a non-linear manager,
        // an empty list, or no qualifying view.
        snapViewFound = snapView != null;
        return snapView;
    }

    /**
     * In RTL the visual start is the helper's end, so the call goes once to distanceToEnd with
     * reverseLayout true, which stops further swapping.
     */
    private int distanceToStart(View targetView, OrientationHelper helper, boolean reverseLayout) {
        if (isRtl && !reverseLayout) {
            return distanceToEnd(targetView, helper, true);
        } else {
            // Positive when the target starts after the padded start edge, so the list must scroll
            // forward.
            return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }
    }

    private int distanceToEnd(View targetView, OrientationHelper helper, boolean reverseLayout) {
        if (isRtl && !reverseLayout) {
            return distanceToStart(targetView, helper, true);
        } else {
            // Example: a target ending at 300 with the padded end at 400 gives -100, a scroll
            // backward.
            return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        }
    }

    private View findStartSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;

            int firstVisiblePosition = linearManager.findFirstVisibleItemPosition();

            // No views attached
            if (firstVisiblePosition == RecyclerView.NO_POSITION) {
                return null;
            }

            View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);

            float visibleRatio;
            // visibleRatio is the share of the first view still on screen at the start edge.
            // Example: in LTR, a 400 px view whose end is at 300 gives 0.75 and is kept; with its
            // end at 100 it gives 0.25, and the next item is chosen.
            if (isRtl) {
                visibleRatio = (float) (helper.getTotalSpace() - helper.getDecoratedStart(firstVisibleView))
                        / helper.getDecoratedMeasurement(firstVisibleView);
            } else {
                visibleRatio = (float) helper.getDecoratedEnd(firstVisibleView)
                        / helper.getDecoratedMeasurement(firstVisibleView);
            }

            // Exactly 0.5 counts as not half visible, so the method moves on to the next item. At
            // the end of the list without allowEdgeSnap it returns null, and no snap happens.
            boolean halfFirstVisibleView = visibleRatio > .5f;
            // True when the adapter's last item is completely visible, meaning the list has
            // reached its end.
            boolean lastViewPartiallyVisible = linearManager.findLastCompletelyVisibleItemPosition() == (layoutManager.getItemCount() - 1);

            // Return first visible view when we not yet scroll to the last one, or we're near the end of the list.
            if (halfFirstVisibleView && !lastViewPartiallyVisible) {
                return firstVisibleView;
            } else if (allowEdgeSnap && lastViewPartiallyVisible) {
                // Return first visible view when we reach the end of the list
                // and it is required to calculate and scroll to these edge item.
                return firstVisibleView;
            } else {
                // Return next start view
                return lastViewPartiallyVisible ? null : layoutManager.findViewByPosition(firstVisiblePosition + 1);
            }
        } else {
            return null;
        }
    }

    private View findEndSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;

            int lastVisiblePosition = linearManager.findLastVisibleItemPosition();

            // No views attached
            if (lastVisiblePosition == RecyclerView.NO_POSITION) {
                return null;
            }

            View lastVisibleView = layoutManager.findViewByPosition(lastVisiblePosition);

            float visibleRatio;
            // Mirrors findStartSnapView for the last visible view. Example: in LTR, with total
            // space 1000, a 400 px view starting at 700 gives 0.75 and is kept.
            if (isRtl) {
                visibleRatio = (float) helper.getDecoratedEnd(lastVisibleView)
                        / helper.getDecoratedMeasurement(lastVisibleView);
            } else {
                visibleRatio = (float) (helper.getTotalSpace() - helper.getDecoratedStart(lastVisibleView))
                        / helper.getDecoratedMeasurement(lastVisibleView);
            }

            boolean halfLastVisibleView = visibleRatio > .5f;

            // True when item 0 is completely visible, meaning the list is at its start; without
            // allowEdgeSnap the method then returns null and no snap happens.
            boolean firstViewFullyVisible = linearManager.findFirstCompletelyVisibleItemPosition() == 0;

            // Return last visible view when we have not yet scrolled back to the first one.
            if (halfLastVisibleView && !firstViewFullyVisible) {
                return lastVisibleView;
            } else if (allowEdgeSnap && firstViewFullyVisible) {
                // Return last visible view when we reach the start of the list
                // and it is required to calculate and scroll to these edge item.
                return lastVisibleView;
            } else {
                // Return next end view
                return firstViewFullyVisible ? null : layoutManager.findViewByPosition(lastVisiblePosition - 1);
            }
        } else {
            return null;
        }
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    /**
     * Has no methods; the code only checks whether callback is null.
     */
    public interface SnapCallback {
    }
}
