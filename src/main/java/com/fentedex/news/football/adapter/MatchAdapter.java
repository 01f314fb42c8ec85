/*
 * Binds a paged football match list with three row kinds chosen by match id: ordinary matches, a
 * loading sentinel and a no-more-data sentinel. Binding the loading row asks LoadMoreListener for
 * the next page. Every holder extends BaseMatchViewHolder, so binding is a single bind(position)
 * call. isGroupStart and groupTimeAt give the header decoration its date grouping. Match rows show
 * a time or a score according to status, and can subscribe or unsubscribe through
 * FootballApiService. The button, the Match and a broadcast change only when the server returns
 * bizCode 10000.
 */
package com.fentedex.news.football.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.data.SubscribeResult;
import com.fentedex.news.football.net.FootballApiService;
import com.fentedex.news.football.widget.SubscribeButton;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.ImageLoader;
import com.fentedex.news.util.RxTransformers;
import com.fentedex.news.util.TimeUtils;
import com.fentedex.news.widget.LoadingMoreNew;
import com.transsnet.news.more.ng.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public final class MatchAdapter extends RecyclerView.Adapter {

    private List<Match> matches = new ArrayList<>();
    /**
     * Package-visible so the separate click listener classes can start screens from this
     * fragment's activity.
     */
    Fragment fragment;
    /**
     * Compared with "Results" and "Schedule" to change row behaviour, and sent as the analytics
     * value when subscribing.
     */
    private String tabType;
    private LoadMoreListener loadMoreListener;

    /**
     * matches may be null; getItemCount then reports zero.
     */
    public MatchAdapter(Fragment fragment, String tabType, List<Match> matches, LoadMoreListener loadMoreListener) {
        this.fragment = fragment;
        this.tabType = tabType;
        this.matches = matches;
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        if (matches == null) {
            return 0;
        }
        return matches.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Sentinel rows are ordinary Match objects told apart only by id, so every entry needs a
        // non-null match id. Type 1 is loading, 2 is end of list and 0 is a match.
        Match match = matches.get(position);
        boolean isLoad = match.getMatchId().equals("loading_type");
        boolean isNoMoreData = match.getMatchId().equals("no_more_data");
        if (isLoad) {
            return 1;
        } else if (isNoMoreData) {
            return 2;
        }
        return 0;
    }

    /**
     * This is true for the first match of each group-time run. An index outside the list gives
     * false, and index 0 gives true. Loading and end rows give
     * false, so they never get a header. Group times A, A, B give true, false, true.
     */
    public boolean isGroupStart(int itemIndex) {
        if (itemIndex < 0 || itemIndex >= matches.size()) return false;
        if(this.matches.isEmpty()) {
            return false;
        }
        if(getItemCount() == 1) {
            return true;
        }
        if(itemIndex == 0) {
            return true;
        }
        if(getItemViewType(itemIndex) != 0) {
            return false;
        }
        // equals is called on the current row's group time, so that time must be non-null.
        return !matches.get(itemIndex -1 ).getGroupTime().equals(matches.get(itemIndex).getGroupTime());
    }

    /**
     * Returns the group time of the item at itemIndex, or an empty string when there are no items.
     */
    public String groupTimeAt(int itemIndex) {
        if(this.matches.isEmpty()) {
            return "";
        }
        // A non-empty list with an index out of range throws instead of returning an empty string.
        return matches.get(itemIndex).getGroupTime();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates with the parent's context and the others with the fragment's. Any type
        // other than 0 or 1 falls through to the end-of-list layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_match_loading,
                    parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == 0) {
            View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout
                    .item_match, parent, false);
            return new MatchViewHolder(view);
        } else {
            View view = LayoutInflater.from(fragment.getContext()).inflate(R.layout.item_no_more_data,
                    parent, false);
            return new NoMoreDataViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder aHolder, int position) {
        // The cast holds because every holder created in onCreateViewHolder extends
        // BaseMatchViewHolder.
        final BaseMatchViewHolder holder = (BaseMatchViewHolder) aHolder;
        holder.bind(position);
    }

    abstract class BaseMatchViewHolder extends RecyclerView.ViewHolder {
        public BaseMatchViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        abstract void bind(int position);
    }

    final class LoadingViewHolder extends BaseMatchViewHolder {

        private LoadingMoreNew loadingView;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.loading);
            TextView textView = itemView.findViewById(R.id.loading_hint);
            textView.setText(textView.getResources().getString(R.string.loading_more));
        }

        @Override
        public void bind(int position) {
            // This fires on every bind of the loading row, including when it scrolls back into
            // view, so it can run more than once for the same page.
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    final class NoMoreDataViewHolder extends BaseMatchViewHolder {
        public NoMoreDataViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {

        }
    }

    final class MatchViewHolder extends BaseMatchViewHolder implements SubscribeButton.SubscribeListener {

        /**
         * Lets LeagueClickListener and MatchClickListener reach the outer adapter's fragment from
         * the holder.
         */
        final MatchAdapter adapter = MatchAdapter.this;

        AppCompatImageView homeLogo;
        AppCompatImageView awayLogo;
        TextView homeNameText;
        TextView awayNameText;
        TextView timeText;
        SubscribeButton subscribeButton;
        TextView leagueName;

        public MatchViewHolder(View itemView) {
            super(itemView);
            homeLogo = itemView.findViewById(R.id.iv_home);
            awayLogo = itemView.findViewById(R.id.iv_away);
            leagueName = itemView.findViewById(R.id.tv_league);
            subscribeButton = itemView.findViewById(R.id.follow);
            timeText = itemView.findViewById(R.id.tv_time);
            homeNameText = itemView.findViewById(R.id.tv_home);
            awayNameText = itemView.findViewById(R.id.tv_away);
        }

        @Override
        void bind(int position) {
            Match match = matches.get(position);
            // Holders are recycled, so the previous match's tag and click listener are cleared
            // first. For statuses that set no tag, the subscribe handlers then return early.
            subscribeButton.setTag(null);
            subscribeButton.setOnClickListener(null);
            itemView.setOnClickListener(new MatchClickListener(this, match));

            ImageLoader.load(homeLogo.getContext(), match.getHomeLogo(), homeLogo, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            ImageLoader.load(awayLogo.getContext(), match.getAwayLogo(), awayLogo, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
            homeNameText.setText(match.getHomeName());
            awayNameText.setText(match.getAwayName());
            leagueName.setText(match.getCompetitionName());
            // League names open the follow screen except on the Results and Schedule tabs.
            if (!"Results".equals(tabType) && !"Schedule".equals(tabType)) {
                leagueName.setOnClickListener(new LeagueClickListener(this, match));
            }

            String matchStatus = match.getMatchStatus();
            // Fixture and Uncertain rows can be subscribed to, and Playing and Played rows show
            // the score. Postponed rows show the subscribe state but get no tag, so taps do
            // nothing. Cancel rows blank out the score.
            if ("Fixture".equals(matchStatus)) {
                timeText.setText(match.getStartTimestr());
                subscribeButton.setSubscribe(match.isSubscribe());

                subscribeButton.setTag(match);
                subscribeButton.setSubscribeListener(this, fragment.getFragmentManager());
            } else if ("Playing".equals(matchStatus)) {
                timeText.setText(TimeUtils.formatPlayingTime(match.getPlayingShowTime()));
                subscribeButton.showMatchInfo(match.getHomeScore(), match.getAwayScore());
            } else if ("Played".equals(matchStatus)) {
                subscribeButton.showMatchInfo(match.getHomeScore(), match.getAwayScore());
                // On the Results tab, played matches show no end label.
                if (!"Results".equals(tabType)) {
                    timeText.setText(TimeUtils.formatStatus((timeText.getContext().getResources().getString(R.string.end))));
                } else {
                    timeText.setText(null);
                }
            } else if ("Uncertain".equals(matchStatus)) {
                subscribeButton.setSubscribe(match.isSubscribe());

                subscribeButton.setTag(match);
                subscribeButton.setSubscribeListener(this, fragment.getFragmentManager());
                timeText.setText(TimeUtils.formatStatus((timeText.getContext().getResources().getString(R.string.uncertain))));
            } else if ("Postponed".equals(matchStatus)) {
                subscribeButton.setSubscribe(match.isSubscribe());
                timeText.setText(TimeUtils.formatStatus(timeText.getResources().getString(R.string.postponed)));
            } else if ("Cancel".equals(matchStatus)) {
                subscribeButton.showMatchInfo(" ", " ");
                timeText.setText(TimeUtils.formatStatus((timeText.getResources().getString(R.string.cancelled))));
            }
        }

        @Override
        public void onSubscribedClick(SubscribeButton button) {
            // The tag is the Match stored during bind; null means this row's status allows no
            // subscription change.
            Match match = (Match) button.getTag();
            if (match == null) {
                return;
            }
            ServiceFactory.create(FootballApiService.class)
                    .unsubscribe(match.getMatchId())
                    .compose(RxTransformers.ioToMain())
                    .subscribe(new Observer<BaseResponse<SubscribeResult>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Progress shows as soon as the request is subscribed, before any
                            // result arrives.
                            button.showProgress();
                        }

                        @Override
                        public void onNext(BaseResponse<SubscribeResult> response) {
                            // On 10000, the button, the broadcast and the Match all switch to
                            // unsubscribed. Any other code returns the button to subscribed.
                            if (response.bizCode == 10000) {
                                button.setSubscribe(false);
                                SubscribeButton.sendSubscribeBroadcast(false, match);
                                match.setSubscribe(false);
                            } else {
                                button.setSubscribe(true);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request restores the subscribed look and leaves the Match
                            // unchanged.
                            button.setSubscribe(true);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        @Override
        public void onUnsubscribedClick(SubscribeButton button) {
            Match match = (Match) button.getTag();
            if (match == null) {
                return;
            }

            // Only subscribing is logged, with the tab type as the value.
            Analytics.logEvent(null, "3", "football_subscribe_matchlist", tabType);

            ServiceFactory.create(FootballApiService.class)
                    .subscribe(match.getMatchId())
                    .compose(RxTransformers.ioToMain())
                    .subscribe(new Observer<BaseResponse<SubscribeResult>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            button.showProgress();
                        }

                        @Override
                        public void onNext(BaseResponse<SubscribeResult> response) {
                            // This mirrors onSubscribedClick. Success marks the match subscribed
                            // everywhere, and any other code or an error returns the button to
                            // unsubscribed.
                            if (response.bizCode == 10000) {
                                match.setSubscribe(true);
                                SubscribeButton.sendSubscribeBroadcast(true, match);
                                button.setSubscribe(true);
                            } else {
                                button.setSubscribe(false);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            button.setSubscribe(false);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Called from LoadingViewHolder.bind whenever the loading row is bound.
     */
    public interface LoadMoreListener {
        public void onLoadMore();
    }
}
