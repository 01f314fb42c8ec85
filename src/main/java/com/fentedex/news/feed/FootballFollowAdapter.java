/*
 * Shows football follow icons: position 0 is always a match schedule icon that opens the match
 * list, and each later position shows the logo of the item at that index and opens that league's
 * follow page. Taps go through small listener classes to methods on the holder, which start the
 * activity and log analytics events.
 */
package com.fentedex.news.feed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.news.feed.card.ArticleViewHolder;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.follow.FollowManager;
import com.fentedex.news.follow.homepage.LeagueFollowLableActivity;
import com.fentedex.news.football.activity.MatchListActivity;
import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.util.ServiceLocator;
import com.fentedex.news.service.ImageService;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

public final class FootballFollowAdapter extends RecyclerView.Adapter {

    /**
     * Filled by the caller; the item at index 0 is never shown, since position 0 is the schedule
     * icon, so n items give the schedule icon plus n minus 1 leagues.
     */
    public List<FollowLabelData> items = new ArrayList<>();
    private Activity activity;
    private Fragment fragment;
    private ImageService imageService = ServiceLocator.get(ImageService.class);
    private String source;

    public FootballFollowAdapter(Fragment fragment, Activity activity, String source) {
        this.activity = activity;
        this.fragment = fragment;
        this.source = source;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_football_follow, parent, false);
        return new FollowItemViewHolder(activity, fragment,rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((FollowItemViewHolder) holder).bindData(position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    final class FollowItemViewHolder extends ArticleViewHolder {

        AppCompatImageView icon;
        FollowItemViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
            super(activity, fragment, itemView);
            // Sets the holder's inherited source field from the adapter's source.
            source = FootballFollowAdapter.this.source;
        }

        @Override
        protected void initView(@NonNull View itemView) {
            icon = itemView.findViewById(R.id.iv_icon);
        }

        @Override
        protected void bindPayloads(List list) {

        }

        @Override
        protected void bindData(int position) {
            // The schedule icon takes position 0 without reading items.
            if(position == 0) {
                icon.setImageResource(R.drawable.ico_schedule);
                icon.setOnClickListener(new MatchScheduleClickListener(this, "match_list"));
                return;
            }
            // Setting the default first replaces any image from an earlier binding of this holder;
            // loadLogo also gets it as the fallback.
            icon.setImageResource(R.drawable.ic_follow_default);
            FollowLabelData bean = items.get(position);
            FollowManager followManager = FollowManager.getInstance();
            followManager.loadLogo(icon, bean, R.drawable.ic_follow_default);
            icon.setOnClickListener(new LeagueFollowClickListener(this, bean, bean.getDisplayName()));
        }

        @Override
        protected void onRecycled() {

        }

        void openMatchList(String screenName) {
            MatchListActivity.start(activity);
            Analytics.logEventWithPrefix("ff_new_", screenName);
            Analytics.logRefer(null, "3", "first_match_icon", "refer_first_accent");
        }

        void openLeague(FollowLabelData bean, String screenName) {
            LeagueFollowLableActivity.start(activity, bean.getId());
            // Spaces in the screen name become underscores, e.g. "Top League" logs
            // "ff_new_Top_League"; openMatchList passes the prefix and name separately instead.
            Analytics.logEvent("ff_new_"+screenName.replace(" ", "_"));
            Analytics.logRefer(null, "3", "first_leagues", "refer_first_accent");
        }

    }



}
