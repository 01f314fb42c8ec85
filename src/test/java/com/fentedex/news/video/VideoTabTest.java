package com.fentedex.news.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.fentedex.news.follow.Ui;
import com.fentedex.news.video.ui.TabVideoListFragment;
import com.fentedex.news.video.ui.VideosFragment;
import com.news.player.manager.PlayerManager;
import com.transsnet.news.more.ng.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video tab: a page per channel, first load with auto-play, paging, refresh, tab switch, pause. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {
    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.ry);
    }

    @Test
    public void channelPagesLoadPageRefreshAndSwitch() {
        VideosFragment tab = Ui.host(VideosFragment.newInstance());
        List<Fragment> pages = tab.getChildFragmentManager().getFragments();
        assertEquals(3, pages.size());
        assertTrue(pages.get(0) instanceof TabVideoListFragment);
        // "for_you" answers 3 videos a request; the second-to-last row on screen asks for the next 3.
        RecyclerView first = list(pages.get(0));
        assertTrue(Ui.waitFor(() -> first.getAdapter().getItemCount() == 6));
        assertTrue(Ui.waitFor(() -> list(pages.get(1)).getAdapter().getItemCount() == 4));
        // The first visible video starts by itself; leaving the screen pauses it.
        assertTrue(Ui.waitFor(() -> PlayerManager.getInstance() != null && PlayerManager.getInstance().isPlaying()));
        tab.onPause();
        assertFalse(PlayerManager.getInstance().isPlaying());

        first.scrollToPosition(5);
        assertTrue(Ui.waitFor(() -> first.getAdapter().getItemCount() == 9));

        // A refresh replaces the 9 rows with a new first page (3), which again brings the next 3.
        tab.refresh();
        assertTrue(Ui.waitFor(() -> first.getAdapter().getItemCount() == 6));

        tab.onTabSelect(2);
        assertEquals(2, ((ViewPager) tab.getView().findViewById(R.id.viewPager)).getCurrentItem());
    }
}
