/*
 * Fetches one match's info through FootballApiService.matchInfo and renders the match-details
 * header. A reply is rendered only when a view is attached, bizCode is 10000 and data is present.
 * A match tagged with a language other than AppInfo.getLanguage() is rejected before anything is
 * drawn. Otherwise the status string decides which of the subscribe state, score and status text
 * are shown, and the team names come last.
 */
package com.fentedex.news.football.presenter;

import android.text.TextUtils;

import com.fentedex.news.App;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.config.AppInfo;
import com.fentedex.news.football.contract.MatchDetailsContract;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.news.util.TimeUtils;
import com.transsnet.news.more.ng.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MatchDetailsPresenter extends MatchDetailsContract.Presenter {

    /**
     * Errors are swallowed by the empty onError, so a failed request leaves the view as it was.
     */
    public final void loadMatchInfo(String matchId) {
        ServiceFactory.create(FootballApiService.class).matchInfo(matchId).compose(RxTransformers.ioToMain()).subscribe(new Observer<BaseResponse<Match>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseResponse<Match> response) {
                Match match = response.data;
                MatchDetailsContract.MatchDetailsView view = getView();
                if (view != null && response.bizCode == 10000 && match != null) {
                    // An empty or null language skips the check and the match is shown.
                    String language = match.getLanguage();
                    // the match belongs to another language edition than the current one
                    if (!TextUtils.isEmpty(language) && !TextUtils.equals(language, AppInfo.getLanguage())) {
                        view.onLanguageMismatch();
                        // Returning here skips every other view call, including the team names.
                        return;
                    }
                    view.showMatch(match);
                    view.showCompetitionName(match.getCompetitionName());
                    view.showLogos(match.getHomeLogo(), match.getAwayLogo());
                    String status = match.getMatchStatus();
                    // The subscribe state is shown only for Fixture, Uncertain and Postponed, and
                    // scores only for Playing, Played and Cancel. An unknown status matches no
                    // branch, so only the competition, logos and team names appear.
                    if ("Fixture".equals(status)) {
                        view.showSubscribe(match.isSubscribe());
                        // startTime is a string parsed with Long.parseLong. A non-numeric value
                        // throws NumberFormatException inside onNext.
                        view.showStatus(TimeUtils.formatTime(Long.parseLong(match.getStartTime()), false));
                    } else if ("Playing".equals(status)) {
                        view.showScore(match.getHomeScore(), match.getAwayScore());
                        view.showStatus(App.context.getResources().getString(R.string.live));
                    } else if ("Played".equals(status)) {
                        view.showScore(match.getHomeScore(), match.getAwayScore());
                        view.showStatus(App.context.getString(R.string.end));
                        // Played is the only status that notifies onMatchEnd.
                        view.onMatchEnd();
                    } else if ("Uncertain".equals(status)) {
                        view.showSubscribe(match.isSubscribe());
                        view.showStatus(App.context.getString(R.string.uncertain));
                    } else if ("Postponed".equals(status)) {
                        view.showSubscribe(match.isSubscribe());
                        view.showStatus(App.context.getString(R.string.postponed));
                    } else if ("Cancel".equals(status)) {
                        // Cancel shows single-space scores in place of the match's own.
                        view.showScore(" ", " ");
                        view.showStatus(App.context.getString(R.string.cancelled));
                    }
                    view.showTeamNames(match.getHomeName(), match.getAwayName());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
