/*
 * Pairs a match-details view interface with an abstract presenter. The presenter is typed on the
 * generic BaseModel, so there is no dedicated model interface for this screen.
 */
package com.fentedex.news.football.contract;

import com.fentedex.common.mvpbase.BaseModel;
import com.fentedex.common.mvpbase.BasePresenter;
import com.fentedex.common.mvpbase.BaseView;
import com.fentedex.news.football.data.Match;

/**
 * Match details header: the view the presenter fills from the match info.
 */
public interface MatchDetailsContract {

    /**
     * Each callback covers one part of the header. onLanguageMismatch and onMatchEnd are signals
     * that carry no data.
     */
    interface MatchDetailsView extends BaseView {
        void onLanguageMismatch();

        void showMatch(Match match);

        void showCompetitionName(String name);

        void showLogos(String homeLogo, String awayLogo);

        void showSubscribe(boolean subscribed);

        /**
         * Takes a CharSequence, so styled text can be passed, not just a plain String.
         */
        void showStatus(CharSequence status);

        void showScore(String homeScore, String awayScore);

        void onMatchEnd();

        void showTeamNames(String homeName, String awayName);
    }

    /**
     * Empty and abstract; a concrete subclass holds the logic.
     */
    abstract class Presenter extends BasePresenter<BaseModel, MatchDetailsView> {
    }
}
