/*
 * Renders a football match card in the feed and handles taps on it. bindData fills names, logos,
 * league, and a time line and button that depend on match status, all read from the ListArticle's
 * footballMatch. It then attaches listener objects that call back into openMatchDetail or one of
 * the two match-list openers. Taps on the subscribe button reach onSubscribedClick or
 * onUnsubscribedClick, which read the Match from the button tag and send an unsubscribe or
 * subscribe request through FootballApiService. The Match is shared state: bindData caches a
 * formatted start time on it and the request callbacks store the new subscribe flag on it, so the
 * next bind shows the latest values.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.football.activity.MatchDetailsActivity;
import com.fentedex.news.football.activity.MatchListActivity;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.data.SubscribeResult;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.SubscribeButton;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.util.ImageLoader;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.news.util.TimeUtils;
import com.transsnet.news.more.ng.R;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class FootballMatchViewHolder extends BaseViewHolder<ListArticle> implements SubscribeButton.SubscribeListener {
    /**
     * View references are looked up once in initViews and reused by every later bindData call.
     */
    TextView tvMore;
    View arrow;
    TextView tvTitle;
    AppCompatImageView ivHome;
    AppCompatImageView ivAway;
    TextView tvLeague;
    SubscribeButton subscribeButton;
    TextView tvTime;
    TextView tvHome;
    TextView tvAway;

    public FootballMatchViewHolder(@NonNull Activity activity,
                                   @NonNull Fragment fragment,
                                   @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    /**
     * Payload updates are ignored, so a changed match shows only when bindData runs again.
     */
    @Override
    public void onDataChanged(List payloads) {

    }

    @Override
    protected void bindData() {
        // The exposure event is logged each time bindData runs, including repeat binds of the same
        // card.
        Analytics.logEvent(null, "3", "football_matches_newsfeed_exposure", null);
        // data.footballMatch must be non-null, since every following step dereferences it.
        Match matchVo = data.footballMatch;
        tvHome.setText(matchVo.getHomeName());
        tvAway.setText(matchVo.getAwayName());
        // Both logos pass ic_follow_default for both drawable arguments, so one default image
        // covers each fallback case.
        ImageLoader.load(
                ivHome.getContext(),
                matchVo.getHomeLogo(),
                ivHome,
                R.drawable.ic_follow_default,
                R.drawable.ic_follow_default
        );
        ImageLoader.load(
                ivAway.getContext(),
                matchVo.getAwayLogo(),
                ivAway,
                R.drawable.ic_follow_default,
                R.drawable.ic_follow_default
        );
        tvLeague.setText(matchVo.getCompetitionName());
        // The formatted start time is cached on the Match, so it is computed once per Match object
        // and a preset startTimestr is kept as is. getStartTime must hold a decimal long, or
        // parseLong throws NumberFormatException.
        if (TextUtils.isEmpty(matchVo.getStartTimestr())) {
            matchVo.setStartTimestr(
                    TimeUtils.formatTime(
                            Long.parseLong(matchVo.getStartTime()), true));
        }
        SubscribeButton button = subscribeButton;
        TextView time = tvTime;
        String matchStatus = matchVo.getMatchStatus();
        // Only Fixture and Uncertain attach the match as the button tag and set a listener, so
        // only those can subscribe or unsubscribe. A status other than the six handled here leaves
        // the button and time text untouched. Tag and listener are cleared first, so a recycled
        // button never acts on the previous match.
        button.setTag(null);
        button.setOnClickListener(null);
        if ("Fixture".equals(matchStatus)) {
            time.setText(matchVo.getStartTimestr());
            button.setSubscribe(matchVo.isSubscribe());
            button.setTag(matchVo);
            button.setSubscribeListener(this, fragment.getFragmentManager());
        } else if ("Playing".equals(matchStatus)) {
            button.showMatchInfo(
                    matchVo.getHomeScore(),
                    matchVo.getAwayScore());
            time.setText(
                    TimeUtils.formatPlayingTime(matchVo.getPlayingShowTime()));
        } else if ("Played".equals(matchStatus)) {
            button.showMatchInfo(
                    matchVo.getHomeScore(),
                    matchVo.getAwayScore());
            time.setText(
                    TimeUtils.formatStatus(
                            time.getContext().getResources()
                                    .getString(R.string.end)));
        } else if ("Uncertain".equals(matchStatus)) {
            button.setSubscribe(matchVo.isSubscribe());
            button.setTag(matchVo);
            button.setSubscribeListener(this, fragment.getFragmentManager());
            time.setText(
                    TimeUtils.formatStatus(time.getResources()
                            .getString(R.string.uncertain)));
        } else if ("Postponed".equals(matchStatus)) {
            button.setSubscribe(matchVo.isSubscribe());
            time.setText(
                    TimeUtils.formatStatus(time.getResources()
                            .getString(R.string.postponed)));
        } else if ("Cancel".equals(matchStatus)) {
            String status = time.getResources()
                    .getString(R.string.cancelled);
            // A single space is passed for each score instead of real scores.
            button.showMatchInfo(" ", " ");
            time.setText(
                    TimeUtils.formatStatus(status));
        }
        // Listeners are rebuilt on each bind, so a tap opens the Match bound now, not one captured
        // by an earlier bind.
        itemView.setOnClickListener(new MatchItemClickListener(this, matchVo));
        // The More label and the arrow both lead to the match list, each through its own holder
        // method.
        tvMore.setOnClickListener(new MatchMoreClickListener(this));
        arrow.setOnClickListener(new MatchArrowClickListener(this));
    }

    /**
     * The click event is logged before the detail screen is started for the given match.
     */
    final void openMatchDetail(Match matchVo) {
        Analytics.logEvent(null, "3", "football_matches_newsfeed_clicked", null);
        MatchDetailsActivity.start(activity, matchVo);
    }

    final void openMatchListByMore() {
        MatchListActivity.start(activity);
    }

    final void openMatchListByArrow() {
        MatchListActivity.start(activity);
    }


    @Override
    protected void initViews(@NonNull View itemView) {
        tvMore = itemView.findViewById(R.id.tv_more);
        arrow = itemView.findViewById(R.id.arrow);
        tvTitle = itemView.findViewById(R.id.textView2);
        ivHome = itemView.findViewById(R.id.iv_home);
        ivAway = itemView.findViewById(R.id.iv_away);
        tvLeague = itemView.findViewById(R.id.tv_league);
        subscribeButton = itemView.findViewById(R.id.follow);
        tvTime = itemView.findViewById(R.id.tv_time);
        tvHome = itemView.findViewById(R.id.tv_home);
        tvAway = itemView.findViewById(R.id.tv_away);
    }

    // Cancels the subscription to the match; on failure the button stays subscribed.
    @Override
    public void onSubscribedClick(SubscribeButton subscribeButton) {
        // A null tag means bindData attached no match, and the tap does nothing. The parameter
        // shadows the field of the same name, so the callbacks act on the tapped button.
        Match matchBean = (Match) subscribeButton.getTag();
        if (matchBean == null) {
            return;
        }
        ServiceFactory.create(FootballApiService.class)
                .unsubscribe(matchBean.getMatchId()).compose(RxTransformers.ioToMain()).subscribe(new Observer<BaseResponse<SubscribeResult>>(){
            @Override
            public void onSubscribe(Disposable d) {
                // Progress shows as soon as the request is subscribed, before any response
                // arrives.
                subscribeButton.showProgress();
            }

            @Override
            public void onNext(BaseResponse<SubscribeResult> respons) {
                // With bizCode 10000, the flag the server returns is written to the button, a
                // subscribe broadcast and the Match. The write to the Match lets a later bindData
                // show it. data must be non-null in that case.
                if (respons.bizCode == 10000) {
                    boolean subscribe = respons.data.isSubscribe();
                    subscribeButton.setSubscribe(subscribe);
                    SubscribeButton.sendSubscribeBroadcast(subscribe, matchBean);
                    matchBean.setSubscribe(subscribe);
                } else {
                    // Any other bizCode, like an error below, resets the button with
                    // setSubscribe(true) and leaves the Match flag unchanged.
                    subscribeButton.setSubscribe(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                subscribeButton.setSubscribe(true);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // Subscribes to the match; on failure the button stays unsubscribed.
    @Override
    public void onUnsubscribedClick(SubscribeButton subscribeButton) {
        Match matchBean = (Match) subscribeButton.getTag();
        if (matchBean == null) {
            return;
        }
        // Unlike unsubscribing, subscribing logs an analytics event before the request is sent.
        Analytics.logEvent(null, "3", "football_subscribe_feed_match", null);
        ServiceFactory.create(FootballApiService.class)
                .subscribe(matchBean.getMatchId()).compose(RxTransformers.ioToMain()).subscribe(new Observer<BaseResponse<SubscribeResult>>() {
            @Override
            public void onSubscribe(Disposable d) {
                subscribeButton.showProgress();
            }

            @Override
            public void onNext(BaseResponse<SubscribeResult> respons) {
                // Success follows the same rule as unsubscribing: the returned flag, not a fixed
                // true, goes to button, broadcast and Match.
                if (respons.bizCode == 10000) {
                    boolean subscribe = respons.data.isSubscribe();
                    subscribeButton.setSubscribe(subscribe);
                    SubscribeButton.sendSubscribeBroadcast(subscribe, matchBean);
                    matchBean.setSubscribe(subscribe);
                } else {
                    // Other bizCodes, and errors below, reset the button with setSubscribe(false);
                    // the Match keeps its old flag.
                    subscribeButton.setSubscribe(false);
                }
            }

            @Override
            public void onError(Throwable e) {
                subscribeButton.setSubscribe(false);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
