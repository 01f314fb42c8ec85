/*
 * Binds a football card that shows at most two matches from MatchesData, plus a view-more row.
 * Each match shows team names, logos and competition, and its status sets the time text and the
 * subscribe button. Row clicks go through FirstMatchClickListener, SecondMatchClickListener and
 * MoreMatchesClickListener back to this holder's open methods, which log an event and start an
 * activity. For Fixture and Uncertain matches the button's tag holds the Match. This holder, as
 * SubscribeListener, reads that tag to send a subscribe or unsubscribe request, then updates the
 * button, the Match and a broadcast from the reply.
 */
package com.fentedex.news.feed.card;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.football.activity.MatchDetailsActivity;
import com.fentedex.news.football.activity.MatchListActivity;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.SubscribeButton;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.ImageLoader;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.news.util.TimeUtils;
import com.transsnet.news.more.ng.R;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class MatchesHolder extends ArticleViewHolder<MatchesData> implements SubscribeButton.SubscribeListener {

    /**
     * Views of the first match row; the second row's views below end in 2.
     */
    private ImageView homeLogo;
    private ImageView awayLogo;
    private TextView leagueName;

    private SubscribeButton subscribeButton;
    private TextView timeText;
    private TextView homeName;
    private TextView awayName;

    private ImageView homeLogo2;
    private ImageView awayLogo2;
    private TextView leagueName2;
    private SubscribeButton subscribeButton2;
    private TextView timeText2;
    private TextView homeName2;
    private TextView awayName2;

    private LinearLayout moreLayout;
    /**
     * Whole-row containers that take the match clicks; match2View is also shown or hidden on each
     * bind.
     */
    private View match1View;
    private View match2View;

    public MatchesHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View view) {
        super(activity, fragment, view);
    }

    @Override
    public final void onItemsChanged(List<Object> payloads) {

    }

    @Override
    protected final void bindViews(@NonNull View view) {
        // match1
        homeLogo = view.findViewById(R.id.iv_home);
        awayLogo = view.findViewById(R.id.iv_away);
        leagueName = view.findViewById(R.id.tv_league);
        subscribeButton = view.findViewById(R.id.iv_follow);
        timeText = view.findViewById(R.id.tv_time);
        homeName = view.findViewById(R.id.tv_home);
        awayName = view.findViewById(R.id.tv_away);

        // match2
        homeLogo2 = view.findViewById(R.id.iv_home_1);
        awayLogo2 = view.findViewById(R.id.iv_away_1);
        leagueName2 = view.findViewById(R.id.tv_league_1);
        subscribeButton2 = view.findViewById(R.id.iv_follow_1);
        timeText2 = view.findViewById(R.id.tv_time_1);
        homeName2 = view.findViewById(R.id.tv_home_1);
        awayName2 = view.findViewById(R.id.tv_away_1);

        // bottom
        moreLayout = view.findViewById(R.id.tv_view_more);

        match1View = view.findViewById(R.id.recommend_1);
        match2View = view.findViewById(R.id.recommend_2);
    }

    @Override
    protected final void bindData() {
        // matches must be non-null. With one match the second row is hidden, and with three or
        // more only the first two are shown. An empty list binds nothing in the first row, leaving
        // whatever a previous bind put there.
        List<Match> matches = data.matches;
        int dataSize = matches.size();
        if (dataSize > 0) {
            Match match1 = matches.get(0);
            homeName.setText(match1.getHomeName());
            awayName.setText(match1.getAwayName());

            ImageLoader.load(homeLogo.getContext(), match1.getHomeLogo(), homeLogo,
                R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            ImageLoader.load(awayLogo.getContext(), match1.getAwayLogo(), awayLogo,
                R.drawable.ic_follow_default, R.drawable.ic_follow_default);

            leagueName.setText(match1.getCompetitionName());
            // status
            bindMatchStatus(subscribeButton, timeText, match1);

            match1View.setOnClickListener(new FirstMatchClickListener(this, match1));
        }
        if (dataSize > 1) {
            // Set explicitly because a recycled holder may have hidden this row for a one-match
            // card.
            match2View.setVisibility(View.VISIBLE);

            Match match2 = matches.get(1);

            homeName2.setText(match2.getHomeName());
            awayName2.setText(match2.getAwayName());

            ImageLoader.load(homeLogo2.getContext(), match2.getHomeLogo(), homeLogo2,
                R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            ImageLoader.load(awayLogo2.getContext(), match2.getAwayLogo(), awayLogo2,
                R.drawable.ic_follow_default, R.drawable.ic_follow_default);

            leagueName2.setText(match2.getCompetitionName());

            bindMatchStatus(subscribeButton2, timeText2, match2);

            match2View.setOnClickListener(new SecondMatchClickListener(this, match2));
        } else {
            match2View.setVisibility(View.GONE);
        }

        // The view-more row is wired on every bind, whatever the number of matches.
        moreLayout.setOnClickListener(new MoreMatchesClickListener(this));
    }

    /**
     * Both row handlers log the same second_matches event before opening the details screen for
     * their match.
     */
    final void openFirstMatch(Match match1) {
        Analytics.logEvent(null, "3", "second_matches", null);
        MatchDetailsActivity.start(activity, match1);
    }

    final void openSecondMatch(Match match2) {
        Analytics.logEvent(null, "3", "second_matches", null);
        MatchDetailsActivity.start(activity, match2);
    }

    final void openMatchList() {
        Analytics.logEvent(null, "3", "football_view_more", null);
        MatchListActivity.start(activity);
    }

    /**
     * Clears the tag and click listener first, since holders are recycled and a previous match's
     * tag would otherwise stay; each status then sets the time text and the button. Only Fixture
     * and Uncertain store the Match as tag and register this holder as SubscribeListener, so
     * subscribe clicks for other statuses end at the null-tag check. An unknown status leaves the
     * text and button as they were, apart from the cleared tag and listener.
     */
    private void bindMatchStatus(SubscribeButton subscribeButton, TextView timeText, Match match) {
        String status = match.getMatchStatus();
        subscribeButton.setTag(null);
        subscribeButton.setOnClickListener(null);
        if ("Fixture".equals(status)) {
            // A fixture shows its start time and a button reflecting the match's current
            // subscription.
            timeText.setText(match.getStartTimestr());
            subscribeButton.setSubscribe(match.isSubscribe());
            subscribeButton.setTag(match);
            subscribeButton.setSubscribeListener(this, fragment.getFragmentManager());
        } else if ("Playing".equals(status)) {
            // Playing shows the score and the formatted playing time; Played below shows the score
            // with the end label.
            subscribeButton.showMatchInfo(match.getHomeScore(), match.getAwayScore());
            timeText.setText(TimeUtils.formatPlayingTime(match.getPlayingShowTime()));
        } else if ("Played".equals(status)) {
            subscribeButton.showMatchInfo(match.getHomeScore(), match.getAwayScore());
            String end = timeText.getContext().getResources().getString(R.string.end);
            timeText.setText(TimeUtils.formatStatus(end));
        } else if ("Uncertain".equals(status)) {
            subscribeButton.setSubscribe(match.isSubscribe());
            subscribeButton.setTag(match);
            subscribeButton.setSubscribeListener(this, fragment.getFragmentManager());
            String uncertain = timeText.getResources().getString(R.string.uncertain);
            timeText.setText(TimeUtils.formatStatus(uncertain));
        } else if ("Postponed".equals(status)) {
            // Postponed shows the subscription state but stores no tag, so onSubscribedClick and
            // onUnsubscribedClick return early for it.
            subscribeButton.setSubscribe(match.isSubscribe());
            String postponed = timeText.getResources().getString(R.string.postponed);
            timeText.setText(TimeUtils.formatStatus(postponed));
        } else if ("Cancel".equals(status)) {
            String cancelled = timeText.getResources().getString(R.string.cancelled);
            // A cancelled match shows blank scores.
            subscribeButton.showMatchInfo(" ", " ");
            timeText.setText(TimeUtils.formatStatus(cancelled));
        }
    }

    /**
     * Sends an unsubscribe request for the match stored in the button's tag, and does nothing when
     * the tag is null. bizCode 10000 sets the button, the Match and a broadcast to unsubscribed.
     * Any other code, or an error, puts the button back to subscribed. Updating the Match keeps
     * the next bindMatchStatus in step, since it reads isSubscribe.
     */
    @Override
    public final void onSubscribedClick(final SubscribeButton button) {
        final Match match = (Match) button.getTag();
        if (match == null) {
            return;
        }
        ServiceFactory.create(FootballApiService.class).unsubscribe(match.getMatchId())
            .compose(RxTransformers.ioToMain())
            .subscribe(new Observer<BaseResponse>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    // The progress state shows as soon as the request is subscribed, before any
                    // reply. It is replaced by setSubscribe in onNext or onError, and onComplete
                    // changes nothing.
                    button.showProgress();
                }

                @Override
                public void onNext(@NonNull BaseResponse baseResponse) {
                    if (baseResponse.bizCode == 10000) {
                        button.setSubscribe(false);
                        SubscribeButton.sendSubscribeBroadcast(false, match);
                        match.setSubscribe(false);
                    } else {
                        button.setSubscribe(true);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    button.setSubscribe(true);
                }

                @Override
                public void onComplete() {

                }
            });
    }

    /**
     * Works like onSubscribedClick in the other direction: it logs an analytics event, then sends
     * a subscribe request. bizCode 10000 broadcasts and marks the button and the Match subscribed.
     * Any other code, or an error, returns the button to unsubscribed.
     */
    @Override
    public final void onUnsubscribedClick(final SubscribeButton button) {
        final Match match = (Match) button.getTag();
        if (match == null) {
            return;
        }

        Analytics.logEvent(null, "3", "football_subscribe_accent2_matches", null);

        ServiceFactory.create(FootballApiService.class).subscribe(match.getMatchId())
            .compose(RxTransformers.ioToMain())
            .subscribe(new Observer<BaseResponse>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    button.showProgress();
                }

                @Override
                public void onNext(@NonNull BaseResponse baseResponse) {
                    if (baseResponse.bizCode == 10000) {
                        SubscribeButton.sendSubscribeBroadcast(true, match);
                        button.setSubscribe(true);
                        match.setSubscribe(true);
                    } else {
                        button.setSubscribe(false);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    button.setSubscribe(false);
                }

                @Override
                public void onComplete() {

                }
            });
    }
}
