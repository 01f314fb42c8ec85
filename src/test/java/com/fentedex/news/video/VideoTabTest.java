/*
 * Checks the video tab of MainActivity from start to end. Selecting tab_video shows
 * VideosFragment, and the ViewPager inside it holds one TabVideoListFragment page per channel. The
 * test then scrolls to load more, taps the tab again to refresh, switches pages, and leaves and
 * returns to test auto-play. Rows are read through the RecyclerView of each page and the video
 * bound to its first view holder. Auto-play is also checked against the autoplay_non_wifi
 * preference, which is read when the tab is shown again.
 */
package com.fentedex.news.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.follow.Ui;
import com.fentedex.news.util.prefs.AppPreferences;
import com.fentedex.news.video.list.VideoItemViewHolder;
import com.fentedex.news.video.ui.TabVideoListFragment;
import com.fentedex.news.video.ui.VideosFragment;
import com.fentedex.standin.StandInServer;
import com.news.player.manager.PlayerManager;
import com.transsnet.news.more.ng.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video tab of the main screen: a page per channel, paging, re-tap refresh, switching, auto-play. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    /**
     * Each channel page keeps its list under the id ry.
     */
    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.ry);
    }

    /**
     * Returns the video bound at adapter position 0, or null while that row is not laid out. The
     * refresh check compares this object by identity.
     */
    private static Object row(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : ((VideoItemViewHolder) holder).video;
    }

    @Test
    public void videoTabShowsChannelPagesThatLoadPageAndRefresh() {
        StandInServer.ensureStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.idle();
        main.bottomNavigation.setSelectedItemId(R.id.tab_video);
        Ui.idle();
        VideosFragment tab = null;
        // The fragment manager may hold more than one fragment, so it is scanned for the
        // VideosFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideosFragment) {
                tab = (VideosFragment) f;
            }
        }
        List<Fragment> pages = tab.getChildFragmentManager().getFragments();
        // Three channel pages are expected. The ViewPager keeps the second page alive next to the
        // first, so its list loads as well.
        assertEquals(3, pages.size());
        assertTrue(pages.get(0) instanceof TabVideoListFragment);
        // "for_you" answers 3 videos a request, "football" 2.
        RecyclerView first = list(pages.get(0));
        assertTrue(Ui.waitFor(() -> first.getAdapter().getItemCount() >= 3));
        assertTrue(Ui.waitFor(() -> list(pages.get(1)).getAdapter().getItemCount() >= 2));
        Ui.settle();
        int shown = first.getAdapter().getItemCount();
        // Scrolling to two rows before the end starts the next page. A "for_you" request adds 3,
        // so the count must reach shown + 3.
        first.scrollToPosition(shown - 2);
        assertTrue(Ui.waitFor(() -> first.getAdapter().getItemCount() >= shown + 3));

        // Tapping the tab again refreshes: the list starts over with new rows.
        Object top = row(first);
        // Selecting the tab that is already selected refreshes the shown page, so the first row
        // becomes a new object.
        main.bottomNavigation.setSelectedItemId(R.id.tab_video);
        assertTrue(Ui.waitFor(() -> row(first) != top));

        // onTabSelect moves the ViewPager straight to page 2.
        tab.onTabSelect(2);
        assertEquals(2, ((ViewPager) tab.getView().findViewById(R.id.viewPager)).getCurrentItem());

        // Coming back to the tab auto-plays the first video of the page shown; leaving lets it go.
        main.bottomNavigation.setSelectedItemId(R.id.tab_news);
        Ui.idle();
        main.bottomNavigation.setSelectedItemId(R.id.tab_video);
        assertTrue(Ui.waitFor(() -> PlayerManager.getInstance().isPlaying()));
        main.bottomNavigation.setSelectedItemId(R.id.tab_news);
        Ui.idle();
        // Leaving for the news tab stops playback.
        assertFalse(PlayerManager.getInstance().isPlaying());

        // With auto-play on mobile data switched off, the (mobile) network starts nothing.
        AppPreferences.getPreferences().edit().putBoolean("autoplay_non_wifi", false).apply();
        // With autoplay_non_wifi false and the test network on mobile data, returning to the tab
        // must start nothing.
        main.bottomNavigation.setSelectedItemId(R.id.tab_video);
        Ui.settle();
        assertFalse(PlayerManager.getInstance().isPlaying());
    }
}
