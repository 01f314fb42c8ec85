/*
 * Robolectric tests of the match list screen. The @Before step opens the screen through
 * MatchListActivity.start, finds its MatchFilterFragment and waits until the league chip list
 * shows four chips. Each league page is a child fragment of that filter, found by its FOLLOW_ID
 * argument. The tests cover day-grouped match rows, paging at the list's end and pulling earlier
 * matches on top, and the first-run hint with its saved flag. They also cover subscribing from a
 * row with the count in the Subscribed tab title, refreshing the Subscribed tab, rebinding a row,
 * and the screens a row and its league name start.
 */
package com.fentedex.news.football;

import static com.fentedex.news.football.FootballTests.find;
import static com.fentedex.news.football.FootballTests.shown;
import static com.fentedex.news.football.FootballTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedex.common.widget.CommonDialogFragment;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.football.activity.MatchDetailsActivity;
import com.fentedex.news.football.activity.MatchListActivity;
import com.fentedex.news.football.adapter.MatchAdapter;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.fragment.MatchFilterFragment;
import com.fentedex.news.football.fragment.MatchFragment;
import com.fentedex.news.football.widget.SubscribeButton;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.util.prefs.AppPreferences;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The match list screen as the feed's football cards open it. */
@RunWith(RobolectricTestRunner.class)
public class MatchListActivityTest {
    /**
     * Set afresh by open before each test; JUnit makes a new instance for every test method.
     */
    private Activity opener;
    private MatchListActivity activity;
    private MatchFilterFragment filter;
    private RecyclerView chips;

    @Before
    public void open() {
        opener = FootballTests.opener();
        MatchListActivity.start(opener);
        activity = FootballTests.next(opener, MatchListActivity.class);
        filter = find(activity.getSupportFragmentManager().getFragments(), MatchFilterFragment.class);
        chips = filter.getView().findViewById(R.id.list_league);
        // Waiting for four chips means every test starts after the league reply. Chip 0 is
        // Recommend and chip 2 is Premier League.
        waitFor(() -> chips.getAdapter() != null && chips.getChildCount() == 4);
    }

    /** The Matches page of one league filter ("Recommend", "All" or a league id). */
    private View page(String followId) {
        // Only fragments the filter's child manager holds are searched. A page not created yet
        // ends in the AssertionError below.
        for (Fragment f : filter.getChildFragmentManager().getFragments()) {
            if (followId.equals(f.getArguments().getString("FOLLOW_ID"))) {
                return f.getView();
            }
        }
        throw new AssertionError(followId);
    }

    private RecyclerView rows(String followId) {
        RecyclerView list = page(followId).findViewById(R.id.list);
        // At least one laid-out child means the page's first reply has been bound.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    private String tab(int i) {
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // Tab 1's title carries the subscribed count, for example "Subscribed (1)".
        return String.valueOf(tabs.getTabAt(i).getText());
    }

    @Test
    public void chipsSwitchTheLeaguePagesOfDayGroupedMatches() {
        assertEquals("Recommend", ((TextView) chips.getChildAt(0)).getText().toString());
        assertEquals("Premier League", ((TextView) chips.getChildAt(2)).getText().toString());
        // Recommend starts at the first match not played yet: m2 (live), m3, m4, m6 … m9
        RecyclerView list = rows("Recommend");
        TextView time = list.getChildAt(0).findViewById(R.id.tv_time);
        assertEquals("Chelsea", ((TextView) list.getChildAt(1).findViewById(R.id.tv_home)).getText().toString());
        // The first row's time text is only checked to be non-empty.
        assertFalse(time.getText().toString().isEmpty());
        // the first row of a day sits below its day header band
        assertTrue(list.getChildAt(0).getTop() >= Math.round(24 * activity.getResources().getDisplayMetrics().density));

        chips.getChildAt(2).performClick();
        RtlViewPager pager = filter.getView().findViewById(R.id.vp);
        // Chip 2 selects pager page 2, the lg_epl page.
        assertEquals(2, pager.getCurrentItem());
        // the league page loads once shown: m2, m3, m6 (m1 is played)
        assertEquals(3, rows("lg_epl").getAdapter().getItemCount());
    }

    @Test
    public void listPagesOnToItsEndAndPullsEarlierMatchesOnTop() {
        RecyclerView list = rows("Recommend");
        MatchAdapter adapter = (MatchAdapter) list.getAdapter();
        // seven matches, then the loading row that asks for the next page when shown
        assertEquals(8, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(7));
        // Scrolling to the loading row shows it, and that triggers the request for the next page.
        list.scrollToPosition(7);
        // nothing comes after m9: the loading row turns into the no-more row
        waitFor(() -> adapter.getItemViewType(adapter.getItemCount() - 1) == 2);
        // The empty next page turns the last row into type 2 without adding items, so the count
        // stays 8.
        assertEquals(8, adapter.getItemCount());

        ((SmartRefreshLayout) page("Recommend").findViewById(R.id.refresh)).autoRefresh();
        // the played m1 and m5 come on top
        waitFor(() -> adapter.getItemCount() == 10);
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Arsenal", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_home)).getText().toString());
        assertTrue(adapter.isGroupStart(0));
        // Asking at itemCount, one past the last row, gives false rather than throwing.
        assertFalse(adapter.isGroupStart(adapter.getItemCount()));
    }

    @Test
    public void firstRunHintShowsOnRecommendUntilTapped() {
        View recommend = page("Recommend");
        View tint = recommend.findViewById(R.id.v_tint);
        // The hint shows on the Recommend page but not on All.
        assertTrue(shown(recommend.findViewById(R.id.ll_hint)));
        assertFalse(shown(page("All").findViewById(R.id.ll_hint)));
        tint.performClick();
        assertFalse(shown(tint));
        assertFalse(shown(recommend.findViewById(R.id.ll_hint)));
        // The default of true means this passes only if the flag was written as false.
        assertFalse(AppPreferences.getPreferences().getBoolean("MATCH_FIRST", true));
    }

    @Test
    public void subscribingFromARowMovesTheSubscribedCount() {
        // One match is subscribed before the tap.
        waitFor(() -> tab(1).equals("Subscribed (1)"));
        SubscribeButton button = rows("Recommend").getChildAt(1).findViewById(R.id.follow);
        // Row 1, m3, starts unsubscribed with status 2.
        assertEquals(2, button.getStatus());
        button.performClick();
        // the first subscribe explains itself once
        FragmentManager manager = filter.getChildFragmentManager();
        waitFor(() -> manager.findFragmentByTag("CommonDialogFragment") != null);
        CommonDialogFragment dialog = (CommonDialogFragment) manager.findFragmentByTag("CommonDialogFragment");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> button.getStatus() == 1);
        // the Subscribed tab hears the broadcast
        waitFor(() -> tab(1).equals("Subscribed (2)"));

        button.performClick();
        // The second tap goes back to status 2, and the tab count returns to 1.
        waitFor(() -> button.getStatus() == 2);
        waitFor(() -> tab(1).equals("Subscribed (1)"));
    }

    @Test
    public void refreshingTheSubscribedTabDropsItsRowsAtOnce() {
        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(1);
        // The filter's league pages live in its child manager, so the first MatchFragment in the
        // activity's own manager is the Subscribed tab's page.
        View page = find(activity.getSupportFragmentManager().getFragments(), MatchFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.list);
        // The page settles at one item before the refresh.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        List<Integer> counts = FootballTests.changes(list);
        ((SmartRefreshLayout) page.findViewById(R.id.refresh)).autoRefresh();
        // Exactly two notifies: the emptied list, then the fresh page.
        waitFor(() -> counts.size() == 2);
        // the list is told of the emptied rows before the fresh page comes
        assertEquals(Arrays.asList(0, 1), counts);
    }

    @Test
    public void aRowReboundToAPostponedMatchKeepsNoSubscribeTap() {
        RecyclerView list = rows("Recommend");
        MatchAdapter adapter = (MatchAdapter) list.getAdapter();
        // A holder of view type 0 is created by hand and bound twice. Anything the m3 binding left
        // on it would still be there after the m6 binding.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        // m3, a fixture, then m6, postponed
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(row, 3);
        // Tapping the follow view of the postponed binding, then running the looper, must add no
        // dialog.
        row.itemView.findViewById(R.id.follow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(filter.getChildFragmentManager().findFragmentByTag("CommonDialogFragment"));
    }

    @Test
    public void rowsOpenTheMatchAndItsLeague() {
        View row = rows("Recommend").getChildAt(0);
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The match rides in the intent as a Serializable under "match"; the first Recommend row
        // is m2.
        assertEquals("m2", ((Match) details.getSerializableExtra("match")).getMatchId());

        row.findViewById(R.id.tv_league).performClick();
        Intent league = shadowOf(activity).getNextStartedActivity();
        assertEquals(LeagueFollowLableActivity.class.getName(), league.getComponent().getClassName());
        // The league name starts the league page with followId lg_epl.
        assertEquals("lg_epl", league.getStringExtra("followId"));
    }
}
