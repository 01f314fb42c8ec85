package com.fentedex.news.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.data.BaseCommentSuccess;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.fentedex.news.specialtopic.SpecialTopicSubListActivity;
import com.fentedex.news.util.RxBus;
import com.fentedex.standin.StandInServer;
import com.transsnet.news.more.ng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The special topic screen: header, articles then comments, comment button, paging; the sub-list. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicTest {
    private static SpecialTopicActivity open(String followId, String articleId) {
        StandInServer.ensureStarted();
        Activity opener = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SpecialTopicActivity.startWithArticleId(opener, followId, articleId, "test");
        Intent intent = shadowOf(opener).getNextStartedActivity();
        return Robolectric.buildActivity(SpecialTopicActivity.class, intent).setup().get();
    }

    @Test
    public void topicShowsArticlesThenCommentsAndCommentButton() {
        SpecialTopicActivity activity = open("sp_election", "a1");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6));
        assertEquals("Election 2027", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(-19, list.getAdapter().getItemViewType(2));
        View comment = activity.findViewById(R.id.float_btn_comment);
        assertEquals(View.VISIBLE, comment.getVisibility());
        comment.performClick();
        Ui.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TAG_ARTICLE") != null);

        // A posted comment reloads the list from its first page.
        RxBus.EventBus.getInstance().post(new BaseCommentSuccess("a1"));
        assertTrue(Ui.waitFor(() -> list.getAdapter().getItemCount() == 6));
    }

    @Test
    public void topicWithoutCommentsShowsTheNoCommentsRow() {
        SpecialTopicActivity activity = open("sp_election", null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(Ui.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        assertEquals(-20, list.getAdapter().getItemViewType(2));
    }

    @Test
    public void subListOpensTheSubtitleArticles() {
        StandInServer.ensureStarted();
        Activity opener = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SpecialTopicSubListActivity.start(opener, "sp_election", "", "Results");
        assertEquals(null, shadowOf(opener).getNextStartedActivity());
        SpecialTopicSubListActivity.start(opener, "sp_election", "sp_election", "Results");
        SpecialTopicSubListActivity sub = Robolectric.buildActivity(SpecialTopicSubListActivity.class,
                shadowOf(opener).getNextStartedActivity()).setup().get();
        assertEquals("Results", ((TextView) sub.findViewById(R.id.tvTitle)).getText().toString());
        sub.findViewById(R.id.iv_back).performClick();
        assertTrue(sub.isFinishing());
    }
}
