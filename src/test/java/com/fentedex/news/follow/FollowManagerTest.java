/*
 * Checks FollowManager.toggleFollow and its badge run against the server from
 * StandInServer.ensureStarted. The tests watch four outputs: the callback, FollowStore, events on
 * the RxBus event bus, and activities or toasts started from the application. setUp clears the
 * store and subscribes to every bus event, and tearDown disposes that subscription. Each toggle
 * waits until the callback reports, so results gain one entry per toggle: true or false for a
 * changed state, and null for a failure.
 */
package com.fentedex.news.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.detailmore.FirstFollowActivity;
import com.fentedex.news.event.BadgeEvent;
import com.fentedex.news.follow.event.FollowEvent;
import com.fentedex.news.store.FollowStore;
import com.fentedex.news.util.RxBus;
import com.fentedex.standin.StandInServer;
import com.transsnet.news.more.ng.R;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Following a label through FollowManager: server, store, events, first-follow screen, badge. */
@RunWith(RobolectricTestRunner.class)
public class FollowManagerTest {
    private final List<Object> events = new ArrayList<>();
    private final List<Boolean> results = new ArrayList<>();
    private Disposable subscription;

    @Before
    public void setUp() {
        StandInServer.ensureStarted();
        FollowStore.clear();
        // Subscribing to Object.class catches every posted event, whatever its type.
        subscription = RxBus.EventBus.getInstance().toObservable(Object.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        // Without disposing, the bus would keep adding to this test's list after the test ends.
        subscription.dispose();
    }

    private FollowManager.FollowCallback callback() {
        return new FollowManager.FollowCallback() {
            @Override
            public void onFollowChanged(boolean isFollowed) {
                results.add(isFollowed);
            }

            @Override
            public void onFailure() {
                results.add(null);
            }
        };
    }

    private void toggle(FollowLabelData label) {
        // Recording the size before the call ties the wait to a result that arrives after this
        // toggle.
        int before = results.size();
        FollowManager.getInstance().toggleFollow(label, callback());
        assertTrue(Ui.waitFor(() -> results.size() > before));
    }

    @Test
    public void followThenUnfollowUpdatesStoreAndPostsEvents() {
        Application app = RuntimeEnvironment.getApplication();
        FollowLabelData topic = Ui.label("tp_tech", "Tag");
        toggle(topic);
        assertEquals(Boolean.TRUE, results.get(0));
        assertTrue(topic.isFollowed());
        assertTrue(FollowStore.getAll().contains(topic));
        // The last event must be a FollowEvent carrying the very label object passed in, compared
        // by reference.
        assertTrue(((FollowEvent) events.get(events.size() - 1)).label == topic);
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals(FirstFollowActivity.class.getName(), first.getComponent().getClassName());
        // The first-follow screen is started from the application, and a start outside an activity
        // needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((first.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        FollowLabelData author = Ui.label("au5", "NewsSource");
        toggle(author);
        // The second follow starts no screen; instead, a toast shows the formatted string with
        // au5.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.s_will_recommended_more, "au5"), ShadowToast.getTextOfLatestToast());

        toggle(topic);
        assertEquals(Boolean.FALSE, results.get(2));
        assertFalse(FollowStore.getAll().contains(topic));
        // Once the topic is unfollowed, only the author is left in the store; the last toggle
        // unfollows the author too.
        assertEquals(1, FollowStore.getAll().size());
        toggle(author);
    }

    @Test
    public void refusedOrIncompleteToggleChangesNothing() {
        FollowLabelData unknown = Ui.label("no_such_label", "Tag");
        // An id the server refuses ends in onFailure, recorded as null, and changes neither the
        // label, the store nor the bus.
        toggle(unknown);
        assertNull(results.get(0));
        assertFalse(unknown.isFollowed());
        assertTrue(FollowStore.getAll().isEmpty());
        assertTrue(events.isEmpty());

        // An empty id and a null type each end in onFailure as well, as results 1 and 2 show.
        toggle(Ui.label("", "Tag"));
        toggle(Ui.label("tp_tech", null));
        assertNull(results.get(1));
        assertNull(results.get(2));
    }

    @Test
    public void badgeNeedsFiveFollows() {
        for (int i = 0; i < 4; i++) {
            FollowStore.add(Ui.label("l" + i, "Tag"));
        }
        // run() with four follows in the store posts nothing; after a fifth, it posts a BadgeEvent
        // labelled 9+.
        FollowManager.getInstance().run();
        assertTrue(events.isEmpty());
        FollowStore.add(Ui.label("l4", "Tag"));
        FollowManager.getInstance().run();
        assertEquals("9+", ((BadgeEvent) events.get(0)).label);
    }
}
