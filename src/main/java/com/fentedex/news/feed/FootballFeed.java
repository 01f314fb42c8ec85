/*
 * Presenter for the football channel that adds follow-label and recommended-match cards to the
 * base article list. Each refresh fetches matches through RecommendMatchesCallback. It fetches
 * follow config through FollowConfigCallback only while no labels are held. addStableItem puts the
 * cards at the head of the list before the base items.
 */
package com.fentedex.news.feed;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.feed.card.FollowLabelsData;
import com.fentedex.news.feed.card.MatchesData;
import com.fentedex.news.football.data.Match;

import java.util.ArrayList;
import java.util.List;

public final class FootballFeed extends ChannelListPresenter {

    List<FollowLabelData> followLabels = new ArrayList<>();
    List<Match> matches = new ArrayList<>();

    MatchesData matchCard;

    public FootballFeed(ArticleListContract.RefreshView view, String channelId) {
        super(view, channelId);
    }

    @Override
    public void refresh() {
        super.refresh();

        if (followLabels == null || followLabels.size() <= 0)
           adapterModel.getFootballFollowConfig(new FollowConfigCallback(this));

        adapterModel.getRecommendMatches(new RecommendMatchesCallback(this));
    }

    @Override
    protected void addStableItem(List<BaseData> data) {
        // With labels, the labels card goes at 0 and the matches card at 1; with matches alone,
        // the matches card goes at 0. matchCard is rebuilt on every pass so later lookups by
        // newDatas.indexOf find the current card.
        if (followLabels != null && followLabels.size() > 0) {
           FollowLabelsData labelsCard = new FollowLabelsData();
           labelsCard.labels = followLabels;
           data.add(0, labelsCard);

           if (matches != null && matches.size() > 0) {
              matchCard = new MatchesData();
              matchCard.matches = matches;
              data.add(1, matchCard);
           }
        } else if (matches != null && matches.size() > 0) {
           matchCard = new MatchesData();
           matchCard.matches = matches;
           data.add(0, matchCard);
        }

        super.addStableItem(data);
    }

    @Override
    protected void followEmpty() {
        view.followEmpty();
    }

    public void updateSubscribe(boolean subscribe, String matchId) {
        for (Match match : matches) {
             if (match.getMatchId().equals(matchId)) {
                 // If the match already has the requested state, the method returns with no
                 // redraw.
                 if (match.isSubscribe() == subscribe) {
                     return;
                 }

                 match.setSubscribe(subscribe);
                 // Only the matches card row is redrawn, found by its position in newDatas.
                 int index = newDatas.indexOf(matchCard);
                 adapter.notifyItemChanged(index);
             }
        }
    }
}
