/*
 * Opens the detail screen the ways the app does: from a card intent, with a push flag, with the
 * offline flag and from the debug id screen. It checks the article the server returns and also
 * covers the error, empty-id and load-more paths. The static helpers detailIntent, open and
 * openLoaded build the intent, start the server and set the screen up, and DetailActionsTest uses
 * them as well. Web views are driven by hand through the clients of their shadows, because the
 * test runtime loads no page. DetailTestSupport.waitFor polls until asynchronous answers reach the
 * views.
 */
package com.fentedex.news.detail;

import static com.fentedex.news.detail.DetailTestSupport.rowTypes;
import static com.fentedex.news.detail.DetailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedex.news.App;
import com.fentedex.news.activity.TempActivity;
import com.fentedex.news.data.HistoryDb;
import com.fentedex.news.db.AppDatabase;
import com.fentedex.news.db.dao.OfflineArticleListDao;
import com.fentedex.news.db.entity.OfflineArticle;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.newsdetail.types.NewsContentJS;
import com.fentedex.news.newsdetail.view.DetailsWebView;
import com.fentedex.standin.StandInServer;
import com.transsnet.news.more.ng.R;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** Opening an article (from a card, a push, offline, by id) and reading it; the error paths of the load. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {
    /**
     * Destroys the screens opened through open, so their lifecycles end before the next test.
     */
    @After
    public void closeScreens() {
        DetailTestSupport.closeAll();
    }

    @Test
    public void cardOpensArticleWithBodyRowsCommentsAndHistory() {
        NewsDetailActivity a = openLoaded("a1");
        assertEquals("Senate passes the new budget after a long night", ((TextView) a.findViewById(R.id.tv_article_title)).getText().toString());
        assertEquals("Daily Desk", ((TextView) a.findViewById(R.id.tv_author_name)).getText().toString());
        // The body is loaded as a local template, while the article text is handed to the page
        // through the JavaScript interface named news.
        WebView body = a.findViewById(R.id.news_details_nested_scroll_web_view);
        ShadowWebView web = shadowOf(body);
        assertEquals("file:///android_asset/news_template/news_template.html", web.getLastLoadedUrl());
        assertTrue(((NewsContentJS) web.getJavascriptInterface("news")).getBody().contains("senate passed the budget"));
        // The page lifecycle is replayed by hand; only after onPageFinished does the loading view
        // have to disappear.
        web.getWebViewClient().onPageStarted(body, web.getLastLoadedUrl(), null);
        web.getWebViewClient().onPageFinished(body, web.getLastLoadedUrl());
        waitFor(() -> a.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        ((DetailsWebView) body).heightListener.onHeightChanged(50f);
        waitFor(() -> body.getLayoutParams().height == 50);
        waitFor(() -> rowTypes(a).contains(6) && rowTypes(a).contains(7));
        assertTrue(rowTypes(a).contains(5));
        assertEquals("4", ((TextView) a.findViewById(R.id.tv_bottom_comment_count)).getText().toString());
        // Exactly one history row for a1 must exist once reading has been recorded.
        HistoryDb db = HistoryDb.getInstance(App.instance);
        waitFor(() -> DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "history", "history_id = ?", new String[] {"a1"}) == 1);
    }

    @Test
    public void unknownIdShowsErrorAndTapRetries() {
        NewsDetailActivity a = open(detailIntent("no_such_article")).get();
        View loading = a.findViewById(R.id.loading_view);
        // The loading view becoming clickable is the sign that the load failed and now offers a
        // retry.
        waitFor(() -> loading.isClickable());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(((TextView) a.findViewById(R.id.loading_message)).getText().toString().contains("Tap to retry"));
        // Replacing the intent before the tap makes the retry load a2, so the retry must read the
        // id from the current intent.
        a.setIntent(detailIntent("a2"));
        loading.performClick();
        waitFor(() -> "Afrobeats star announces a world tour".contentEquals(((TextView) a.findViewById(R.id.tv_article_title)).getText()));
    }

    @Test
    public void linksLeaveTheArticleAndVideoGoesFullScreen() {
        NewsDetailActivity a = openLoaded("a1");
        WebView body = a.findViewById(R.id.news_details_nested_scroll_web_view);
        // A link inside the body must be taken over, returning true, and opened as a separate
        // activity through the application context.
        assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "https://www.example.com/story"));
        assertEquals("https://www.example.com/story", shadowOf(App.instance).getNextStartedActivity().getDataString());
        View video = new View(a);
        // Showing a custom view swaps the content container for the video container, and hiding it
        // brings the content back.
        shadowOf(body).getWebChromeClient().onShowCustomView(video, null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.videoContainer).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.content_container).getVisibility());
        shadowOf(body).getWebChromeClient().onHideCustomView();
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_container).getVisibility());
    }

    @Test
    public void bigPictureCommentOpensTheInputWhenThereAreNoComments() {
        // Article l1 with the big-picture flag must open the comment dialog by itself, tagged
        // TAG_ARTICLE.
        NewsDetailActivity a = open(detailIntent("l1").putExtra("is_from_big_picture_comment", true)).get();
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("TAG_ARTICLE") != null);
    }

    @Test
    public void emptyIdClosesTheScreen() {
        // An empty id must leave the screen finishing as soon as setup returns.
        assertTrue(open(detailIntent("")).get().isFinishing());
    }

    @Test
    public void loadMoreAppendsCommentsUntilNoMore() {
        NewsDetailActivity a = openLoaded("a1");
        // a1 starts with 3 rows of type 8; the first load-more adds one, giving 4, and the second
        // finds no more.
        assertEquals(3, count(rowTypes(a), 8));
        a.onLoadMore(a.findViewById(R.id.smartRefreshLayout));
        waitFor(() -> count(rowTypes(a), 8) == 4);
        a.onLoadMore(a.findViewById(R.id.smartRefreshLayout));
        // A check that nothing changes cannot use waitFor, so a fixed second of looper time is
        // idled before confirming the count stayed at 4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, count(rowTypes(a), 8));
    }

    @Test
    public void offlineArticleComesFromTheDatabaseAndIsMarkedRead() {
        // The saved article is inserted before the screen opens, so the offline path reads it from
        // the database instead of the server.
        OfflineArticleListDao dao = AppDatabase.getInstance().offlineArticleListDao;
        OfflineArticle saved = new OfflineArticle();
        saved.articleId = "off1";
        saved.title = "Saved for the bus";
        saved.body = "<p>Offline body</p>";
        dao.insert(saved);
        NewsDetailActivity a = open(detailIntent("off1").putExtra("key_offline_mode", true)).get();
        waitFor(() -> "Saved for the bus".contentEquals(((TextView) a.findViewById(R.id.tv_article_title)).getText()));
        // Opening must have set isRead on the stored row, and this mode hides the comment bar and
        // the more button.
        assertTrue(dao.queryBuilder().where(OfflineArticleListDao.Properties.ArticleId.eq("off1")).unique().isRead);
        assertEquals(View.GONE, a.findViewById(R.id.bottom_comment_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.img_more).getVisibility());
        a.findViewById(R.id.img_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pushOpenedArticleUsesTheCardAndClosesOnReadOther() {
        // The push flag must switch to the layout with read_body_container, whose read-other tap
        // closes the screen.
        NewsDetailActivity a = open(detailIntent("a2").putExtra("start_push_from_message", true)).get();
        assertNotNull(a.findViewById(R.id.read_body_container));
        waitFor(() -> "Afrobeats star announces a world tour".contentEquals(((TextView) a.findViewById(R.id.tv_article_title)).getText()));
        a.findViewById(R.id.rl_read_other_container).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void debugScreenOpensTheTypedArticle() {
        // TempActivity is built directly rather than through open, so the server is started here
        // and this screen is not torn down by closeAll.
        StandInServer.ensureStarted();
        TempActivity temp = Robolectric.buildActivity(TempActivity.class).setup().get();
        ((EditText) temp.findViewById(R.id.article_id)).setText(" a2 ");
        temp.findViewById(R.id.direct).performClick();
        // The id was typed with spaces around it; the started intent must carry it trimmed to a2.
        Intent next = shadowOf(temp).getNextStartedActivity();
        assertEquals("a2", next.getStringExtra("key_news_id"));
        NewsDetailActivity a = open(next).get();
        waitFor(() -> "Afrobeats star announces a world tour".contentEquals(((TextView) a.findViewById(R.id.tv_article_title)).getText()));
    }

    /** The extras a card sends. */
    static Intent detailIntent(String articleId) {
        // Sets only key_news_id and channel_id, the channel being for_you; tests add other flags
        // on top.
        return new Intent(App.instance, NewsDetailActivity.class)
                .putExtra("key_news_id", articleId)
                .putExtra("channel_id", "for_you");
    }

    static ActivityController<NewsDetailActivity> open(Intent intent) {
        // Starts the server before the screen's first request; setup runs create, start and
        // resume, and the controller is registered for closeAll.
        StandInServer.ensureStarted();
        return DetailTestSupport.opened(Robolectric.buildActivity(NewsDetailActivity.class, intent).setup());
    }

    /** Opens an article and waits until its rows, comments included, are shown. */
    static NewsDetailActivity openLoaded(String articleId) {
        // A row of type 8 or 9 is taken as the sign that the rows, comments included, have loaded;
        // which of the two appears depends on the article.
        NewsDetailActivity a = open(detailIntent(articleId)).get();
        waitFor(() -> rowTypes(a).contains(8) || rowTypes(a).contains(9));
        return a;
    }

    /**
     * Counts the entries equal to type; for example, the list 5, 8, 8, 6 with type 8 gives 2.
     */
    private static int count(List<Integer> types, int type) {
        int n = 0;
        for (int t : types) {
            if (t == type) {
                n++;
            }
        }
        return n;
    }
}
