/*
 * Checks how NewsFragment turns ChannelItem's channel list into ViewPager pages and tabs on a real
 * MainActivity. setUp resets the channel defaults and picks channel 0 before building the
 * activity, so each test starts from the default channel order. The tests compare page and tab
 * counts with ChannelItem.getChannelItems() and move between pages by channel id or tab click.
 * They also mimic a return from channel adjusting by editing the list and calling
 * onActivityResult.
 */
package com.fentedex.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.channel.ChannelDefaults;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.fragment.FollowRecommendFragment;
import com.fentedex.news.fragment.NewsFragment;
import com.fentedex.standin.StandInServer;
import com.transsnet.news.more.ng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The news home: one page per shown channel, tabs, jumping to a channel, rebuilding after adjusting. */
@RunWith(RobolectricTestRunner.class)
public class NewsHomeTest {
    private MainActivity main;
    private NewsFragment news;
    private ViewPager pager;

    @Before
    public void setUp() {
        StandInServer.ensureStarted();
        ChannelDefaults.reset();
        ChannelItem.setChosenChannel(0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Feed.idle();
        news = (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_contents);
        pager = news.getView().findViewById(R.id.news_content);
    }

    private Fragment page(int i) {
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
    }

    @Test
    public void pagesTabsAndJumps() {
        List<ChannelData> channels = ChannelItem.getChannelItems();
        // With the default channels, the page count and the tab count both equal the channel list
        // size.
        assertEquals(channels.size(), pager.getAdapter().getCount());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) news.getView().findViewById(R.id.tabLayout)).getChildAt(0);
        assertEquals(channels.size(), tabs.getChildCount());
        assertEquals(0, pager.getCurrentItem()); // for_you
        assertTrue(page(0) instanceof ArticleListFragment);
        int topic = channels.indexOf(channelOf("topic"));
        assertTrue(page(topic) instanceof FollowRecommendFragment);

        news.selectPageByChannelId("headline");
        // Selecting headline moves the pager to page 1, and a tab click both moves the pager and
        // marks that tab selected.
        assertEquals(1, pager.getCurrentItem());
        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(3).isSelected());
    }

    @Test
    public void adjustedChannelsRebuildPages() {
        ChannelItem.getChannelItems().get(1).show = false; // what TabAdjustActivity leaves behind
        ChannelItem.setChosenChannel(2);
        // Request code 1000 with RESULT_OK makes the fragment rebuild its pages from the edited
        // list.
        news.onActivityResult(1000, Activity.RESULT_OK, null);
        Feed.idle();
        // The hidden channel stays in getChannelItems, so the page count is the list size minus
        // one; for example, ten channels with one hidden give nine pages.
        int shown = ChannelItem.getChannelItems().size() - 1;
        assertEquals(shown, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // The hidden channel was at index 1, before topic, so topic's page index is its list index
        // minus one.
        int topic = ChannelItem.getChannelItems().indexOf(channelOf("topic")) - 1;
        assertTrue(page(topic) instanceof FollowRecommendFragment);
    }

    private static ChannelData channelOf(String id) {
        // A missing id throws an AssertionError carrying that id, so the failure names the
        // channel.
        for (ChannelData c : ChannelItem.getChannelItems()) if (id.equals(c.channelId)) return c;
        throw new AssertionError(id);
    }
}
