/*
 * Checks two football list widgets built directly on a plain Activity, without the server.
 * NewsHeader is driven by hand through the refresh callbacks in the order a pull goes: moving,
 * three state changes, the start animator, then finish. Its title text and icon alpha and scale
 * are read after each step. GravityPagerSnapHelper is attached to a horizontal RecyclerView of
 * fixed-size cards, and after each of two manual scrolls it is asked which card it would snap to
 * and how far.
 */
package com.fentedex.news.football;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentedex.news.football.widget.GravityPagerSnapHelper;
import com.fentedex.news.football.widget.NewsHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pull-to-refresh header of the football lists and the headline carousel's snapping. */
@RunWith(RobolectricTestRunner.class)
public class FootballWidgetsTest {

    @Test
    public void refreshHeaderFollowsThePullStates() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The layout only serves as the argument the header's callbacks expect; the header is
        // never added to it.
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        NewsHeader header = new NewsHeader(activity);
        // The Refreshing state shows this custom text rather than a fixed string, as the third
        // state change checks.
        header.setLoadingText("Loading…");
        TextView title = header.findViewById(R.id.header_title);
        View icon = header.findViewById(R.id.header_img);

        // With a pull fraction of 0.125, the icon's scale takes that same fraction and its alpha
        // reads 0.5.
        header.onMoving(true, 0.125f, 10, 80, 200);
        assertEquals(0.5f, icon.getAlpha(), 0.001f);
        assertEquals(0.125f, icon.getScaleX(), 0.001f);
        header.onStateChanged(layout, RefreshState.None, RefreshState.PullDownToRefresh);
        assertEquals("Pull down to refresh", title.getText().toString());
        header.onStateChanged(layout, RefreshState.PullDownToRefresh, RefreshState.ReleaseToRefresh);
        assertEquals("Release to refresh", title.getText().toString());
        header.onStateChanged(layout, RefreshState.ReleaseToRefresh, RefreshState.Refreshing);
        assertEquals("Loading…", title.getText().toString());
        // onStartAnimator is called before onFinish, in the order the layout would call them.
        // onFinish with success true sets the completion text.
        header.onStartAnimator(layout, 80, 200);
        header.onFinish(layout, true);
        assertEquals("Refresh complete", title.getText().toString());
    }

    @Test
    public void carouselSnapsTheMostlyVisibleCardToTheStart() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
                View card = new View(parent.getContext());
                // Each card is 200 by 100 px, so the 320 px wide list holds one whole card and 120
                // px of the next at rest.
                card.setLayoutParams(new RecyclerView.LayoutParams(200, 100));
                return new RecyclerView.ViewHolder(card) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        GravityPagerSnapHelper snap = new GravityPagerSnapHelper();
        snap.attachToRecyclerView(list);
        // Fixed 320 by 100 bounds give the list a real width. The idle runs the pending layout so
        // cards exist before the scrolls.
        activity.setContentView(list, new FrameLayout.LayoutParams(320, 100));
        shadowOf(Looper.getMainLooper()).idle();

        // 170 of the first card's 200 px still show: it snaps back
        list.scrollBy(30, 0);
        // After a 30 px scroll, card 0 spans -30 to 170. The helper picks it and returns x -30, y
        // 0, which moves it back to the start edge.
        assertArrayEquals(new int[] {-30, 0}, snap.calculateDistanceToFinalSnap(manager, snap.findSnapView(manager)));
        // 50 px show: the next card comes to the start
        list.scrollBy(120, 0);
        // The offset is now 150, so card 0 spans -150 to 50 and card 1 starts at 50. The snap
        // picks card 1, and a distance of 50 brings its start to 0.
        assertArrayEquals(new int[] {50, 0}, snap.calculateDistanceToFinalSnap(manager, snap.findSnapView(manager)));
    }
}
