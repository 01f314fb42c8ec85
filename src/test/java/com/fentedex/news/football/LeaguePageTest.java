/*
 * Robolectric tests of the league page. Each opens it with LeagueFollowLableActivity.start for
 * lg_epl, and FootballTests.next rebuilds it from the sent intent. The tests read the header name
 * and follower count through a follow and unfollow, the standings table on pager item 3, the news
 * list, and the results list on item 2. Each wait goes through FootballTests.waitFor, which fails
 * the test if the server's replies have not filled the views within its bound. One test opens the
 * page twice so that rows kept from an earlier open would show as duplicates.
 */
package com.fentedex.news.football;

import static com.fentedex.news.football.FootballTests.find;
import static com.fentedex.news.football.FootballTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.football.fragment.LeagueStandingsFragment;
import com.fentedex.news.football.fragment.MatchFragment;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.transsnet.news.more.ng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A league's page (opened from a match row's league name): header, news, results, standings. */
@RunWith(RobolectricTestRunner.class)
public class LeaguePageTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads a standings row's background colour. The cast means the row's container must have a
     * plain ColorDrawable background, or this throws ClassCastException.
     */
    private static int color(RecyclerView table, int row) {
        return ((ColorDrawable) table.getChildAt(row).findViewById(R.id.ll_standings_container).getBackground()).getColor();
    }

    @Test
    public void headerFollowsAndStandingsRankTheTeams() {
        Activity opener = FootballTests.opener();
        LeagueFollowLableActivity.start(opener, "lg_epl");
        LeagueFollowLableActivity activity = FootballTests.next(opener, LeagueFollowLableActivity.class);
        waitFor(() -> text(activity, R.id.tv_name).equals("Premier League"));
        // The count is kept as text before the tap, so the test relies on no number format. A
        // follow changes it, and the unfollow must bring back the exact same string.
        String followers = text(activity, R.id.tv_follow_count);
        activity.findViewById(R.id.follow_button).performClick();
        waitFor(() -> !text(activity, R.id.tv_follow_count).equals(followers));
        activity.findViewById(R.id.follow_button).performClick();
        waitFor(() -> text(activity, R.id.tv_follow_count).equals(followers));

        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(3);
        // find searches the activity's fragments by type and throws AssertionError if no
        // LeagueStandingsFragment is held there.
        RecyclerView table = find(activity.getSupportFragmentManager().getFragments(), LeagueStandingsFragment.class)
                .getView().findViewById(R.id.rv_league_standings);
        // Four teams give four row children, so child 3 is the last row and carries rank 4.
        waitFor(() -> table.getChildCount() == 4);
        assertEquals("4", ((TextView) table.getChildAt(3).findViewById(R.id.tv_team_rank)).getText().toString());
        assertEquals("Spurs", ((TextView) table.getChildAt(3).findViewById(R.id.tv_team_name)).getText().toString());
        // the top three stand out
        assertEquals(activity.getResources().getColor(R.color.cyan), color(table, 2));
        // Row 2 (rank 3) is cyan while row 3 (rank 4) is white, which shows the highlight ends
        // after third place.
        assertEquals(activity.getResources().getColor(R.color.white), color(table, 3));
    }

    @Test
    public void newsTabListsEachArticleOnceAlsoWhenReopened() {
        // Each pass builds its own opener and page. State carried between opens would add rows on
        // the second pass and break the count of 4.
        for (int open = 0; open < 2; open++) {
            Activity opener = FootballTests.opener();
            LeagueFollowLableActivity.start(opener, "lg_epl");
            LeagueFollowLableActivity activity = FootballTests.next(opener, LeagueFollowLableActivity.class);
            RecyclerView list = find(activity.getSupportFragmentManager().getFragments(), NewsListFragment.class)
                    .getView().findViewById(R.id.article_recycler);
            // More than one item means rows beyond the footer have arrived.
            waitFor(() -> list.getAdapter().getItemCount() > 1);
            // a8, f1 and f2, then the footer
            assertEquals(4, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void resultsListThePlayedMatchesWithoutLeagueLinks() {
        Activity opener = FootballTests.opener();
        LeagueFollowLableActivity.start(opener, "lg_epl");
        LeagueFollowLableActivity activity = FootballTests.next(opener, LeagueFollowLableActivity.class);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(2);
        RecyclerView results = null;
        // Several MatchFragment pages exist, so the Results one is picked by its title argument.
        // It is then copied into the effectively final list so the lambda can read it.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MatchFragment && "Results".equals(f.getArguments().getString("title"))) {
                results = f.getView().findViewById(R.id.list);
            }
        }
        RecyclerView list = results;
        // The league has one played match, so the list settles at a single child.
        waitFor(() -> list.getChildCount() == 1);
        // m1 Arsenal 2 - 1 Spurs; the page is the league already
        list.getChildAt(0).findViewById(R.id.tv_league).performClick();
        // Tapping the league name on this page queues no activity, so the shadow returns null.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
