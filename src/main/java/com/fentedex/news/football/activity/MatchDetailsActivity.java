/*
 * Shows one football match. start packs the Match into the intent, and onCreate draws team and
 * competition names from it and builds the timeline and news tabs. It then attaches
 * MatchDetailsPresenter and asks it to load the match by id. The presenter fills status, logos,
 * score and subscribe state through the view callbacks, and showMatch swaps in the loaded Match.
 * Subscribe taps call the football API directly, update the button from the response and register
 * the request with the presenter.
 */
package com.fentedex.news.football.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.football.adapter.TabPagerAdapter;
import com.fentedex.news.football.contract.MatchDetailsContract;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.fragment.LeagueTimelineFragment;
import com.fentedex.news.football.fragment.NewsListFragment;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.presenter.MatchDetailsPresenter;
import com.fentedex.news.football.widget.SubscribeButton;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.ImageLoader;
import com.fentedex.news.util.RxTransformers;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Match details: the header filled by MatchDetailsPresenter, then the timeline and the match news
 * as tabs.
 */
public class MatchDetailsActivity extends BaseActivity implements MatchDetailsContract.MatchDetailsView,
        SubscribeButton.SubscribeListener {

    /**
     * Key under which start stores the Match and onCreate reads it back.
     */
    private static final String MATCH = "match";

    private Match match;
    private MatchDetailsPresenter presenter;
    private TextView competitionText;
    private TextView statusText;
    private TextView homeText;
    private TextView awayText;
    private ImageView homeLogo;
    private ImageView awayLogo;
    private SubscribeButton subscribeButton;

    /**
     * onCreate reads it back with getSerializableExtra, so the Match travels as a Serializable
     * extra.
     */
    public static void start(Activity activity, Match match) {
        Intent intent = new Intent(activity, MatchDetailsActivity.class);
        intent.putExtra(MATCH, match);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launches must go through start: without the extra match is null and the header calls
        // below throw NullPointerException.
        match = (Match) getIntent().getSerializableExtra(MATCH);
        setContentView(R.layout.activity_match_details);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        competitionText = findViewById(R.id.tv_league);
        statusText = findViewById(R.id.tv_time);
        homeText = findViewById(R.id.tv_home);
        awayText = findViewById(R.id.tv_away);
        homeLogo = findViewById(R.id.iv_home);
        awayLogo = findViewById(R.id.iv_away);
        subscribeButton = findViewById(R.id.follow);
        // Names come from the passed Match at once, before the presenter loads anything.
        showTeamNames(match.getHomeName(), match.getAwayName());
        showCompetitionName(match.getCompetitionName());

        List<Fragment> fragments = new ArrayList<>();
        // Tab order is fixed, timeline first and news second, with titles added in the same order.
        fragments.add(LeagueTimelineFragment.newInstance(match.getMatchId()));
        // The news tab gets both teams' follow ids.
        fragments.add(NewsListFragment.newInstance(match.getHomeFollowId(), match.getAwayFollowId()));
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.timeline));
        titles.add(getString(R.string.news));
        ViewPager pager = findViewById(R.id.vp);
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(pager);

        presenter = new MatchDetailsPresenter();
        // Attached with no model; loading starts only after the header and tabs exist.
        presenter.attach(null, this);
        presenter.loadMatchInfo(match.getMatchId());
    }

    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onLanguageMismatch() {
        finish();
    }

    @Override
    public void showMatch(Match match) {
        // Replaces the launch Match, so later subscribe taps use the loaded one; no header view is
        // redrawn here.
        this.match = match;
    }

    @Override
    public void showCompetitionName(String name) {
        competitionText.setText(name);
    }

    @Override
    public void showLogos(String homeLogoUrl, String awayLogoUrl) {
        ImageLoader.load(this, homeLogoUrl, homeLogo, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        ImageLoader.load(this, awayLogoUrl, awayLogo, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
    }

    @Override
    public void showSubscribe(boolean subscribed) {
        subscribeButton.setSubscribe(subscribed);
        // The listener is attached once the subscribe state arrives, not in onCreate.
        subscribeButton.setSubscribeListener(this, getSupportFragmentManager());
    }

    @Override
    public void showStatus(CharSequence status) {
        statusText.setText(status);
    }

    @Override
    public void showScore(String homeScore, String awayScore) {
        // The score is drawn by the subscribe button, not the header's text views.
        subscribeButton.showMatchInfo(homeScore, awayScore);
    }

    @Override
    public void onMatchEnd() {
    }

    @Override
    public void showTeamNames(String homeName, String awayName) {
        homeText.setText(homeName);
        awayText.setText(awayName);
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSubscribedClick(SubscribeButton button) {
        // A tap on a subscribed button asks to unsubscribe, and the reverse below.
        changeSubscribe(button, false);
    }

    @Override
    public void onUnsubscribedClick(SubscribeButton button) {
        changeSubscribe(button, true);
    }

    private void changeSubscribe(SubscribeButton button, boolean subscribe) {
        FootballApiService service = ServiceFactory.create(FootballApiService.class);
        button.showProgress();
        // The request runs through ioToMain, so the callbacks below handle its result on the main
        // thread, and it is added to the presenter's disposables.
        presenter.addDisposable((subscribe ? service.subscribe(match.getMatchId()) : service.unsubscribe(match.getMatchId()))
                .compose(RxTransformers.ioToMain())
                .subscribe(response -> {
                    // Only bizCode 10000 counts as success; any other code is treated as failure
                    // though the call returned.
                    boolean ok = response.bizCode == 10000;
                    if (ok) {
                        // On success the local Match is updated before the broadcast that carries
                        // it.
                        match.setSubscribe(subscribe);
                        SubscribeButton.sendSubscribeBroadcast(subscribe, match);
                    }
                    // ok == subscribe gives the shown state: when subscribing, success shows
                    // subscribed and failure unsubscribed. When unsubscribing, success gives false
                    // and failure true, still subscribed. A thrown error likewise restores
                    // !subscribe.
                    button.setSubscribe(ok == subscribe);
                }, e -> button.setSubscribe(!subscribe)));
    }
}
