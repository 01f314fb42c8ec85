/*
 * Drives the detail screen through the actions a reader takes, against the server that
 * NewsDetailActivityTest.open starts, with one article id per test. Each test opens the screen
 * through the shared helpers and clicks real views. It then uses DetailTestSupport.waitFor to spin
 * the main looper until the server's answer reaches the views or the row types of the detail list.
 * Rows are found by their adapter view type through holderView, which lays the list out again on
 * every round so that freshly bound rows can be found. closeAll ends the screens opened this way
 * after each test.
 */
package com.fentedex.news.detail;

import static com.fentedex.news.detail.NewsDetailActivityTest.detailIntent;
import static com.fentedex.news.detail.NewsDetailActivityTest.open;
import static com.fentedex.news.detail.NewsDetailActivityTest.openLoaded;
import static com.fentedex.news.detail.DetailTestSupport.rowTypes;
import static com.fentedex.news.detail.DetailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedex.news.App;
import com.fentedex.news.detailmore.ReportActivity;
import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.util.prefs.AppPreferences;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** What a reader does on the detail screen: comment, like, text size, modes, report, rows. */
@RunWith(RobolectricTestRunner.class)
public class DetailActionsTest {
    /**
     * Ends every screen opened through NewsDetailActivityTest.open; screens built directly with
     * Robolectric, such as the ReportActivity below, are not in that list.
     */
    @After
    public void closeScreens() {
        DetailTestSupport.closeAll();
    }

    @Test
    public void postedCommentShowsInTheList() {
        // Article l3 must load with a row of type 9; after posting, a type 8 row must appear and
        // the bottom count must read 1.
        NewsDetailActivity a = openLoaded("l3");
        assertTrue(rowTypes(a).contains(9));
        a.findViewById(R.id.tv_bottom_comment_input).performClick();
        // The comment dialog is added asynchronously and its view is created later, so both must
        // exist before the text field is looked up.
        waitFor(() -> dialog(a) != null && dialog(a).getView() != null);
        DialogFragment dialog = dialog(a);
        ((EditText) dialog.getView().findViewById(R.id.et_comment)).setText("Good to know");
        dialog.getView().findViewById(R.id.tv_send).performClick();
        // Sending goes to the server, so the test waits for the new row instead of checking right
        // after the click.
        waitFor(() -> rowTypes(a).contains(8));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_bottom_comment_count)).getText().toString());
    }

    @Test
    public void likingACommentCountsOnceAndUnlikeTakesItBack() {
        NewsDetailActivity a = openLoaded("a2");
        // Reads the like count on the first laid-out type 8 row; with a count of 3 the first tap
        // must show 4, and the second tap must restore the exact original text.
        TextView like = holderView(a, 8).findViewById(R.id.tv_comment_like);
        String before = like.getText().toString();
        like.performClick();
        // Selection is the sign that the server accepted the like, so the count is only checked
        // after it flips.
        waitFor(() -> like.isSelected());
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(like.getText().toString()));
        like.performClick();
        waitFor(() -> !like.isSelected());
        assertEquals(before, like.getText().toString());
    }

    @Test
    public void likeBarLikesTheArticleAndTheBottomBarFollows() {
        NewsDetailActivity a = openLoaded("a2");
        // The like row inside the type 5 row and the bottom bar icon share one liked state: liking
        // from the row must select the bottom icon, and unliking from the bottom must clear the
        // row.
        View likeRow = holderView(a, 5).findViewById(R.id.like_container);
        likeRow.performClick();
        waitFor(() -> a.findViewById(R.id.iv_bottom_like).isSelected());
        holderView(a, 5).findViewById(R.id.img_share_whatsapp).performClick();
        // The share tap starts its activity through the application context, so the started intent
        // is read from App.instance rather than from the activity.
        Intent share = shadowOf(App.instance).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        // The row is looked up again after each step because the adapter may rebind it to another
        // view; sharing must leave the liked state alone.
        assertTrue(holderView(a, 5).findViewById(R.id.like_container).isSelected());
        a.findViewById(R.id.iv_bottom_like).performClick();
        waitFor(() -> !holderView(a, 5).findViewById(R.id.like_container).isSelected());
    }

    @Test
    public void likeRowShowsTheServerCountAfterResume() throws Exception {
        // Keeps the controller, unlike openLoaded, because the test needs to pause and resume this
        // same screen.
        ActivityController<NewsDetailActivity> c = open(detailIntent("a3"));
        NewsDetailActivity a = c.get();
        waitFor(() -> rowTypes(a).contains(8) || rowTypes(a).contains(9));
        // For example, a count of 12 here must read 13 after resume.
        int before = Integer.parseInt(((TextView) holderView(a, 5).findViewById(R.id.tv_like_count)).getText().toString());
        ServiceFactory.create(ApiService.class).circleLike("a3", null, "1").execute(); // liked on another device
        // Resuming must trigger a fresh read from the server, since no click on this screen
        // changed the count.
        c.pause().resume();
        waitFor(() -> String.valueOf(before + 1).contentEquals(((TextView) holderView(a, 5).findViewById(R.id.tv_like_count)).getText()));
    }

    @Test
    public void fontPanelStepsTheSizeAndKeepsIt() {
        NewsDetailActivity a = openLoaded("a1");
        TextView title = a.findViewById(R.id.tv_article_title);
        float before = title.getTextSize();
        // The font button opens a popup owned by the application context; one up step must raise
        // the stored font_size from the default 1 to 2 and enlarge the title at once.
        a.findViewById(R.id.text_font).performClick();
        View panel = shadowOf(App.instance).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.up_container).performClick();
        assertEquals(2, AppPreferences.getPreferences().getInt("font_size", 1));
        assertTrue(title.getTextSize() > before);
    }

    @Test
    public void originalModeLoadsThePageThenOffersRelatedNews() {
        NewsDetailActivity a = openLoaded("a3");
        // Switching the read mode loads the article's page into a separate web view and hides the
        // refresh layout that holds the native rows.
        a.findViewById(R.id.tv_read_mode).performClick();
        WebView page = a.findViewById(R.id.web_mode_web_view);
        assertEquals("http://127.0.0.1:18089/page/a3", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, a.findViewById(R.id.smartRefreshLayout).getVisibility());
        // The test web view never runs the page, so progress is fed by hand, 30 and then 100;
        // after that the related news block must become visible and its list must hold items.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 30);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        View related = a.findViewById(R.id.original_related_news);
        waitFor(() -> related.getVisibility() == View.VISIBLE);
        assertTrue(((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void copyrightRowOpensTheNotice() {
        NewsDetailActivity a = openLoaded("a3");
        // The type 3 row opens a link whose query carries the article id, and it is started
        // through the application context.
        holderView(a, 3).performClick();
        Intent next = shadowOf(App.instance).getNextStartedActivity();
        assertTrue(next.getDataString().startsWith("https://www.newsapp.example/copyright?articleId=a3"));
    }

    @Test
    public void moreOpensReportWhichTellsTheFeed() {
        NewsDetailActivity a = openLoaded("a1");
        a.findViewById(R.id.img_more).performClick();
        Intent report = shadowOf(a).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        List<String> removed = new ArrayList<>();
        // The receiver is registered before ReportActivity is built, so it catches the broadcast
        // sent on the not-interested tap; it records the contentId extra.
        LocalBroadcastManager.getInstance(App.instance).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                removed.add(intent.getStringExtra("contentId"));
            }
        }, new IntentFilter("action_more_feed_back"));
        // Building ReportActivity from the very intent the detail screen sent gives it the
        // article's extras.
        ReportActivity r = Robolectric.buildActivity(ReportActivity.class, report).setup().get();
        r.findViewById(R.id.tv_not_interested).performClick();
        waitFor(() -> removed.size() == 1);
        assertEquals("a1", removed.get(0));
        assertTrue(r.isFinishing());
    }

    @Test
    public void recommendedRowOpensThatArticleInPlace() {
        // Uses open to keep the controller, because the next article is delivered back to this
        // same screen through newIntent.
        ActivityController<NewsDetailActivity> c = open(detailIntent("a1"));
        NewsDetailActivity a = c.get();
        waitFor(() -> rowTypes(a).contains(6) && rowTypes(a).contains(8));
        holderView(a, 6).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        String id = next.getStringExtra("key_news_id");
        // Handing the started intent back to the running screen makes it reload in place instead
        // of opening a second activity.
        c.newIntent(next);
        // The wait ends when the title no longer matches a1's and a type 8 or 9 row is back;
        // exactly one type 5 row must then remain, so the old article's rows are not kept beside
        // the new ones.
        waitFor(() -> !"Senate passes the new budget after a long night".contentEquals(((TextView) a.findViewById(R.id.tv_article_title)).getText())
                && (rowTypes(a).contains(8) || rowTypes(a).contains(9)));
        assertFalse("a1".equals(id));
        assertEquals(1, rowTypes(a).stream().filter(t -> t == 5).count());
    }

    @Test
    public void listenRowShowsTheAudioAndDownloadsIt() {
        NewsDetailActivity a = openLoaded("a5");
        // Article a5 carries audio whose duration shows as 5:00; the download tap starts an
        // activity whose data is the audio address.
        assertEquals("5:00", ((TextView) a.findViewById(R.id.listening_detail_duration_view)).getText().toString());
        a.findViewById(R.id.listening_detail_download_container).performClick();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals("http://127.0.0.1:18089/audio/a5.mp3", download.getDataString());
        a.findViewById(R.id.listening_detail_play_view).performClick();
        // Playing must remove the inline player view from the detail screen and hand the
        // process-wide player a playlist of more than one item, with a5 as current.
        waitFor(() -> a.findViewById(R.id.listening_audio_player_view) == null);
        AudioPlayer player = AudioPlayerManager.getInstance().player;
        waitFor(() -> "a5".equals(player.getCurrentId()) && player.getPlaylist().size() > 1);
        AudioPlayerManager.getInstance().release(); // the player is shared by the whole process
    }

    @Test
    public void repliesOpenFromTheCommentRow() {
        NewsDetailActivity a = openLoaded("a1");
        View panel = null;
        RecyclerView list = a.findViewById(R.id.detail_recycler_view);
        // Searches only the children that setup has already laid out and keeps the last visible
        // reply panel found; assertNotNull fails if no laid-out row has one.
        for (int i = 0; i < list.getChildCount(); i++) {
            View reply = list.getChildAt(i).findViewById(R.id.reply_panel);
            if (reply != null && reply.getVisibility() == View.VISIBLE) {
                panel = reply;
            }
        }
        assertNotNull(panel);
        panel.performClick();
        // The replies dialog uses the same TAG_ARTICLE tag as the comment dialog; it is ready once
        // four reply views have been added, matching the count in its title.
        waitFor(() -> dialog(a) != null && dialog(a).getView() != null
                && ((ViewGroup) dialog(a).getView().findViewById(R.id.ll_replies)).getChildCount() == 4);
        assertEquals("Replies (4)", ((TextView) dialog(a).getView().findViewById(R.id.tv_replies_title)).getText().toString());
    }

    @Test
    public void publisherCanBeFollowedAndOpensTheAuthorPage() {
        NewsDetailActivity a = openLoaded("a1");
        View follow = a.findViewById(R.id.btn_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        // Follow toggles on a server answer, so each tap waits for the selection to flip; the
        // author area then opens a screen with author_id au1.
        follow.performClick();
        waitFor(follow::isSelected);
        follow.performClick();
        waitFor(() -> !follow.isSelected());
        a.findViewById(R.id.ll_author_container).performClick();
        assertEquals("au1", shadowOf(a).getNextStartedActivity().getStringExtra("author_id"));
    }

    /**
     * Finds the dialog fragment tagged TAG_ARTICLE and returns null until the screen has added it.
     */
    private static DialogFragment dialog(NewsDetailActivity a) {
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("TAG_ARTICLE");
    }

    /** The first laid-out row of a type. */
    private static View holderView(NewsDetailActivity a, int type) {
        RecyclerView list = a.findViewById(R.id.detail_recycler_view);
        // Measures the list 1080 px wide with no height limit and lays it out again on every
        // round, because rows bound after the previous round have no child view until the next
        // layout.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return find(list, type) != null;
        });
        // The last search inside waitFor succeeded, so this second search finds the same type
        // unless the list changed in between.
        return find(list, type);
    }

    /**
     * Scans the attached children in order and returns the first whose holder has the given view
     * type, or null; rows that are not laid out are never seen.
     */
    private static View find(RecyclerView list, int type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder.getItemViewType() == type) {
                return holder.itemView;
            }
        }
        return null;
    }
}
