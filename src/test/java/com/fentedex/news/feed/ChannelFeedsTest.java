/*
 * Opens the full home screen against the test server and checks the article lists of several
 * channels, mostly by reading each list's sequence of view types. Set-up starts the server, resets
 * the saved channels and the chosen index, builds MainActivity and keeps the ViewPager that lives
 * inside NewsFragment. open() selects a page by channel id, checks that the current pager item is
 * that channel's fragment, and polls until its list has more than two rows. Tests then click rows,
 * take the intents the activity started, build the target screens from those intents, pass results
 * back or send local broadcasts. Loads answer off the main thread, so Feed.waitFor polls and runs
 * the looper before each check.
 */
package com.fentedex.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.activity.HeadlineActivity;
import com.fentedex.news.activity.LocalAreaActivity;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.channel.ChannelDefaults;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.fragment.NewsFragment;
import com.fentedex.news.feed.card.MatchesData;
import com.fentedex.news.football.activity.MatchDetailsActivity;
import com.fentedex.news.football.activity.MatchListActivity;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.widget.SubscribeButton;
import com.fentedex.news.util.prefs.AppPreferences;
import com.fentedex.news.store.FollowStore;
import com.fentedex.standin.StandInServer;
import com.transsnet.news.more.ng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Each channel's presenter: cached list on opening, headline cursor list, football cards, local news; the headline list screen. */
@RunWith(RobolectricTestRunner.class)
public class ChannelFeedsTest {
    /**
     * The home activity whose started intents most tests inspect through its shadow.
     */
    private MainActivity main;
    /**
     * The NewsFragment pager; its adapter gives the ArticleListFragment of each channel.
     */
    private ViewPager pager;

    @Before
    public void setUp() {
        // The server must be up before MainActivity is built, so the screen's requests can be
        // answered.
        StandInServer.ensureStarted();
        ChannelDefaults.reset();
        ChannelItem.setChosenChannel(0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the looper lets posted fragment work finish before NewsFragment and its view are
        // looked up.
        Feed.idle();
        NewsFragment news = (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_contents);
        pager = news.getView().findViewById(R.id.news_content);
    }

    /** Shows the channel's page and waits until its list holds more than the footer. */
    private RecyclerView open(String channelId) {
        news().selectPageByChannelId(channelId);
        Feed.idle();
        // The page is read from the pager's current item after selection, and the assert makes
        // sure the selection really reached the requested channel.
        ArticleListFragment page = (ArticleListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        assertEquals(channelId, page.getmChannelId());
        RecyclerView list = page.getView().findViewById(R.id.article_recycler);
        // Rows arrive asynchronously, so the check polls until types(list) has more than two
        // entries.
        assertTrue(Feed.waitFor(() -> types(list).size() > 2));
        return list;
    }

    private NewsFragment news() {
        return (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_contents);
    }

    /**
     * Collects getItemViewType for every adapter position. The assertions compare these codes; the
     * meaning of a code is only the one the test comments give, such as -2 for the footer.
     */
    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) types.add(list.getAdapter().getItemViewType(i));
        return types;
    }

    @Test
    public void headlineFootballAndLocalChannels() {
        List<Integer> headline = types(open("headline"));
        assertEquals(Integer.valueOf(1), headline.get(0)); // no strip on the headline channel itself
        assertTrue(headline.contains(20));

        // The football page is reopened inside the poll, so every attempt reads the current page.
        // Both -7 and -8 must appear, and -7 is the row at position 0, the one that holds the
        // shortcut icons.
        assertTrue(Feed.waitFor(() -> types(open("football")).contains(-7) && types(open("football")).contains(-8)));
        assertEquals(Integer.valueOf(-7), types(open("football")).get(0));

        RecyclerView local = open("local");
        // The local channel's row of type -14 comes from a separate load, so it is waited for
        // after open returns.
        assertTrue(Feed.waitFor(() -> types(local).contains(-14)));
    }

    @Test
    public void headlineRowAndHeadlineList() {
        RecyclerView list = open("for_you");
        assertTrue(Feed.waitFor(() -> types(list).get(0) == -11)); // the strip
        // tv_more on the strip row starts HeadlineActivity. Robolectric only records that start,
        // so the test builds the activity from the captured intent.
        Feed.laidOut(list, 0).findViewById(R.id.tv_more).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(HeadlineActivity.class.getName(), intent.getComponent().getClassName());
        HeadlineActivity headlines = Robolectric.buildActivity(HeadlineActivity.class, intent).setup().get();
        RecyclerView rows = headlines.findViewById(R.id.list);
        assertTrue(Feed.waitFor(() -> rows.getAdapter().getItemCount() == 2)); // h1, h2
    }

    @Test
    public void footballCardsAuthorFollowCommentShareAndShortcuts() {
        RecyclerView list = open("football");
        // The type-7 card may come after the first rows, so the test waits for it. The 4000-pixel
        // layout then binds it so its child views can be clicked.
        assertTrue(Feed.waitFor(() -> types(list).contains(7)));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View card = list.findViewHolderForAdapterPosition(types(list).indexOf(7)).itemView;

        card.findViewById(R.id.author_container).performClick();
        // The author tap starts a screen whose intent carries the card's author id, au4 from the
        // server's data.
        Intent author = shadowOf(main).getNextStartedActivity();
        assertEquals("au4", author.getStringExtra("author_id"));

        View follow = card.findViewById(R.id.follow_button);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // Following goes through a request, and FollowStore only lists au4 once it has answered.
        assertTrue(Feed.waitFor(() -> FollowStore.getFollowed().stream().anyMatch(l -> "au4".equals(l.id))));

        card.findViewById(R.id.comment_container).performClick();
        Intent comment = shadowOf(main).getNextStartedActivity();
        // Either extra is accepted, since the comment screen can be opened with the article or
        // with the big-picture flag.
        assertTrue(comment.hasExtra("article") || comment.getBooleanExtra("is_from_big_picture_comment", false));
        card.findViewById(R.id.share_container).performClick();
        // The share chooser is started through the application, not the activity, so it is read
        // from the application's shadow.
        Intent share = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        // the shortcut row: the first icon opens the match list
        RecyclerView icons = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ry);
        // The shortcut row holds its own RecyclerView, which needs its own measure and layout
        // before its first icon has a view holder.
        icons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        icons.layout(0, 0, 1080, 200);
        icons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_icon).performClick();
        assertEquals(MatchListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void matchCardsOpenDetailSubscribeAndFollowBroadcasts() {
        AppPreferences.getPreferences().edit().putBoolean("SubscribeButton_FIRST", false).apply(); // no first-time notice
        RecyclerView list = open("football");
        assertTrue(Feed.waitFor(() -> types(list).contains(-8) && types(list).contains(-9)));
        // The presenter holds the data objects behind the rows, reached through the adapter's
        // field.
        ArticleListContract.ArticleListPresenter presenter = ((ArticleListAdapter) list.getAdapter()).presenter;

        // the single match card: teams, live time, opens the match
        View single = Feed.laidOut(list, types(list).indexOf(-9));
        assertEquals("Arsenal", ((TextView) single.findViewById(R.id.tv_home)).getText().toString());
        // Only checks that some time text is shown, since the live time depends on when the test
        // runs.
        assertTrue(((TextView) single.findViewById(R.id.tv_time)).getText().length() > 0);
        single.performClick();
        assertEquals(MatchDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the recommended pair: the second one has not started, so it can be subscribed
        int pair = types(list).indexOf(-8);
        // Index 1 is the second match of the pair; the test needs it to be a Fixture so it can be
        // subscribed.
        Match fixture = ((MatchesData) presenter.getData(pair)).matches.get(1);
        assertEquals("Fixture", fixture.getMatchStatus());
        View card = Feed.laidOut(list, pair);
        assertEquals(fixture.getHomeName(), ((TextView) card.findViewById(R.id.tv_home_1)).getText().toString());
        card.findViewById(R.id.recommend_1).performClick();
        assertEquals(MatchDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The flag's starting value is kept, and the test waits for any flip, because the tap goes
        // through a request before the flag changes.
        boolean was = fixture.isSubscribe();
        card.findViewById(R.id.iv_follow_1).performClick();
        assertTrue(Feed.waitFor(() -> fixture.isSubscribe() != was));

        // another screen flips it back: the card follows
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(was ? "ACTION_MATCH_SUBSCRIBE" : "ACTION_MATCH_UNSUBSCRIBE")
                .putExtra("ACTION_MATCH_ID", fixture.getMatchId()));
        // The broadcast asks for the opposite of the tap's effect. Example: if was is false, the
        // tap subscribes and UNSUBSCRIBE brings it back to false. The card's data then follows the
        // broadcast's match id.
        assertTrue(Feed.waitFor(() -> fixture.isSubscribe() == was));
        SubscribeButton button = Feed.laidOut(list, pair).findViewById(R.id.iv_follow_1);
        // Re-laying out the row rebinds it: status 1 goes with subscribed and 2 with not
        // subscribed.
        assertEquals(was ? 1 : 2, button.getStatus());
    }

    @Test
    public void channelShowsItsCachedListAsItOpens() {
        AppPreferences.getCachePreferences().edit() // an earlier session's list
                .putString("entertainment", "[{\"id\":\"c1\",\"type\":1},{\"id\":\"c2\",\"type\":1}]").apply();
        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) pager.getAdapter();
        // Page 6 is taken before opening so the observer is in place before the cached rows are
        // inserted; the index assumes entertainment is the seventh default channel.
        RecyclerView list = pages.getItem(6).getView().findViewById(R.id.article_recycler);
        List<String> shown = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Each insert records the first row's id plus the full type list at that moment,
                // so the snapshot with the cached rows survives a later refresh that replaces
                // them.
                shown.add(((ArticleListAdapter) list.getAdapter()).presenter.getData(0).getId() + types(list));
            }
        });
        open("entertainment");
        assertTrue(shown.toString(), shown.contains("c1[1, 1, -2]")); // the cache and a footer, whatever the refresh brings
    }

    @Test
    public void localHeadRowOpensTheAreaPickerAndANewCityChangesTheFeed() {
        RecyclerView local = open("local");
        assertTrue(Feed.waitFor(() -> types(local).contains(-14)));
        Feed.laidOut(local, types(local).indexOf(-14)).performClick();
        // The picker is started for a result, so the request comes from
        // getNextStartedActivityForResult and is built as its own activity.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        LocalAreaActivity picker = Robolectric.buildActivity(LocalAreaActivity.class, request).setup().get();
        RecyclerView areas = picker.findViewById(R.id.area_list);
        Feed.laidOut(areas, 1).performClick(); // the FCT region opens
        Feed.laidOut(areas, 2).performClick(); // its city, Abuja
        assertTrue(picker.isFinishing());
        // receiveResult hands the picker's code and intent back to MainActivity, which must route
        // them to the local page for the feed to reload.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ArticleListContract.ArticleListPresenter presenter = ((ArticleListAdapter) local.getAdapter()).presenter;
        // After the area change the presenter reloads, and l3 at index 2 shows that the new area's
        // articles have replaced the old ones.
        assertTrue(Feed.waitFor(() -> presenter.getItemCount() > 1 && "l3".equals(presenter.getData(2).getId())));
        assertEquals(Integer.valueOf(-15), types(local).get(0)); // the area-changed hint above the head row
    }
}
