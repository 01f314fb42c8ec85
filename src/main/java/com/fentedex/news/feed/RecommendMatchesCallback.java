/*
 * Receives recommended matches for FootballFeed, copies them into feed.matches and formats each
 * start time. It then redraws the matches card in place if listed, rebuilds the list if not, or
 * removes the card when no matches arrive. It scrolls to the top on success. A failure clears the
 * matches and removes the card.
 */
package com.fentedex.news.feed;

import com.fentedex.news.football.data.Match;
import com.fentedex.news.util.TimeUtils;

import java.util.List;

final class RecommendMatchesCallback implements ArticleListContract.DataCallback {
    private final FootballFeed feed;

    RecommendMatchesCallback(FootballFeed feed) {
        this.feed = feed;
    }

    @Override
    public void onGetData(Object data) {
        List<Match> result = (List<Match>) data;

        feed.matches.clear();
        feed.matches.addAll(result);

        for (Match match : feed.matches) {
             String startTime = match.getStartTime();
             if (null == startTime) continue;
             // startTime is numeric text parsed as a long, and a null start time is skipped,
             // leaving no formatted string.
             match.setStartTimestr(TimeUtils.formatTime(Long.parseLong(startTime), true));
        }

        if (feed.matches.isEmpty()) {
            removeCard();
        } else {
            int matchesIndex = feed.newDatas.indexOf(feed.matchCard);
            if (matchesIndex != -1) {
                feed.adapter.notifyItemChanged(matchesIndex);
            } else {
                feed.notifyDataChange();
            }
        }

        feed.view.scrollToTop();
    }

    @Override
    public void onFailure(Throwable t) {
        feed.matches.clear();
        removeCard();
    }

    /**
     * The row is removed from newDatas and the adapter is told at that same index. When the card
     * isn't listed (-1), nothing changes.
     */
    private void removeCard() {
        int index = feed.newDatas.indexOf(feed.matchCard);
        if (index >= 0) {
            feed.newDatas.remove(index);
            feed.adapter.notifyItemRemoved(index);
        }
    }
}
