/*
 * Checks the mini audio player driven by AudioPlayEvent posts on the RxBus. On the main screen,
 * the player view exists from the start, turns visible after an event with argument 1, and is
 * hidden once the video tab is selected. On the headline screen, an event with argument 2 leaves
 * the player uninflated, and only a following event with argument 1 inflates it and shows it.
 */
package com.fentedex.news.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.fentedex.news.activity.HeadlineActivity;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.listening.AudioPlayEvent;
import com.fentedex.news.listening.widget.AudioPlayerView;
import com.fentedex.news.util.RxBus;
import com.fentedex.standin.StandInServer;
import com.transsnet.news.more.ng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mini player: shown on the main and headline screens by play events, hidden on the video tab. */
@RunWith(RobolectricTestRunner.class)
public class ListeningTest {
    @Test
    public void playEventShowsMiniPlayerAndVideoTabHidesIt() {
        MainActivity main = Shell.main(new Intent()).get();
        assertNotNull(main.findViewById(R.id.listening_audio_player_view));
        RxBus.EventBus.getInstance().post(new AudioPlayEvent(1));
        // Shell.idle lets the bus delivery and its view updates run before visibility is read.
        Shell.idle();
        View player = main.findViewById(R.id.audio_player_cover);
        // The cover is looked up by id and its parent is taken as the player view, whose
        // visibility is what changes.
        AudioPlayerView view = (AudioPlayerView) player.getParent();
        assertEquals(View.VISIBLE, view.getVisibility());
        main.bottomNavigation.setSelectedItemId(R.id.tab_video);
        Shell.idle();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void headlineScreenInflatesPlayerOnlyOnStart() {
        StandInServer.ensureStarted();
        Intent intent = new Intent().putExtra("channel_id", "headline").putExtra("channel_name", "Headlines");
        HeadlineActivity headline = Robolectric.buildActivity(HeadlineActivity.class, intent).setup().get();
        RxBus.EventBus.getInstance().post(new AudioPlayEvent(2));
        Shell.idle();
        // After the event with argument 2 the cover view does not exist yet, so the player has not
        // been inflated.
        assertNull(headline.findViewById(R.id.audio_player_cover));
        RxBus.EventBus.getInstance().post(new AudioPlayEvent(1));
        Shell.idle();
        assertEquals(View.VISIBLE, ((View) headline.findViewById(R.id.audio_player_cover).getParent()).getVisibility());
    }
}
