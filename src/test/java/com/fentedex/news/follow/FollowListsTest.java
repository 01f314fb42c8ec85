/*
 * Checks the follow-label list fragments: the two child lists of FollowRecommendFragment, the
 * paging and follow marks of RankingTopicsFragment, and the empty page of FollowTopicsFragment. It
 * also checks what both channel fragments do when their first reply lands while they sit behind
 * another fragment. Each page is passed to Ui.host and then read back through its RecyclerView's
 * FollowLabelAdapter items, whose isFollowed state the tests check. Follow state lives in
 * FollowStore, which several tests clear first so that marks come only from what the test adds or
 * what a follow sync sets.
 */
package com.fentedex.news.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.fragment.FollowLabelAdapter;
import com.fentedex.news.fragment.FollowRecommendFragment;
import com.fentedex.news.fragment.FollowTopicsFragment;
import com.fentedex.news.fragment.RankingTopicsFragment;
import com.fentedex.news.store.FollowStore;
import com.fentedex.standin.StandInServer;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.transsnet.news.more.ng.R;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The follow-label lists: the topic channel page, paging a channel's labels, empty lists, follow sync. */
@RunWith(RobolectricTestRunner.class)
public class FollowListsTest {
    private static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.list);
    }

    private static FollowLabelData item(RecyclerView list, int position) {
        // Reads the adapter's own items, so isFollowed reflects what the list holds rather than a
        // copy made by the test.
        return ((FollowLabelAdapter) list.getAdapter()).items.get(position);
    }

    private static ChannelData channel(String id) {
        ChannelData channel = new ChannelData();
        channel.channelId = id;
        channel.channelName = id;
        return channel;
    }

    @Test
    public void topicPageListsRecommendedAndPopularAndFollowsFromARow() {
        FollowStore.clear();
        Fragment page = Ui.host(FollowRecommendFragment.newInstance("Follow"));
        // The child fragments come in order: index 0 is the recommended list and index 1 the
        // popular one.
        List<Fragment> pages = page.getChildFragmentManager().getFragments();
        RecyclerView recommended = list(pages.get(0));
        RecyclerView popular = list(pages.get(1));
        assertTrue(Ui.waitFor(() -> recommended.getAdapter().getItemCount() > 0 && popular.getAdapter().getItemCount() > 0));
        // The title passed to newInstance is shown in the first child's tv_title.
        assertEquals("Follow", ((TextView) pages.get(0).getView().findViewById(R.id.tv_title)).getText().toString());

        // The stand-in account already follows some popular labels: take the first one it does not.
        int row = 0;
        while (item(popular, row).isFollowed()) {
            row++;
        }
        FollowLabelData first = item(popular, row);
        // findViewHolderForAdapterPosition returns null for unbound rows, so the chosen row must
        // be one the list has laid out.
        View button = popular.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.follow_button);
        button.performClick();
        assertTrue(Ui.waitFor(() -> FollowStore.getAll().contains(first)));
        // Every list showing the label takes the new state.
        for (int i = 0; i < recommended.getAdapter().getItemCount(); i++) {
            if (item(recommended, i).id.equals(first.id)) {
                assertTrue(item(recommended, i).isFollowed());
            }
        }
        button.performClick();
        assertTrue(Ui.waitFor(() -> !FollowStore.getAll().contains(first)));
    }

    @Test
    public void channelLabelsPageUntilNoneAreLeft() {
        RankingTopicsFragment page = Ui.host(RankingTopicsFragment.newInstance(channel("entertainment")));
        RecyclerView labels = list(page);
        RefreshLayout layout = page.getView().findViewById(R.id.smartRefreshLayout);
        // The first page holds 20 labels. One load-more adds two, giving 22, and the last of them,
        // at index 21, is tp_ent20.
        assertTrue(Ui.waitFor(() -> labels.getAdapter().getItemCount() == 20));
        page.onLoadMore(layout);
        assertTrue(Ui.waitFor(() -> labels.getAdapter().getItemCount() == 22));
        assertEquals("tp_ent20", item(labels, 21).id);
        // A further load-more brings nothing new, so the count stays at 22.
        page.onLoadMore(layout);
        Ui.settle();
        assertEquals(22, labels.getAdapter().getItemCount());
    }

    @Test
    public void channelLabelsAreMarkedFromTheStoreAndTheFollowSync() {
        FollowStore.clear();
        // Seeds the store with lg_npfl before the page loads, so that label's mark can only come
        // from the store.
        FollowStore.add(Ui.label("lg_npfl", "Tag"));
        RankingTopicsFragment page = Ui.host(RankingTopicsFragment.newInstance(channel("football")));
        RecyclerView labels = list(page);
        assertTrue(Ui.waitFor(() -> labels.getAdapter().getItemCount() == 5));
        // Labels the store follows are marked; tm_ars is followed nowhere.
        for (int i = 0; i < 5; i++) {
            if (item(labels, i).id.equals("lg_npfl")) {
                assertTrue(item(labels, i).isFollowed());
            } else if (item(labels, i).id.equals("tm_ars")) {
                assertFalse(item(labels, i).isFollowed());
            }
        }

        // The main screen's follow sync replaces the store (the account follows lg_epl, not lg_npfl)
        // and the page re-marks its labels from it.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Launching MainActivity runs the follow sync, after which the page must show lg_epl
        // followed and lg_npfl not.
        assertTrue(Ui.waitFor(() -> followed(labels, "lg_epl") && !followed(labels, "lg_npfl")));
    }

    /**
     * Returns false both for an id missing from the list and for an unfollowed one, so a true
     * result also proves the label is present.
     */
    private static boolean followed(RecyclerView list, String id) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (item(list, i).id.equals(id)) {
                return item(list, i).isFollowed();
            }
        }
        return false;
    }

    @Test
    public void channelWithoutLabelsShowsTheEmptyPage() {
        FollowTopicsFragment page = Ui.host(FollowTopicsFragment.newInstance(channel("nothing_here")));
        String empty = page.getString(R.string.no_related_content);
        assertTrue(Ui.waitFor(() -> Ui.showsText(page.getView(), empty)));
    }

    @Test
    public void repliesLandingWhileThePageIsOnTheBackStackAreDroppedAndReloaded() {
        StandInServer.ensureStarted();
        // RxJava sends errors it cannot deliver to this global handler; collecting them makes a
        // reply that lands on a hidden page show up as a failure.
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            for (Fragment page : new Fragment[] {RankingTopicsFragment.newInstance(channel("entertainment")),
                    FollowTopicsFragment.newInstance(channel("entertainment"))}) {
                // Another screen covers the page before its first reply lands.
                FragmentManager manager = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
                manager.beginTransaction().add(android.R.id.content, page).commitNow();
                // Replacing the page with a blank fragment on the back stack removes its view but
                // keeps the fragment for the later pop.
                manager.beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
                manager.executePendingTransactions();
                Ui.settle();
                // No error may reach the handler while the page is covered.
                assertTrue(errors.toString(), errors.isEmpty());
                manager.popBackStackImmediate();
                assertTrue(Ui.waitFor(() -> list(page).getAdapter().getItemCount() == 20));
            }
        } finally {
            // Setting null restores RxJava's default handling, so later tests don't add to this
            // list.
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}
