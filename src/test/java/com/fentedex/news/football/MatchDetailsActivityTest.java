/*
 * Robolectric tests of the match details screen. Each test builds the screen from a Match that
 * Gson parses from only a match id and the two teams' follow ids, starts it through
 * MatchDetailsActivity.start, and rebuilds it from the sent intent. They read the header's teams,
 * league, time text and SubscribeButton status. They also read the timeline fragment's rows and
 * its empty and retry states, and the news page on pager item 1. The news tests cover an article
 * detail result and the feedback broadcast. Several tests open one match after another, so news
 * kept from an earlier screen would show as wrong rows.
 */
package com.fentedex.news.football;

import static com.fentedex.news.football.FootballTests.find;
import static com.fentedex.news.football.FootballTests.shown;
import static com.fentedex.news.football.FootballTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedex.common.widget.CommonDialogFragment;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.activity.MatchDetailsActivity;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.fragment.LeagueTimelineFragment;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.football.widget.SubscribeButton;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The match details screen as a match row opens it. */
@RunWith(RobolectricTestRunner.class)
public class MatchDetailsActivityTest {

    /**
     * Gson sets only the three fields named in the JSON and leaves every other Match field at its
     * default. What the header later shows therefore comes from the server's replies.
     */
    private static MatchDetailsActivity open(String matchId, String home, String away) {
        Activity opener = FootballTests.opener();
        // The ids are pasted into the JSON unescaped, so they must not contain quotes or
        // backslashes.
        Match match = new Gson().fromJson("{\"matchId\":\"" + matchId + "\",\"homeFollowId\":\"" + home
                + "\",\"awayFollowId\":\"" + away + "\"}", Match.class);
        MatchDetailsActivity.start(opener, match);
        return FootballTests.next(opener, MatchDetailsActivity.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * find throws AssertionError if the screen holds no LeagueTimelineFragment.
     */
    private static RecyclerView timeline(MatchDetailsActivity activity) {
        return find(activity.getSupportFragmentManager().getFragments(), LeagueTimelineFragment.class)
                .getView().findViewById(R.id.rv_timeline);
    }

    /**
     * This moves the pager to the news page, item 1, before looking up the NewsListFragment's
     * list. Callers use it both for the list and just for the page switch.
     */
    private static RecyclerView news(MatchDetailsActivity activity) {
        ((ViewPager) activity.findViewById(R.id.vp)).setCurrentItem(1);
        return find(activity.getSupportFragmentManager().getFragments(), NewsListFragment.class)
                .getView().findViewById(R.id.article_recycler);
    }

    @Test
    public void liveMatchShowsScoreStatusAndTimeline() {
        MatchDetailsActivity activity = open("m2", "tm_ars", "tm_che");
        // The Live text shows the match reply has been applied, so the header fields are read only
        // after it.
        waitFor(() -> text(activity, R.id.tv_time).equals("Live"));
        assertEquals("Arsenal", text(activity, R.id.tv_home));
        assertEquals("Premier League", text(activity, R.id.tv_league));
        // A live match's header button reports status 3. The fixture test below sees 2, then 1
        // after subscribing.
        assertEquals(3, ((SubscribeButton) activity.findViewById(R.id.follow)).getStatus());

        RecyclerView rows = timeline(activity);
        waitFor(() -> rows.getChildCount() > 0);
        // live marker, the minutes 61, 46 (substitution), 9, then the kick-off marker
        assertEquals(8, rows.getAdapter().getItemViewType(0));
        assertEquals(0, rows.getAdapter().getItemViewType(4));
        TextView substitution = rows.getChildAt(2).findViewById(R.id.tv_home_player);
        // The substitution row puts both player names in one text view, one per line.
        assertEquals("Trossard\nJesus", substitution.getText().toString());

        // a pull-down drops the rows at once, before the fresh ones come
        List<Integer> counts = FootballTests.changes(rows);
        ((SmartRefreshLayout) activity.findViewById(R.id.srl_refresh_timeline)).autoRefresh();
        // changes logs the item count at each whole-list notify. Waiting for two entries lets both
        // the emptying and the fresh rows land, and the first entry must be 0.
        waitFor(() -> counts.size() >= 2);
        assertEquals(0, (int) counts.get(0));
    }

    @Test
    public void fixtureIsSubscribedFromTheHeaderAndHasNoTimelineYet() {
        MatchDetailsActivity activity = open("m4", "tm_riv", "tm_kan");
        SubscribeButton button = activity.findViewById(R.id.follow);
        // Status 2 appears once the server's reply for this fixture has been applied.
        waitFor(() -> button.getStatus() == 2);
        // The timeline page's load_text view is shown when the match has no timeline rows.
        waitFor(() -> shown(find(activity.getSupportFragmentManager().getFragments(), LeagueTimelineFragment.class)
                .getView().findViewById(R.id.load_text)));

        button.performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CommonDialogFragment") != null);
        CommonDialogFragment dialog = (CommonDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("CommonDialogFragment");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> button.getStatus() == 1);
        button.performClick();
        waitFor(() -> button.getStatus() == 2);
    }

    @Test
    public void cancelledMatchBlanksTheScoreAndAFailedTimelineOffersRetry() {
        MatchDetailsActivity activity = open("m9", "tm_riv", "tm_eny");
        // A cancelled match shows the cancelled string as its time, and the centre of the header
        // reads VS instead of a score.
        waitFor(() -> text(activity, R.id.tv_time).equals(activity.getString(R.string.cancelled)));
        assertEquals("VS", ((TextView) activity.findViewById(R.id.follow).findViewById(R.id.tv)).getText().toString());
        // the server has no timeline for m9
        View page = find(activity.getSupportFragmentManager().getFragments(), LeagueTimelineFragment.class).getView();
        // A failed timeline load shows load_retry rather than the empty text.
        waitFor(() -> shown(page.findViewById(R.id.load_retry)));
    }

    @Test
    public void matchNewsListsBothTeamsAndFollowsFeedback() {
        // This first screen is opened and its news loaded before a second screen for the same
        // match. Both must hold exactly three items, so nothing carried over from the first is
        // added to the second.
        RecyclerView first = news(open("m2", "tm_ars", "tm_che"));
        waitFor(() -> first.getAdapter().getItemCount() > 1);
        MatchDetailsActivity activity = open("m2", "tm_ars", "tm_che");
        RecyclerView list = news(activity);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // f1 (Arsenal) and f2 (Chelsea), then the footer, when opened and when reopened
        assertEquals(3, first.getAdapter().getItemCount());
        assertEquals(3, list.getAdapter().getItemCount());
        // back from f1's detail screen, the related football articles with pictures show under it
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 1080 by 1920 by hand gives the list bound holders, so
        // position 0 has an itemView to click.
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row tap starts the detail screen for a result. The test answers RESULT_OK with the
        // same article parcel it was sent.
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(detail.intent, Activity.RESULT_OK,
                new Intent().putExtra("article", (ListArticle) detail.intent.getParcelableExtra("article")));
        // Row 1 changing to view type -6 marks the related rows inserted under f1.
        waitFor(() -> list.getAdapter().getItemViewType(1) == -6);
        // The count is read after the related rows arrive, so the removal below is measured
        // against it.
        int count = list.getAdapter().getItemCount();
        // a "not interested" elsewhere removes the article here too
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_more_feed_back")
                .putExtra("contentId", "f2"));
        // The f2 broadcast removes exactly one row.
        waitFor(() -> list.getAdapter().getItemCount() == count - 1);
        // one for an article not listed here moves no row
        int[] removed = {0};
        // This observer counts every item that is removed after this point.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int n) {
                removed[0] += n;
            }
        });
        // sendBroadcastSync delivers before it returns, so the check below needs no wait. a1 is
        // not in this list, so removed stays 0.
        LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("action_more_feed_back")
                .putExtra("contentId", "a1"));
        assertEquals(0, removed[0]);
    }

    @Test
    public void teamsWithoutNewsShowTheEmptyPageNotAnotherMatchsNews() {
        // The m2 screen is opened and its news loaded first, so any news it left behind would show
        // on m4.
        RecyclerView other = news(open("m2", "tm_ars", "tm_che"));
        waitFor(() -> other.getAdapter().getItemCount() > 1);
        MatchDetailsActivity activity = open("m4", "tm_riv", "tm_kan");
        RecyclerView list = news(activity);
        View page = find(activity.getSupportFragmentManager().getFragments(), NewsListFragment.class).getView();
        waitFor(() -> shown(page.findViewById(R.id.load_text)));
        assertEquals(activity.getString(R.string.no_recent_articles),
                ((TextView) page.findViewById(R.id.load_text)).getText().toString());
        // Zero items, not even the footer row.
        assertEquals(0, list.getAdapter().getItemCount());

        // a match whose teams have no follow ids lists no news either
        MatchDetailsActivity bare = open("m9", "", "");
        // Only the page switch matters here; the returned list is not used.
        news(bare);
        View barePage = find(bare.getSupportFragmentManager().getFragments(), NewsListFragment.class).getView();
        waitFor(() -> shown(barePage.findViewById(R.id.load_text)));
    }
}
