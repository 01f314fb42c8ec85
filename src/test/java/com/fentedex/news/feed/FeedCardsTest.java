/*
 * Tests three adapters outside the home page: the headline chip adapter, the follow-label adapter
 * and the country list of the country picker. Each test hosts its adapter in a RecyclerView on a
 * plain FragmentActivity, or uses the picker's own list. The list is laid out at a fixed size so
 * view holders exist, then the test clicks rows or buttons. It checks the intents started, the
 * audio player's playlist and current item, the follow button's state, or the country stored in
 * AppInfo. Articles and labels are parsed from short JSON with unquoted keys, which Gson's default
 * lenient parsing accepts, so each case sets only the fields it uses.
 */
package com.fentedex.news.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentedex.news.activity.CountryManagerActivity;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.data.Country;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.fragment.FollowLabelAdapter;
import com.fentedex.news.listening.AudioPlayer;
import com.fentedex.news.listening.manager.AudioPlayerManager;
import com.fentedex.news.newsdetail.NewsDetailActivity;
import com.fentedex.news.specialtopic.SpecialTopicActivity;
import com.fentedex.standin.StandInServer;
import com.google.gson.Gson;
import com.transsnet.news.more.ng.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Cards and adapters outside the home page: headline chips, follow labels, countries. */
@RunWith(RobolectricTestRunner.class)
public class FeedCardsTest {
    /**
     * Appended inside an article's JSON, this marks the article as audio and gives it an audio URL
     * on the test server and an audioTime of 60.
     */
    private static final String AUDIO = ",isAudio:true,audioVO:{audioUrl:'http://127.0.0.1:18089/audio/a5.mp3',audioTime:60}";
    /**
     * A bare host activity, so the started intents come only from the adapter under test.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // The server answers the follow request and serves the audio file.
        StandInServer.ensureStarted();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private static ListArticle article(String json) {
        return new Gson().fromJson(json, ListArticle.class);
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        // The LinearLayoutManager is required; a RecyclerView without one lays out no children and
        // has no holders.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return lay(list);
    }

    private static RecyclerView lay(RecyclerView list) {
        // A 1080x3000 layout leaves room to bind every row these short lists hold.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    private View row(RecyclerView list, int position) {
        // Only works after lay, since holders exist only for laid-out rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void headlineChipsOpenArticlesTopicsAndPlayAudio() {
        HeadlineAdapter adapter = new HeadlineAdapter(activity, null);
        ListArticle plain = article("{id:h1,type:1,title:One}");
        ListArticle audio = article("{id:h2,type:1,title:Two" + AUDIO + "}");
        // The channel id passed here becomes part of the playlist name, HEADLINE_HORIZONTAL_LIST
        // followed by for_you.
        adapter.setArticles("for_you", new ArrayList<>(Arrays.asList(plain, audio,
                article("{id:h4,type:20,title:Topic,specialCoverageVO:{id:s1,tips:Coverage}}"))));
        RecyclerView list = show(adapter);

        // Tapping the plain chip opens the article with its id and playlist name and marks the
        // article as clicked.
        row(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("h1", detail.getStringExtra("key_news_id"));
        assertEquals("HEADLINE_HORIZONTAL_LISTfor_you", detail.getStringExtra("play_list_name"));
        assertTrue(plain.isClicked);

        // Row 2 is the type-20 article with a specialCoverageVO, which opens the topic screen
        // instead of the article.
        row(list, 2).performClick();
        assertEquals(SpecialTopicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Tapping the listening area of h2 both starts playback and opens its detail screen, as
        // the last assertion shows.
        row(list, 1).findViewById(R.id.listening_normal_container_layout).performClick();
        AudioPlayer player = AudioPlayerManager.getInstance().player;
        assertEquals("HEADLINE_HORIZONTAL_LISTfor_you", player.getPlaylistName());
        // Of the three articles only h2 carries the audio fields, so the playlist has exactly one
        // entry.
        assertEquals(1, player.getPlaylist().size()); // the audio chips only
        assertEquals("h2", player.getCurrentId());
        assertEquals("h2", shadowOf(activity).getNextStartedActivity().getStringExtra("key_news_id"));
    }

    @Test
    public void followLabelButtonShowsTheServerResult() {
        FollowLabelData label = new Gson().fromJson("{id:tp_tech,name:Tech,followType:Tag}", FollowLabelData.class);
        FollowLabelAdapter adapter = new FollowLabelAdapter("football", activity, new ArrayList<>(Arrays.asList(label)));
        View button = row(show(adapter), 0).findViewById(R.id.follow_button);
        boolean before = button.isSelected();
        button.performClick();
        // The selected state changes only after the server answers, so the test waits for any flip
        // away from the starting value.
        assertTrue(Feed.waitFor(() -> button.isSelected() != before));
    }

    @Test
    public void countryRowsKeepOrSwitchTheCountry() {
        CountryManagerActivity picker = Robolectric.buildActivity(CountryManagerActivity.class).setup().get();
        RecyclerView list = lay(picker.findViewById(R.id.country_list));
        List<Country> countries = AppInfo.getCountries("ng");
        int selected = -1, other = -1;
        // Finds the index of the selected country and of the first unselected one. Both are
        // needed, so the list for ng must have at least two countries.
        for (int i = 0; i < countries.size(); i++) if (countries.get(i).selected) selected = i; else if (other < 0) other = i;

        // Tapping the current country restarts MainActivity on channel 0 and finishes the picker
        // without changing anything.
        list.findViewHolderForAdapterPosition(selected).itemView.performClick();
        Intent same = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), same.getComponent().getClassName());
        assertEquals(0, same.getIntExtra("default_channel_item", -1));
        assertTrue(picker.isFinishing());

        CountryManagerActivity second = Robolectric.buildActivity(CountryManagerActivity.class).setup().get();
        RecyclerView rows = lay(second.findViewById(R.id.country_list));
        rows.findViewHolderForAdapterPosition(other).itemView.performClick();
        // A different country is stored at once, but the restart is delayed.
        assertEquals(countries.get(other).countryCodeName, AppInfo.getCountry());
        assertNull(shadowOf(second).getNextStartedActivity()); // the restart waits 3 s
        // Each waitFor pass moves the looper clock ahead by 100 ms, so the delayed restart can
        // run; countryChanged going false marks that it has.
        assertTrue(Feed.waitFor(() -> second.countryChanged == false));
        Intent restart = shadowOf(second).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra("select_country", false));
        // The picker stays open after the delayed restart, unlike after the tap on the same
        // country.
        assertFalse(second.isFinishing());
        // The original country and language are restored, since AppInfo keeps them past this test.
        AppInfo.setCountryAndLanguage(countries.get(selected).countryCodeName, countries.get(selected).languageCodeName);
    }
}
