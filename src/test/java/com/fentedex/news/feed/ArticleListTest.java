/*
 * Checks the first channel page of MainActivity against the feed from the server that
 * StandInServer starts. It covers card contents, clicks that open detail or report, likes,
 * broadcasts from other screens, related-news blocks, audio and paging. setUp resets channel state
 * and the for-you flag, builds the activity, reaches the first page through the NewsFragment pager
 * and takes the presenter from the list adapter. Each test then reads rows through the presenter
 * by position and view type, takes row views from Feed.laidOut and asserts on the boolean that
 * Feed.waitFor returns.
 */
package com.fentedex.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.channel.ChannelDefaults;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.fragment.NewsFragment;
import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.standin.StandInServer;
import com.transsnet.news.more.ng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A channel's list from the stand-in server: rows, cards (pictures, audio badge, save-data), paging, removal, counters from other screens. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {
    private MainActivity main;
    private RecyclerView list;
    /**
     * Taken from the list adapter; tests read ids, view types and item counts through it rather
     * than through the views.
     */
    private ArticleListContract.ArticleListPresenter presenter;
    private ArticleListFragment page;

    @Before
    public void setUp() {
        StandInServer.ensureStarted();
        // Channel defaults, the for-you flag and the chosen channel are static, so they are reset
        // before the activity is built to undo changes made by earlier tests.
        ChannelDefaults.reset();
        ArticleListRepository.forYouEnabled = true; // a fresh process
        ChannelItem.setChosenChannel(0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Feed.idle();
        NewsFragment news = (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_contents);
        ViewPager pager = news.getView().findViewById(R.id.news_content);
        // The first page of the pager is the chosen channel 0, and its list adapter supplies the
        // presenter.
        page = (ArticleListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        list = page.getView().findViewById(R.id.article_recycler);
        presenter = ((ArticleListAdapter) list.getAdapter()).presenter;
        // Every test relies on a1 being in the list once setUp returns.
        assertTrue(Feed.waitFor(() -> indexOf("a1") >= 0));
    }

    /**
     * A linear scan by id that returns the first matching position or -1; tests check removal
     * through -1.
     */
    private int indexOf(String id) {
        for (int i = 0; i < presenter.getItemCount(); i++) {
            if (id.equals(presenter.getData(i).getId())) return i;
        }
        return -1;
    }

    private View row(int position) {
        return Feed.laidOut(list, position);
    }

    /**
     * Always targets a1; an Integer value goes in as an int extra and anything else is cast to
     * String, so other types fail. Idles the feed so the receivers have run before the caller
     * checks.
     */
    private void broadcast(String action, String key, Object value) {
        Intent intent = new Intent(action).putExtra("key_article_id", "a1");
        if (value instanceof Integer) intent.putExtra(key, (int) (Integer) value); else intent.putExtra(key, (String) value);
        LocalBroadcastManager.getInstance(main).sendBroadcast(intent);
        Feed.idle();
    }

    private ListArticle a1() {
        return (ListArticle) presenter.getData(indexOf("a1"));
    }

    @Test
    public void forYouRowsOpenDetail() {
        // Position 0 must have type -11, and the last position, held in footer, type -2, both
        // before and after a card is opened.
        assertEquals(-11, presenter.getItemViewType(0));
        int footer = presenter.getItemCount() - 1;
        assertEquals(-2, presenter.getItemViewType(footer));
        View card = row(indexOf("a1"));
        assertEquals(a1().title, ((TextView) card.findViewById(R.id.news_title_view)).getText().toString());
        assertEquals(String.valueOf(a1().likeNum), ((TextView) card.findViewById(R.id.tv_like)).getText().toString());

        // The click must start the detail screen with a1 and channel for_you, mark a1 as clicked
        // and dim its title to alpha 0.6.
        card.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("key_news_id"));
        assertEquals("for_you", detail.getStringExtra("channel_id"));
        assertTrue(a1().isClicked);
        assertEquals(0.6f, card.findViewById(R.id.news_title_view).getAlpha(), 0.01);

        assertEquals(-2, presenter.getItemViewType(presenter.getItemCount() - 1));
    }

    @Test
    public void cardLikeRemovalAndCountersFromOtherScreens() {
        // the server keeps likes for the run: a tap flips whatever state a1 has
        boolean liked = "1".equals(a1().like);
        // For example, with 10 likes an a1 that is already liked must go to 9 and an unliked one
        // to 11, and the card text must match the new count.
        int likes = a1().likeNum;
        row(indexOf("a1")).findViewById(R.id.like_container).performClick();
        assertTrue(Feed.waitFor(() -> liked != "1".equals(a1().like)));
        assertEquals(liked ? likes - 1 : likes + 1, a1().likeNum);
        assertEquals(String.valueOf(a1().likeNum), ((TextView) row(indexOf("a1")).findViewById(R.id.tv_like)).getText().toString());

        // A comment-count broadcast of 9 for a1 must set its commentNum to 9.
        broadcast("action_comment_numbers", "key_comment_numbers", 9);
        assertEquals(9, a1().commentNum);

        // The not-interested tap opens the report screen with a1; the feedback broadcast that
        // screen would send is sent here, and a1 must then leave the list.
        row(indexOf("a1")).findViewById(R.id.not_interest).performClick();
        Intent report = shadowOf(main).getNextStartedActivity();
        assertEquals("a1", report.getStringExtra("articleId"));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("action_more_feed_back").putExtra("contentId", "a1"));
        Feed.idle();
        assertEquals(-1, indexOf("a1"));
    }

    @Test
    public void readArticleGetsRelatedNewsBelowIt() {
        ListArticle read = a1();
        // Request code 123 and result code 0, with the read article as the article extra, must
        // insert a type -6 row right after it holding at least three child rows.
        page.onActivityResult(123, 0, new Intent().putExtra("article", read));
        assertTrue(Feed.waitFor(() -> presenter.getItemViewType(indexOf("a1") + 1) == -6));
        View related = row(indexOf("a1") + 1);
        assertTrue(((android.view.ViewGroup) related.findViewById(R.id.rows)).getChildCount() >= 3);
    }

    @Test
    public void relatedNewsOfARemovedArticleIsDropped() {
        // a1's related request is started and a1 is deleted while it runs; a2, flagged to show
        // related news, then gets its own request.
        page.onActivityResult(123, 0, new Intent().putExtra("article", a1()));
        presenter.deleteItem("a1"); // gone while its related request runs
        ListArticle a2 = (ListArticle) presenter.getData(indexOf("a2"));
        a2.isShowRelatedNews = true;
        page.onActivityResult(123, 0, new Intent().putExtra("article", a2));
        assertTrue(Feed.waitFor(() -> presenter.getItemViewType(indexOf("a2") + 1) == -6));
        assertEquals(indexOf("a2") + 1, indexOfType(-6)); // a2's block is the only one
    }

    @Test
    public void pictureCardsShowTheirPictures() {
        // a2 is a single-picture card with a source line and a loaded cover; a3 has a photo group
        // of three images, the third of them loaded.
        View single = row(indexOf("a2"));
        assertEquals("Pop Wire", ((TextView) single.findViewById(R.id.source_origin_without_author_view)).getText().toString());
        assertNotNull(((ImageView) single.findViewById(R.id.news_cover_view)).getDrawable());
        ViewGroup multi = row(indexOf("a3")).findViewById(R.id.photo_group);
        assertEquals(3, multi.getChildCount());
        assertNotNull(((ImageView) multi.getChildAt(2)).getDrawable());
    }

    @Test
    public void audioBadgePlaysInForYou() {
        presenter.refresh(); // the next batch holds the audio card
        assertTrue(Feed.waitFor(() -> indexOf("a11") >= 0));
        // The audio badge must give the shared player this page's playlist with a11 as current and
        // open detail for a11 for a result; after idling, the audio cover's parent must be
        // visible.
        row(indexOf("a11")).findViewById(R.id.listening_normal_container_layout).performClick();
        AudioPlayer player = AudioPlayerManager.getInstance().player;
        assertEquals(presenter.getPlayListName(), player.getPlaylistName());
        assertEquals("a11", player.getCurrentId());
        assertEquals("a11", shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("key_news_id"));
        Feed.idle();
        assertEquals(View.VISIBLE, ((View) main.findViewById(R.id.audio_player_cover).getParent()).getVisibility());
    }

    @Test
    public void saveDataHidesMicroBlogPhotos() {
        // Save-data is switched on before the refresh, so card a7 in the new batch binds with its
        // photo group gone.
        main.findViewById(R.id.save_mode_switch).performClick();
        presenter.refresh(); // the next batch holds the micro-blog card
        assertTrue(Feed.waitFor(() -> indexOf("a7") >= 0));
        assertEquals(View.GONE, row(indexOf("a7")).findViewById(R.id.photo_group).getVisibility());
    }

    private int indexOfType(int type) {
        // Returns the first position with the given type, or -1 if there is none.
        for (int i = 0; i < presenter.getItemCount(); i++) if (presenter.getItemViewType(i) == type) return i;
        return -1;
    }

    @Test
    public void secondRefreshMarksWhereYouStopped() {
        // After the second load a type -1 row must appear below the new rows, and tapping it must
        // grow the list.
        presenter.refresh();
        assertTrue(Feed.waitFor(() -> indexOfType(-1) > 0));
        assertEquals(7, indexOfType(-1)); // below the headline row and the six new rows
        int rows = presenter.getItemCount();
        row(indexOfType(-1)).performClick();
        assertTrue(Feed.waitFor(() -> presenter.getItemCount() > rows));
    }
}
