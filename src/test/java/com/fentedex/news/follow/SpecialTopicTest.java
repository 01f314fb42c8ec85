/*
 * Robolectric tests of the special topic screen and its sub-list. Each topic test opens
 * SpecialTopicActivity through its own start method from a plain host activity, so the screen gets
 * the intent that method builds. Ui.waitFor then runs the main looper until the server's replies
 * fill the list. The tests check the header name, comment rows placed after the article rows, and
 * a list reload after sending a comment from the input fragment. They also check the row shown
 * when no article id is passed, and that the sub-list's start method starts nothing for an empty
 * second id.
 */
package com.fentedex.news.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.fentedex.news.specialtopic.SpecialTopicSubListActivity;
import com.fentedex.standin.StandInServer;
import com.transsnet.news.more.ng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The special topic screen: header, articles then comments, posting a comment, paging; the sub-list. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicTest {
    /**
     * Opens the screen the way app code does. startWithArticleId is called on a bare
     * AppCompatActivity, and the intent it queued is replayed into a fully set-up
     * SpecialTopicActivity. The server is started first so the screen's first requests have
     * something to reach.
     */
    private static SpecialTopicActivity open(String followId, String articleId) {
        StandInServer.ensureStarted();
        Activity opener = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SpecialTopicActivity.startWithArticleId(opener, followId, articleId, "test");
        // getNextStartedActivity takes the intent that the start call queued on the opener's
        // shadow.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        return Robolectric.buildActivity(SpecialTopicActivity.class, intent).setup().get();
    }

    @Test
    public void topicShowsArticlesThenCommentsAndCommentButton() {
        SpecialTopicActivity activity = open("sp_election", "a1");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The adapter check comes first because it is null until the screen sets it. With article
        // id a1 the list settles at six rows, and the assertions below find comments at rows 2 and
        // 5.
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6));
        assertEquals("Election 2027", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // Row 2 carries view type -19 and shows a comment's text. The no-comments test expects -20
        // at the same index.
        assertEquals(-19, list.getAdapter().getItemViewType(2));
        assertTrue(rowShows(list, 2, "Finally some progress."));
        assertTrue(rowShows(list, 5, "Good summary."));
        View comment = activity.findViewById(R.id.float_btn_comment);
        assertEquals(View.VISIBLE, comment.getVisibility());
        // The tap adds the comment input as a fragment tagged TAG_ARTICLE. Ui.idle runs the main
        // looper so that transaction has happened before the lookup.
        comment.performClick();
        Ui.idle();
        View input = activity.getSupportFragmentManager().findFragmentByTag("TAG_ARTICLE").getView();
        ((EditText) input.findViewById(R.id.et_comment)).setText("Count me in.");
        input.findViewById(R.id.tv_send).performClick();

        // A posted comment reloads the list from its first page.
        assertTrue(Ui.waitFor(() -> list.getAdapter().getItemCount() == 7));
        // The reloaded list has one more row, and the posted text is in the last one, index 6.
        assertTrue(rowShows(list, 6, "Count me in."));
    }

    /** Whether the row at that position, scrolled into view, shows the text. */
    private static boolean rowShows(RecyclerView list, int position, String text) {
        // scrollToPosition only requests a layout, so an off-screen row's holder exists only after
        // the looper runs. waitFor polls until the holder is bound and one of its visible views
        // has exactly this text, and returns false after about a hundred rounds.
        list.scrollToPosition(position);
        return Ui.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && Ui.showsText(list.findViewHolderForAdapterPosition(position).itemView, text));
    }

    @Test
    public void topicWithoutCommentsShowsTheNoCommentsRow() {
        // A null article id leaves the list at three rows, with type -20 at index 2 instead of a
        // comment.
        SpecialTopicActivity activity = open("sp_election", null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        assertEquals(-20, list.getAdapter().getItemViewType(2));
    }

    @Test
    public void subListOpensTheSubtitleArticles() {
        StandInServer.ensureStarted();
        Activity opener = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With an empty second id the start call queues no intent, so the shadow returns null.
        SpecialTopicSubListActivity.start(opener, "sp_election", "", "Results");
        assertEquals(null, shadowOf(opener).getNextStartedActivity());
        SpecialTopicSubListActivity.start(opener, "sp_election", "sp_election", "Results");
        SpecialTopicSubListActivity sub = Robolectric.buildActivity(SpecialTopicSubListActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        // The title text is the fourth argument passed to start.
        assertEquals("Results", ((TextView) sub.findViewById(R.id.tvTitle)).getText().toString());
        sub.findViewById(R.id.iv_back).performClick();
        assertTrue(sub.isFinishing());
    }
}
