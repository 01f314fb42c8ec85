/*
 * Runs the full home screen and exercises its first page, the for_you channel, through the page's
 * presenter and list. The checks cover refresh tips, activity results, the footer retry, the
 * bottom refresh button, bus events, the follow card, impressions and partial rebinds. Set-up
 * starts the server, resets channels and the chosen index, turns for_you on, clears the cached ad
 * image and launches the home. It then waits until article a1 is in the presenter. launch() keeps
 * the controller, fragment, page, list and presenter in fields that tests and helpers share, and
 * tearDown destroys the activity. Server replies arrive asynchronously, so most checks poll with
 * Feed.waitFor.
 */
package com.fentedex.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.news.activity.FollowExploreActivity;
import com.fentedex.news.activity.InterestsSettingActivity;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.channel.ChannelDefaults;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.follow.event.FollowEvent;
import com.fentedex.news.feed.card.FollowLabelCard;
import com.fentedex.news.feed.card.RelatedArticlesData;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.fragment.NewsFragment;
import com.fentedex.news.listening.ListenPlayerEvent;
import com.fentedex.news.store.FollowStore;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.widget.base.exposure.view.ExConstraintLayout;
import com.fentedex.standin.StandInServer;
import com.transsnet.news.more.ng.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The for_you page as the home shows it: refresh, feedback, footer retry, bottom button, events, results, follow card, banner, partial rebinds, impressions. */
@RunWith(RobolectricTestRunner.class)
public class FeedHomeJobsTest {
    /**
     * Kept so that tests can pause, resume or destroy the activity, and relaunch it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private NewsFragment news;
    private RecyclerView list;
    private ArticleListContract.ArticleListPresenter presenter;
    private ArticleListFragment page;

    @Before
    public void setUp() {
        StandInServer.ensureStarted();
        ChannelDefaults.reset();
        // A static flag; it is set on every run so that a change in one test does not leak into
        // the next.
        ArticleListRepository.forYouEnabled = true;
        ChannelItem.setChosenChannel(0);
        AdCache.setImageUrl(null); // no ad from an earlier test
        launch();
        // a1 is in the server's first for_you page, so its presence marks that the initial load
        // has finished.
        assertTrue(Feed.waitFor(() -> indexOf("a1") >= 0));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy(); // its window leaves, so no late reply lays it out in the next test
    }

    /** Starts the home; its for_you page is the first shown. */
    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Feed.idle();
        news = (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_contents);
        ViewPager pager = news.getView().findViewById(R.id.news_content);
        // Pager item 0 is the for_you page, the first one shown after the channel reset.
        page = (ArticleListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        list = page.getView().findViewById(R.id.article_recycler);
        // The presenter is taken from the adapter, so it must be read again after each launch.
        presenter = ((ArticleListAdapter) list.getAdapter()).presenter;
    }

    private int indexOf(String id) {
        // Returns the first position whose data id matches, or -1 when there is none.
        for (int i = 0; i < presenter.getItemCount(); i++) if (id.equals(presenter.getData(i).getId())) return i;
        return -1;
    }

    private int indexOfType(int type) {
        // Returns the first position with that view type, or -1; the tests use > 0 so that a match
        // at the top row does not count.
        for (int i = 0; i < presenter.getItemCount(); i++) if (presenter.getItemViewType(i) == type) return i;
        return -1;
    }

    private View row(int position) {
        return Feed.laidOut(list, position);
    }

    /** The text of the refresh layout's tip bar. */
    private String tip() {
        ViewGroup refresh = page.getView().findViewById(R.id.refresh_article_list);
        // Walks the children from last to first, so the last visible plain TextView wins. The
        // exact class match skips TextView subclasses.
        for (int i = refresh.getChildCount() - 1; i >= 0; i--) {
            View child = refresh.getChildAt(i);
            if (child.getClass() == TextView.class && child.getVisibility() == View.VISIBLE) return ((TextView) child).getText().toString();
        }
        return null;
    }

    private boolean started(Class<?> type) {
        return next(type) != null;
    }

    /** The next started intent for that screen, skipping others. */
    private Intent next(Class<?> type) {
        // Consumes the intents it passes over, so an intent skipped here can no longer be read by
        // a later call.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) return i;
        }
        return null;
    }

    @Test
    public void retapHomeRefreshesAndShowsFeedback() {
        // The stored time is zeroed so that its change proves that selecting the news tab, already
        // shown, triggered a refresh.
        ChannelItem.setTime("for_you", 0);
        main.bottomNavigation.setSelectedItemId(R.id.tab_news);
        assertTrue(ChannelItem.getTime("for_you") > 0);
        // Formats the string with 5 and deletes the 5, so the tip is matched on its text after the
        // count, whatever number the refresh brings.
        String fresh = main.getString(R.string.update_articles, 5).replace("5", "");
        assertTrue(Feed.waitFor(() -> tip() != null && tip().endsWith(fresh)));
    }

    @Test
    public void resultsFromOtherScreens() {
        page.onActivityResult(789, Activity.RESULT_OK, null); // back from the interests screen
        // The launch was the first request, so this refresh is where a row of type -1 appears
        // below the top.
        assertTrue(Feed.waitFor(() -> indexOfType(-1) > 0));
        int rows = presenter.getItemCount();
        page.onActivityResult(1001, Activity.RESULT_CANCELED, new Intent().putExtra("is_area_changed", true));
        page.onActivityResult(789, Activity.RESULT_CANCELED, null);
        Feed.idle();
        // Cancelled results, even with the area flag, must leave the row count unchanged.
        assertEquals(rows, presenter.getItemCount());
    }

    @Test
    public void secondForYouRequestOpensTheInterestsPrompt() {
        presenter.refresh();
        // The launch made the first for_you request, so this refresh is the second, and the
        // interests screen follows it.
        assertTrue(Feed.waitFor(() -> indexOfType(-1) > 0));
        assertTrue(started(InterestsSettingActivity.class));
    }

    @Test
    public void footerRetryLoadsTheNextPage() {
        // The last row is the footer, and binding it here starts a load.
        TextView loading = row(presenter.getItemCount() - 1).findViewById(R.id.loading);
        String busy = main.getString(R.string.loading_more_news);
        // binding the footer started a load: let it end
        assertTrue(Feed.waitFor(() -> !busy.contentEquals(loading.getText()) || loading.getVisibility() == View.GONE));
        int rows = presenter.getItemCount();
        // Tapping the footer restarts the load; afterwards either rows were added or the label
        // changed to a non-loading text.
        loading.performClick();
        assertEquals(busy, loading.getText().toString()); // the same request again
        assertTrue(Feed.waitFor(() -> presenter.getItemCount() > rows || !busy.contentEquals(loading.getText())));
    }

    @Test
    public void scrollingShowsTheBottomRefreshButton() {
        View bottom = page.getView().findViewById(R.id.bottom_refresh);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200); // short, so that the list can scroll
        list.scrollBy(0, 100);
        // Waits for full opacity as well, so the button's fade-in is over before it is tapped.
        assertTrue(Feed.waitFor(() -> bottom.getVisibility() == View.VISIBLE && bottom.getAlpha() == 1f));
        bottom.performClick();
        assertTrue(Feed.waitFor(() -> bottom.getVisibility() == View.GONE));
        assertTrue(Feed.waitFor(() -> indexOfType(-1) > 0)); // the tap pulled a refresh
    }

    @Test
    public void exposureFollowsPageVisibility() {
        ExConstraintLayout card = (ExConstraintLayout) row(indexOf("a1"));
        // Zeroed first so that a positive value proves tryUploadData(true) started the timing.
        card.exposureStartTime = 0;
        page.tryUploadData(true);
        assertTrue(card.exposureStartTime > 0);
        // Hiding the news fragment resets the card's exposure start to 0.
        news.onHiddenChanged(true);
        assertEquals(0, card.exposureStartTime);
    }

    @Test
    public void followAndPlayerEventsReachTheRows() {
        ListArticle a1 = (ListArticle) presenter.getData(indexOf("a1"));
        FollowLabelData label = new FollowLabelData();
        // The event carries a1's author with the opposite follow state, and the row's data must
        // take it over.
        label.id = a1.publisher.authorId;
        label.isFollowed = !a1.publisher.isFollow;
        RxBus.EventBus.getInstance().post(new FollowEvent(label));
        assertTrue(Feed.waitFor(() -> a1.publisher.isFollow == label.isFollowed));

        // With a1 as the first argument the article is marked playing; with a1 as the second
        // argument it is marked stopped.
        RxBus.EventBus.getInstance().post(new ListenPlayerEvent("a1", null, null));
        assertTrue(Feed.waitFor(() -> a1.isAudioPlaying));
        RxBus.EventBus.getInstance().post(new ListenPlayerEvent(null, "a1", null));
        assertTrue(Feed.waitFor(() -> !a1.isAudioPlaying));
    }

    @Test
    public void relatedNewsStaysOnceTheListIsShownAgain() {
        // A result carrying an article inserts a row of type -6 with related articles.
        page.onActivityResult(123, 0, new Intent().putExtra("article", (ListArticle) presenter.getData(indexOf("a1"))));
        assertTrue(Feed.waitFor(() -> indexOfType(-6) > 0));
        RelatedArticlesData related = (RelatedArticlesData) presenter.getData(indexOfType(-6));
        related.canDelete = true; // nothing in the app sets it; onResume must clear it
        controller.pause().resume();
        Feed.idle();
        assertFalse(related.canDelete);
    }

    @Test
    public void emptyFollowingFeedLeadsToExplore() {
        page.followEmpty();
        View empty = page.getView().findViewById(R.id.loading_view_list);
        assertEquals(View.VISIBLE, empty.getVisibility());
        empty.performClick();
        assertTrue(started(FollowExploreActivity.class));
    }

    @Test
    public void laterLaunchShowsTheFollowCardAndTheBannerOnItsRefresh() {
        // Waits until six for_you articles are cached and the ad image URL is stored, so the next
        // launch starts with both.
        assertTrue(Feed.waitFor(() -> new ArticleListRepository("for_you").getCachedArticles().size() == 6));
        assertTrue(Feed.waitFor(() -> AdCache.getImageUrl() != null)); // this launch's ad came
        controller.pause().stop().destroy();
        AdCache.setImageUrl(null); // as in a new process
        launch();
        // six new rows above the six cached; below the headline row: the card at 10, and the
        // banner at 11 once the ad has come (1.5 s after the refresh)
        assertTrue(Feed.waitFor(() -> indexOfType(-3) > 0));
        // Positions include the headline row at index 0, so the follow card sits at index 11 and
        // the type -3 row at index 12.
        assertEquals(-3, presenter.getItemViewType(12));
        // The follow card must offer at least three labels.
        assertTrue(((FollowLabelCard) presenter.getData(11)).labels.size() >= 3);
    }

    @Test
    public void followCardMoreOpensExploreOnlyWithFiveSyncedFollows() {
        presenter.refresh(); // twelve rows now
        assertTrue(Feed.waitFor(() -> indexOfType(5) > 0));
        row(indexOfType(5)).findViewById(R.id.tv_recommend_more).performClick();
        // With fewer than five synced follows, the more link returns to MainActivity with bottom
        // item 1 instead of opening explore.
        assertEquals(1, next(MainActivity.class).getIntExtra("DEFAULT_NIVAGITION_ITEM", -1));

        List<FollowLabelData> five = new ArrayList<>();
        for (String id : new String[] {"tp_politics", "tp_tech", "tp_music", "lg_epl", "au1"}) {
            FollowLabelData label = new FollowLabelData();
            label.id = id;
            five.add(label);
        }
        FollowStore.saveFollows(five); // what the sync with the server stores
        row(indexOfType(5)).findViewById(R.id.tv_recommend_more).performClick();
        assertTrue(started(FollowExploreActivity.class));
    }

    @Test
    public void payloadsRedrawOnlyTheirPart() {
        int at = indexOf("a1");
        ListArticle a1 = (ListArticle) presenter.getData(at);
        String title = a1.title;
        // Binds the row with the real title before the title is changed.
        row(at);
        a1.title = "not shown"; // a full rebind would show it

        // The like is flipped from the current state, where "1" means liked.
        presenter.articleUpdateLike("a1", !"1".equals(a1.like));
        // Each row(at) lays the list out again, so the payload update is applied before the text
        // is read.
        assertEquals(String.valueOf(a1.likeNum), ((TextView) row(at).findViewById(R.id.tv_like)).getText().toString());
        presenter.articleUpdateShare("a1");
        assertEquals(String.valueOf(a1.shareNum), ((TextView) row(at).findViewById(R.id.tv_share)).getText().toString());
        presenter.notifyAuthorFollow("au1", !a1.publisher.isFollow);
        assertEquals(a1.publisher.isFollow, row(at).findViewById(R.id.follow_button).isSelected());
        // The title still shows the original text, which proves that the three updates redrew only
        // their own views.
        assertEquals(title, ((TextView) row(at).findViewById(R.id.news_title_view)).getText().toString());
    }

    @Test
    public void boundCardReportsItsImpression() {
        row(indexOf("a1"));
        // Binding a1's row writes an impression log under the Analytics tag, with action 01, the
        // article id and the channel.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().map(l -> l.msg).anyMatch(
                m -> m.contains("action=01") && m.contains("articleId=a1") && m.contains("channel=for_you")));
    }
}
