/*
 * Drives the comment screen end to end. A plain activity calls OriginalCommentPageActivity.start,
 * and the intent it records is used to build the comment activity. DetailTestSupport.waitFor
 * repeats until a condition holds, giving server replies time to reach the list. The input dialog
 * is looked up by its fragment tag. With true as the last start argument, the tests expect the
 * input to open without a tap. With false, the comment bar must be tapped first.
 */
package com.fentedex.news.detail;

import static com.fentedex.news.detail.DetailTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.fentedex.news.data.ListArticle;
import com.fentedex.news.newsdetail.original.OriginalCommentPageActivity;
import com.fentedex.standin.StandInServer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.transsnet.news.more.ng.R;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The comment page a card opens. */
@RunWith(RobolectricTestRunner.class)
public class CommentPageTest {
    @After
    public void closeScreens() {
        // Lets DetailTestSupport close the screens a test opened, so none carry over into the next
        // test.
        DetailTestSupport.closeAll();
    }

    @Test
    public void commentPageLoadsEveryPageAndTheNewComment() {
        StandInServer.ensureStarted();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ListArticle article = new ListArticle();
        article.id = "a1";
        article.topicId = "a1";
        OriginalCommentPageActivity.start(from, article, false);
        Intent intent = shadowOf(from).getNextStartedActivity();
        OriginalCommentPageActivity page = DetailTestSupport.opened(Robolectric.buildActivity(OriginalCommentPageActivity.class, intent).setup()).get();
        RecyclerView list = page.findViewById(R.id.comment_list);
        RefreshLayout more = page.findViewById(R.id.smartRefreshLayout);
        // The first page of replies gives three list items.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // autoLoadMore returns true when it starts loading, and the next page brings the list to
        // four items.
        assertTrue(more.autoLoadMore());
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View bar = page.findViewById(R.id.ll_comment);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The page was started with false, so the input is not open yet; tapping the comment bar
        // opens it.
        bar.performClick();
        // The dialog appears asynchronously, so the wait covers both the fragment and its view.
        waitFor(() -> input(page) != null && input(page).getView() != null);
        ((EditText) input(page).getView().findViewById(R.id.et_comment)).setText("See you there");
        input(page).getView().findViewById(R.id.tv_send).performClick();
        // The sent comment is added to the list, making five items.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void emptyCommentIsNotSent() {
        StandInServer.ensureStarted();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ListArticle article = new ListArticle();
        article.topicId = "a10";
        OriginalCommentPageActivity.start(from, article, true);
        OriginalCommentPageActivity page = DetailTestSupport.opened(Robolectric.buildActivity(OriginalCommentPageActivity.class,
                shadowOf(from).getNextStartedActivity()).setup()).get();
        waitFor(() -> input(page) != null && input(page).getView() != null);
        // Taps send while the text field is still empty.
        input(page).getView().findViewById(R.id.tv_send).performClick();
        waitFor(() -> page.findViewById(R.id.tv_no_comment).getVisibility() == View.VISIBLE);
        // The input dialog stays added, so an empty send does not close it.
        assertTrue(input(page).isAdded());
    }

    @Test
    public void closingBeforeTheInputOpensDoesNotCrash() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ListArticle article = new ListArticle();
        article.topicId = "a1";
        OriginalCommentPageActivity.start(from, article, true);
        // Runs the page through to destroy straight after setup, before the input opened by the
        // true flag has been shown.
        Robolectric.buildActivity(OriginalCommentPageActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().pause().stop().destroy();
        // Moving the clock on two seconds runs any delayed work the page posted. The test passes
        // if none of it throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static DialogFragment input(OriginalCommentPageActivity page) {
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("TAG_ARTICLE");
    }
}
