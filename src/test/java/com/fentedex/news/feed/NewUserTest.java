/*
 * Drives MainActivity through Robolectric to check what a first-time user sees in the news lists.
 * A static block installs a JVM-wide ProxySelector that, while serverDown is set, answers every
 * select call with a local port that has nothing listening. This lets the first-start test make
 * the server unreachable and then reachable again. launch() builds a new main screen, and open()
 * switches its NewsFragment to a channel and returns that channel's ArticleListFragment. ids()
 * then reads article ids from the list's presenter by position.
 */
package com.fentedex.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedex.news.activity.FollowExploreActivity;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.channel.ChannelDefaults;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.follow.FollowManager;
import com.fentedex.news.follow.Ui;
import com.fentedex.news.fragment.ArticleListFragment;
import com.fentedex.news.fragment.NewsFragment;
import com.fentedex.news.store.FollowStore;
import com.fentedex.standin.StandInServer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.transsnet.news.more.ng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/** What a new user meets: the for_you list on a first start without the server, the Following channel. */
@RunWith(RobolectricTestRunner.class)
public class NewUserTest {
    /** While set, the app's connections all go to a closed port, as when the server can't be reached. */
    private static volatile boolean serverDown;

    static {
        // Binding to port 0 takes a free loopback port. The try closes the socket right after the
        // port is read, which leaves a port with no listener, so connections through this proxy
        // are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Proxy closed = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), socket.getLocalPort()));
            // The previous default is kept so that, with serverDown false, proxy choice falls back
            // to it unchanged.
            ProxySelector direct = ProxySelector.getDefault();
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    // serverDown is volatile because select runs on the thread that opens the
                    // connection, not on the test thread.
                    return serverDown ? List.of(closed) : direct.select(uri);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
        } catch (IOException e) {
            // Rethrowing turns a failed bind into an ExceptionInInitializerError, so the class
            // fails instead of running without the proxy.
            throw new IllegalStateException(e);
        }
    }

    private MainActivity main;

    @Before
    public void setUp() {
        // Resetting the channel defaults and choosing channel 0 before each test makes every new
        // MainActivity start from the same channel state, whatever an earlier test changed.
        StandInServer.ensureStarted();
        ChannelDefaults.reset();
        ChannelItem.setChosenChannel(0);
    }

    private NewsFragment launch() {
        // Each launch builds a new MainActivity. main keeps the latest one, which later checks use
        // for strings and started intents.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Feed.idle();
        return (NewsFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_contents);
    }

    /** Shows the channel's page. */
    private static ArticleListFragment open(NewsFragment news, String channelId) {
        news.selectPageByChannelId(channelId);
        Feed.idle();
        ViewPager pager = news.getView().findViewById(R.id.news_content);
        return (ArticleListFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static RecyclerView list(ArticleListFragment page) {
        return page.getView().findViewById(R.id.article_recycler);
    }

    /** The ids of the article rows by position (null for other rows). */
    private static List<String> ids(RecyclerView list) {
        ArticleListContract.ArticleListPresenter presenter = ((ArticleListAdapter) list.getAdapter()).presenter;
        List<String> ids = new ArrayList<>();
        // Non-article rows give null, so list positions match adapter positions and indexOf can
        // find a row to lay out.
        for (int i = 0; i < presenter.getItemCount(); i++) ids.add(presenter.getData(i) instanceof ListArticle ? presenter.getData(i).getId() : null);
        return ids;
    }

    @Test
    public void firstStartWithoutTheServerShowsTheBundledArticles() {
        // With the proxy refusing every connection, the first for_you load must fall back to
        // bundled1 to bundled3.
        serverDown = true;
        ArticleListFragment first = open(launch(), "for_you");
        assertTrue(Feed.waitFor(() -> ids(list(first)).containsAll(List.of("bundled1", "bundled2", "bundled3"))));
        assertEquals(View.GONE, first.getView().findViewById(R.id.loading_view_list).getVisibility()); // not the error page

        // With serverDown cleared and a fresh MainActivity, the same channel must show an article
        // whose id is not bundled; null ids are skipped because they are non-article rows.
        serverDown = false;
        RecyclerView later = list(open(launch(), "for_you"));
        assertTrue(Feed.waitFor(() -> ids(later).stream().anyMatch(id -> id != null && !id.startsWith("bundled")))); // the server's articles
    }

    @Test
    public void followingChannelListsWhatTheUserFollows() {
        NewsFragment news = launch();
        assertTrue(Ui.showsText(news.getView().findViewById(R.id.tabLayout), "Following"));

        // the user unfollows what the account follows (the main screen has synced it)
        assertTrue(Feed.waitFor(() -> !FollowStore.getFollowed().isEmpty()));
        // A null callback is passed; only the store is watched for the result.
        for (FollowLabelData label : FollowStore.getFollowed()) FollowManager.getInstance().toggleFollow(label, null);
        assertTrue(Feed.waitFor(() -> FollowStore.getFollowed().isEmpty()));
        // With nothing followed, a pull on the follow channel must show the follow_more_topics
        // text in the loading view, and a tap on that view starts FollowExploreActivity.
        ArticleListFragment following = open(news, "follow");
        ((SmartRefreshLayout) following.getView().findViewById(R.id.refresh_article_list)).autoRefresh();
        View empty = following.getView().findViewById(R.id.loading_view_list);
        assertTrue(Feed.waitFor(() -> Ui.showsText(empty, main.getString(R.string.follow_more_topics))));
        empty.performClick();
        assertEquals(FollowExploreActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // follows an author from a football card (f1 by au4), then pulls the Following list
        RecyclerView football = list(open(news, "football"));
        assertTrue(Feed.waitFor(() -> ids(football).contains("f1")));
        // indexOf gives f1's adapter position, which Feed.laidOut uses to reach that row's view
        // and tap its follow_button.
        Feed.laidOut(football, ids(football).indexOf("f1")).findViewById(R.id.follow_button).performClick();
        assertTrue(Feed.waitFor(() -> FollowStore.getFollowed().stream().anyMatch(l -> "au4".equals(l.id))));
        open(news, "follow");
        ((SmartRefreshLayout) following.getView().findViewById(R.id.refresh_article_list)).autoRefresh();
        // The following fragment captured earlier is refreshed again, so its list must now hold f1
        // to f4.
        assertTrue(Feed.waitFor(() -> ids(list(following)).containsAll(List.of("f1", "f2", "f3", "f4"))));
    }
}
