package com.fentedex.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.channel.ChannelDefaults;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.fragment.NewsFragment;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.standin.StandInServer;
import com.transsnet.news.more.ng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A channel's list from the stand-in server: rows, cards, paging, removal, counters from other screens. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {
    private MainActivity main;
    private RecyclerView list;
    private ArticleListContract.ArticleListPresenter presenter;

    @Before
    public void setUp() {
        StandInServer.ensureStarted();
        ChannelDefaults.reset();
        ChannelItem.setChosenChannel(0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Feed.idle();
        NewsFragment news = (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_contents);
        ViewPager pager = news.getView().findViewById(R.id.news_content);
        ArticleListFragment page = (ArticleListFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        list = page.getView().findViewById(R.id.article_recycler);
        presenter = ((ArticleListAdapter) list.getAdapter()).presenter;
        assertTrue(Feed.waitFor(() -> indexOf("a1") >= 0));
    }

    private int indexOf(String id) {
        for (int i = 0; i < presenter.getItemCount(); i++) {
            if (id.equals(presenter.getData(i).getId())) return i;
        }
        return -1;
    }

    private View row(int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void forYouShowsHeadlinesCardsAndFooter() {
        assertEquals(-11, presenter.getItemViewType(0));
        assertEquals(-2, presenter.getItemViewType(presenter.getItemCount() - 1));
        View card = row(indexOf("a1"));
        assertEquals("Senate passes the new budget a", ((android.widget.TextView) card.findViewById(R.id.news_title_view)).getText().toString().substring(0, 30));

        card.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("a1", detail.getStringExtra("key_news_id"));
        assertEquals("for_you", detail.getStringExtra("channel_id"));
        assertTrue(((ListArticle) presenter.getData(indexOf("a1"))).isClicked);
    }
}
