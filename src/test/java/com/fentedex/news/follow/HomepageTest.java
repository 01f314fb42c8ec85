/*
 * Opens the follow-label homepage activities through their start methods and FollowLabelNavigator.
 * Each started screen is then built from its intent to check header text, tabs, the follow button,
 * the follow count and sharing. opener is a live activity used only to start screens. started()
 * takes its next started intent, checks the target class and builds that activity with the intent.
 * Most tests start StandInServer first so that the homepages have a server to load from.
 */
package com.fentedex.news.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.follow.homepage.ArticleAuthorActivity;
import com.fentedex.news.follow.homepage.FollowLabelNavigator;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.follow.homepage.NewsTopicHomepageActivity;
import com.fentedex.news.follow.homepage.TopicHomepageActivity;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.fentedex.news.store.FollowStore;
import com.fentedex.standin.StandInServer;
import com.transsnet.news.more.ng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The label homepages: header, follow button and count, tabs, sharing, routing by label type. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    /**
     * A field initializer, so JUnit's new instance per test gives each test its own opener.
     */
    private final Activity opener = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * Started intents are consumed one per call, so each call reads the next unread start from
     * opener.
     */
    private <A extends Activity> A started(Class<A> type) {
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the captured intent gives the new screen the same extras that the start
        // method set.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void authorPageShowsHeaderFollowsAndShares() {
        StandInServer.ensureStarted();
        FollowStore.clear();
        Application app = RuntimeEnvironment.getApplication();
        ArticleAuthorActivity.start(opener, "au3");
        ArticleAuthorActivity page = started(ArticleAuthorActivity.class);
        assertTrue(Ui.waitFor(() -> "Market Line".equals(text(page, R.id.tv_name))));
        assertEquals(View.VISIBLE, page.findViewById(R.id.follow_button).getVisibility());
        // An author page shows the follow button but no tab layout.
        assertEquals(View.GONE, page.findViewById(R.id.tab_layout).getVisibility());
        String before = text(page, R.id.tv_follow_count);

        page.findViewById(R.id.follow_button).performClick();
        // Following changes the count text; because the store was cleared at the start, au3 is its
        // first entry.
        assertTrue(Ui.waitFor(() -> !before.equals(text(page, R.id.tv_follow_count))));
        assertTrue(FollowStore.getAll().get(0).id.equals("au3"));

        page.findViewById(R.id.tv_share).performClick();
        // Sharing starts a chooser from the application. The text sits in the wrapped
        // EXTRA_INTENT, begins with the default share line for the author name and contains the
        // author/au3 path.
        Intent share = shadowOf(app).getNextStartedActivity();
        String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(app.getString(R.string.follow_label_share_default, "Market Line")) && text.contains("author/au3"));
        // Unfollowing brings the count text back to its starting value.
        page.findViewById(R.id.follow_button).performClick();
        assertTrue(Ui.waitFor(() -> before.equals(text(page, R.id.tv_follow_count))));
    }

    @Test
    public void leaguePageHasItsFourTabs() {
        StandInServer.ensureStarted();
        LeagueFollowLableActivity.start(opener, "lg_epl");
        LeagueFollowLableActivity page = started(LeagueFollowLableActivity.class);
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        // A league page has four tabs, and the fourth, at index 3, is titled with the standings
        // string.
        assertEquals(4, tabs.getTabCount());
        assertEquals(page.getString(R.string.standings), tabs.getTabAt(3).getText().toString());
        assertTrue(Ui.waitFor(() -> "Premier League".equals(text(page, R.id.tv_name))));
    }

    @Test
    public void labelsOpenTheirHomepageByType() {
        StandInServer.ensureStarted();
        // A Tag label opens NewsTopicHomepageActivity with two tabs.
        FollowLabelNavigator.open(opener, Ui.label("tp_music", "Tag"));
        NewsTopicHomepageActivity topic = started(NewsTopicHomepageActivity.class);
        assertEquals(2, ((TabLayout) topic.findViewById(R.id.tab_layout)).getTabCount());

        // A Team label opens TopicHomepageActivity with its header shown and the view number
        // filled in from the server.
        FollowLabelNavigator.open(opener, Ui.label("tm_ars", "Team"));
        TopicHomepageActivity plain = started(TopicHomepageActivity.class);
        assertEquals(View.VISIBLE, plain.findViewById(R.id.ll_topic_header).getVisibility());
        assertTrue(Ui.waitFor(() -> "7000".equals(text(plain, R.id.tv_view_num))));

        // SpCoverage labels open SpecialTopicActivity, and NewsSource labels pass their id as
        // author_id; only the intents are checked.
        FollowLabelNavigator.open(opener, Ui.label("sp_election", "SpCoverage"));
        assertEquals(SpecialTopicActivity.class.getName(), shadowOf(opener).getNextStartedActivity().getComponent().getClassName());
        FollowLabelNavigator.open(opener, Ui.label("au1", "NewsSource"));
        assertEquals("au1", shadowOf(opener).getNextStartedActivity().getStringExtra("author_id"));
    }

    @Test
    public void unknownLabelSaysTheLoadFailed() {
        StandInServer.ensureStarted();
        LeagueFollowLableActivity.start(opener, "no_such_label");
        LeagueFollowLableActivity page = started(LeagueFollowLableActivity.class);
        // The reply is refused, so the header stays empty and no follow button shows.
        Ui.settle();
        assertEquals("", text(page, R.id.tv_name));
        assertEquals(View.GONE, page.findViewById(R.id.follow_button).getVisibility());
    }
}
