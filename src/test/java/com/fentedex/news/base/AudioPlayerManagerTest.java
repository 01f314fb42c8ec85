/*
 * Checks the shared AudioPlayerManager. connect must hand out the one player it creates and
 * announce it on RxBus, and playlists must be settable, appendable and replaceable while playing.
 * Each test article registers 60 seconds of media with ShadowMediaPlayer, so the player can
 * prepare that URL without a real stream. The manager is a singleton, so tearDown releases it
 * after every test.
 */
package com.fentedex.news.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.listening.AudioPlayEvent;
import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.listening.ListenPlayerEvent;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.util.RxBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shared audio player: connect hands it out once made; playlists replace or append. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerManagerTest {
    @After
    public void tearDown() {
        // Both tests start from the singleton, and the first expects no player yet, so each test
        // ends by releasing it.
        AudioPlayerManager.getInstance().release();
    }

    private static ListArticle article(String id) {
        ListArticle article = new ListArticle();
        article.id = id;
        article.audioVO = new AudioVO();
        article.audioVO.audioUrl = "http://127.0.0.1:18089/audio/" + id + ".mp3";
        // MediaInfo(60000, 0) registers a 60,000 ms duration and a 0 ms preparation delay for this
        // URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(article.audioVO.audioUrl),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        return article;
    }

    @Test
    public void connectDeliversOnePlayerAndAnnouncesIt() {
        List<Object> events = new ArrayList<>();
        // The subscription comes before connect so the announcement is caught when it is posted.
        RxBus.EventBus.getInstance().toObservable(Object.class).subscribe(events::add);
        AudioPlayerManager manager = AudioPlayerManager.getInstance();
        assertNull(manager.player);
        List<AudioPlayer> delivered = new ArrayList<>();
        manager.connect(delivered::add);
        manager.setStateCallback(delivered::add);

        // setStateCallback also delivered the already existing player at once. That makes two
        // deliveries but a single instance, which is manager.player.
        assertEquals(2, delivered.size());
        assertSame(manager.player, delivered.get(0));
        assertSame(manager.player, delivered.get(1));
        // Only one bus event across both calls, so the second delivery did not announce again.
        assertEquals(1, events.size());
        assertEquals(2, ((AudioPlayEvent) events.get(0)).type);
    }

    @Test
    public void playsTheCurrentArticleAndAppendsOrReplaces() {
        List<ListenPlayerEvent> tracks = new ArrayList<>();
        RxBus.EventBus.getInstance().toObservable(ListenPlayerEvent.class).subscribe(tracks::add);
        AudioPlayerManager.getInstance().connect(player -> {
            player.setPlayList("list", article("a"));
            // The assertion below expects two entries after this call, so the repeated "a" ends up
            // only once.
            player.setPlayList("list", Arrays.asList(article("a"), article("b")), false);
            player.setCurrentIndex(1);
            player.play();
        });
        // Drains the main looper so that work posted there during connect or play has run before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        AudioPlayer player = AudioPlayerManager.getInstance().player;
        assertTrue(player.isPlaying());
        assertEquals("b", player.getCurrentId());
        assertEquals(2, player.getPlaylist().size());
        // The first track event names the article that started playing, index 1 of the list.
        assertEquals("b", tracks.get(0).contentId);

        // A new list without the playing article stops it and tells the lists which one stopped.
        player.setPlayList("other", Arrays.asList(article("c")), true);
        assertEquals(1, player.getPlaylist().size());
        assertEquals("c", player.getCurrentId());
        assertTrue(!player.isPlaying());
        // The second event reports "b", the article that was playing before the replacement list.
        assertEquals("b", tracks.get(1).stoppedId);
    }
}
