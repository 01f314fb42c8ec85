/*
 * Opens RelatedVideoActivity the way other screens do: a plain AppCompatActivity calls launch or
 * launchById, and the intent it starts is used to build the screen. The tests then wait on the
 * RecyclerView for rows from the server and act on those rows. They check the first row and paging
 * without repeats, lookup by id and its error text, the author screen round trip, pausing on
 * scroll, like and comment counts, and the share intent. Ui helpers run the looper, and
 * PlayerManager's singleton shows playback state.
 */
package com.fentedex.news.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.data.BaseCommentSuccess;
import com.fentedex.news.data.ListVideo;
import com.fentedex.news.follow.Ui;
import com.fentedex.news.follow.homepage.VideoAuthorActivity;
import com.fentedex.news.util.RxBus;
import com.fentedex.news.video.list.VideoItemViewHolder;
import com.fentedex.news.video.ui.RelatedVideoActivity;
import com.fentedex.standin.StandInServer;
import com.news.player.manager.PlayerManager;
import com.news.player.widget.BaseVideoView;
import com.transsnet.news.more.ng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The related-videos screen and what its rows open: the author's videos, likes, comment counts, sharing. */
@RunWith(RobolectricTestRunner.class)
public class RelatedVideoTest {
    /**
     * launch and launchById only start an intent from the opener, so the shadow captures that
     * intent and a second activity is built from it. byId passes just video.id, so the screen must
     * fetch the video itself.
     */
    static RelatedVideoActivity open(ListVideo video, boolean byId) {
        StandInServer.ensureStarted();
        Activity opener = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        if (byId) {
            RelatedVideoActivity.launchById(opener, video.id);
        } else {
            RelatedVideoActivity.launch(opener, video);
        }
        Intent intent = shadowOf(opener).getNextStartedActivity();
        return Robolectric.buildActivity(RelatedVideoActivity.class, intent).setup().get();
    }

    /**
     * The id also fills topicId and title, so the first row's title can be compared with the id.
     * like starts at "0" so that one tap makes it "1". The video file is fetched from the local
     * server on port 18089.
     */
    static ListVideo video(String id) {
        ListVideo video = new ListVideo();
        video.id = id;
        video.topicId = id;
        video.title = id;
        video.like = "0";
        video.videoUrl = "http://127.0.0.1:18089/video/" + id + ".mp4";
        return video;
    }

    @Test
    public void videoComesFirstThenAtMostThreeRelatedWithoutRepeats() {
        RelatedVideoActivity activity = open(video("v1"), false);
        RecyclerView list = activity.findViewById(R.id.ry);
        // Four rows are the opened video plus three related ones.
        assertTrue(Ui.waitFor(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("v1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_video_title)).getText().toString());
        // The next page comes from "for_you", whose videos are all listed already.
        list.scrollToPosition(3);
        Ui.settle();
        assertEquals(4, list.getAdapter().getItemCount());
        // The back button finishes the screen.
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushOpensByIdAndUnknownVideoShowsError() {
        RelatedVideoActivity activity = open(video("v4"), true);
        RecyclerView list = activity.findViewById(R.id.ry);
        // Opened by id, v4 gets one related row besides itself.
        assertTrue(Ui.waitFor(() -> list.getAdapter().getItemCount() == 2));

        // An id that the server does not know leads to the withdraw_error3 text somewhere in the
        // window.
        RelatedVideoActivity missing = open(video("nope"), true);
        String error = missing.getString(R.string.withdraw_error3);
        assertTrue(Ui.waitFor(() -> Ui.showsText(missing.getWindow().getDecorView(), error)));
    }

    @Test
    public void rowOpensAuthorAndReturningRestartsItsVideo() {
        RelatedVideoActivity activity = open(video("v1"), false);
        RecyclerView list = activity.findViewById(R.id.ry);
        assertTrue(Ui.waitFor(() -> list.getAdapter().getItemCount() == 4));
        // The second row is a related video of the server, published by City Desk.
        list.getChildAt(1).findViewById(R.id.tv_video_author).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(VideoAuthorActivity.class.getName(), started.intent.getComponent().getClassName());
        // The author screen is started from a fragment, so the support library keeps the request
        // code in the low 16 bits and other data in the high ones. Masking with 0xffff recovers
        // 193.
        assertEquals(193, started.requestCode & 0xffff);

        VideoAuthorActivity author = Robolectric.buildActivity(VideoAuthorActivity.class, started.intent).setup().get();
        // The author's name and the single row of the author's videos both load asynchronously, so
        // each is waited on.
        assertTrue(Ui.waitFor(() -> "City Desk".equals(((TextView) author.findViewById(R.id.tv_name)).getText().toString())));
        RecyclerView authorList = author.findViewById(R.id.ry);
        assertTrue(Ui.waitFor(() -> authorList.getAdapter() != null && authorList.getAdapter().getItemCount() == 1));
        author.finish();
        // The author screen sets result 123 when it finishes. Passing that result back makes the
        // related screen restart playback of its video.
        assertEquals(123, shadowOf(author).getResultCode());

        shadowOf(activity).receiveResult(started.intent, 123, shadowOf(author).getResultIntent());
        assertTrue(Ui.waitFor(() -> PlayerManager.getInstance() != null && PlayerManager.getInstance().isPlaying()));
    }

    /**
     * Returns the player view of a row, found by its id inside the row.
     */
    private static BaseVideoView player(View row) {
        return row.findViewById(R.id.playView);
    }

    @Test
    @Config(qualifiers = "h350dp")
    public void scrollingBackPausesTheVideoLeavingAtTheBottom() {
        RelatedVideoActivity activity = open(video("v1"), false);
        RecyclerView list = activity.findViewById(R.id.ry);
        assertTrue(Ui.waitFor(() -> list.getAdapter().getItemCount() == 4));
        // On a short screen the second video plays once scrolled to; scrolling back brings the
        // first one in partly while the second leaves to less than half its height.
        list.smoothScrollBy(0, 300);
        assertTrue(Ui.waitFor(() -> list.getChildCount() > 1 && player(list.getChildAt(1)).isPlaying()));
        BaseVideoView second = player(list.getChildAt(1));
        // Scrolling back by 125 leaves less than half of the second player's height on screen, and
        // that alone must pause it.
        list.smoothScrollBy(0, -125);
        Ui.settle();
        assertFalse(second.isPlaying());
    }

    @Test
    public void likeAndCommentReachEveryRowOfTheVideo() {
        RelatedVideoActivity activity = open(video("v2"), false);
        RecyclerView list = activity.findViewById(R.id.ry);
        // v2 has two related rows.
        assertTrue(Ui.waitFor(() -> list.getAdapter().getItemCount() == 3));
        View row = list.getChildAt(0);
        TextView likes = row.findViewById(R.id.tv_like_count);
        String before = likes.getText().toString();
        // One like tap raises the count from "0" to "1". The waits check that both the text and
        // the ListVideo's like field are updated.
        row.findViewById(R.id.img_like).performClick();
        assertTrue(Ui.waitFor(() -> !before.equals(likes.getText().toString())));
        assertEquals("1", likes.getText().toString());
        assertEquals("1", ((ListVideo) ((VideoItemViewHolder) list.getChildViewHolder(row)).video).like);

        // A BaseCommentSuccess for v2 posted on the RxBus sets the comment count of the matching
        // row to "1".
        RxBus.EventBus.getInstance().post(new BaseCommentSuccess("v2"));
        Ui.idle();
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tv_video_comment)).getText().toString());

        // Sharing starts a chooser through the application. The text of the wrapped EXTRA_INTENT
        // must carry the video's path.
        row.findViewById(R.id.img_share_more).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("video/v2"));
    }
}
