package com.fentedex.news.feed;

import com.fentedex.news.football.data.Match;
import com.fentedex.news.util.TimeUtils;

import java.util.List;

final class RecommendMatchesCallback implements ArticleListContract.DataCallback {
    private final FootballFeed f;

    RecommendMatchesCallback(FootballFeed f) {
        this.f = f;
    }

    @Override
    public void onGetData(Object data) {
        List<Match> result = (List<Match>) data;

        // The list is refilled in place, so matchCard.matches, which is the same object, sees the
        // new contents.
        f.matches.clear();
        f.matches.addAll(result);

        for (Match match : f.matches) {
             String startTime = match.getStartTime();
             if (null == startTime) continue;
             // startTime holds a long that is formatted into startTimestr for display.
             match.setStartTimestr(TimeUtils.formatTime(Long.parseLong(startTime), true));
        }

        if (f.matches.isEmpty()) {
            removeCard();
        } else {
            // With no card in the list yet, this falls back to a full data change so the card can
            // be inserted.
            int matchesIndex = f.newDatas.indexOf(f.matchCard);
            if (matchesIndex != -1) {
                f.adapter.notifyItemChanged(matchesIndex);
            } else {
                f.notifyDataChange();
            }
        }

        f.view.scrollToTop();
    }

    @Override
    public void onFailure(Throwable t) {
        f.matches.clear();
        removeCard();
    }

    private void removeCard() {
        int i = f.newDatas.indexOf(f.matchCard);
        if (i >= 0) {
            f.newDatas.remove(i);
            f.adapter.notifyItemRemoved(i);
        }
    }
}
