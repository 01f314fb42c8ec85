/*
 * Drives the channel-adjust screen under Robolectric and checks what it does to the static channel
 * list that ChannelItem holds and ChannelDefaults saves and loads. Each test first resets the
 * saved channels and the chosen index, then reads the default list, so expected positions can be
 * worked out from its size and order. The tests hide and re-add a channel in edit mode, tap a row
 * to pick a channel, and call the adapter's move method directly. They then check the row count,
 * the stored order and flags, and the result code the screen sets when closed, tapped or backed
 * out of.
 */
package com.fentedex.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedex.news.activity.TabAdjustActivity;
import com.fentedex.news.channel.ChannelDefaults;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.transsnet.news.more.ng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Adjust channels: hide, add, reorder, pick; the list is saved and the result tells NewsFragment. */
@RunWith(RobolectricTestRunner.class)
public class ChannelAdjustTest {
    /**
     * The default channels for the test application, read after the reset; its size n fixes every
     * expected row count and position below.
     */
    private List<ChannelData> defaults;

    @Before
    public void setUp() {
        // The saved channels and the chosen index are static state that outlives a test, so both
        // are reset before each one.
        ChannelDefaults.reset();
        ChannelItem.setChosenChannel(0);
        defaults = ChannelDefaults.getDefaultChannels(RuntimeEnvironment.getApplication());
    }

    /**
     * Adapter rows sit one place after their channel index, because the unchanged screen has one
     * extra row. The tap test proves this: row 3 picks channel 2.
     */
    private static View row(RecyclerView list, int position) {
        // A fixed 1080x5000 measure and layout binds the rows, so findViewHolderForAdapterPosition
        // returns a holder instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void hiddenChannelIsSavedAndAddedBack() {
        TabAdjustActivity activity = Robolectric.buildActivity(TabAdjustActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.tab_recycler);
        int n = defaults.size();
        assertEquals(n + 1, list.getAdapter().getItemCount());

        activity.findViewById(R.id.edit_channel).performClick();
        // The remove buttons only work after edit mode is turned on, so the click order matters;
        // row 2 is channel index 1.
        row(list, 2).findViewById(R.id.remove_channel).performClick();
        Feed.idle();
        // all shown channels but one, then the "more channels" header and the hidden one
        assertEquals(n + 2, list.getAdapter().getItemCount());
        // The hidden channel moves to the end of the stored list, index n-1, with show set to
        // false.
        ChannelData hidden = ChannelItem.getChannelItems().get(n - 1);
        assertEquals("headline", hidden.channelId);
        assertFalse(hidden.show);
        // The header comes right after the n-1 shown rows and the leading row, at position n, and
        // the hidden channel sits at n+1.
        android.widget.TextView header = row(list, n).findViewById(R.id.tap_edit);
        assertEquals(activity.getString(R.string.more_channels), header.getText().toString());
        assertEquals("Headlines", ((android.widget.TextView) row(list, n + 1).findViewById(R.id.channel_name)).getText());

        activity.findViewById(R.id.tab_close).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The list is saved asynchronously, so the test polls until loadChannels returns something
        // before checking the saved flag.
        assertTrue(Feed.waitFor(() -> !ChannelDefaults.loadChannels().isEmpty()));
        assertFalse(ChannelDefaults.loadChannels().get(n - 1).show);

        // a new screen starts from the saved list; adding the channel back drops the header
        TabAdjustActivity again = Robolectric.buildActivity(TabAdjustActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.tab_recycler);
        // The fresh screen built from the saved list again puts the hidden channel at row n+1; its
        // add button restores show and the count falls back to n+1.
        row(list2, n + 1).findViewById(R.id.add_channel).performClick();
        Feed.idle();
        assertEquals(n + 1, list2.getAdapter().getItemCount());
        assertTrue(ChannelItem.getChannelItems().get(n - 1).show);
    }

    @Test
    public void unchangedListAnswers200AndTapPicksChannel() {
        TabAdjustActivity activity = Robolectric.buildActivity(TabAdjustActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.tab_recycler);
        // Row 3 maps to channel 2. With no edits, the screen answers with the custom code 200
        // instead of RESULT_OK and finishes.
        row(list, 3).performClick();
        assertEquals(2, ChannelItem.getChosenChannel());
        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dragMovesChannelButNotOntoLockedOne() {
        TabAdjustActivity activity = Robolectric.buildActivity(TabAdjustActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.tab_recycler);
        ChannelAdapter adapter = (ChannelAdapter) list.getAdapter();
        // Moves use adapter positions, so moving 2 to 3 swaps channel indexes 1 and 2 in the
        // stored list.
        adapter.onItemMove(2, 3);
        assertEquals(defaults.get(2).channelId, ChannelItem.getChannelItems().get(1).channelId);
        assertEquals(defaults.get(1).channelId, ChannelItem.getChannelItems().get(2).channelId);
        adapter.onItemMove(2, 1); // for_you is locked
        // Moving onto row 1 targets channel 0, which keeps its place.
        assertEquals(defaults.get(0).channelId, ChannelItem.getChannelItems().get(0).channelId);

        // A reordered list makes back press answer RESULT_OK, as closing does after a hide.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
