/*
 * Shows follow labels as a single-select row of chips. A tap records the index and tells the
 * OnLeagueSelectListener. Every row is then rebound, so only the selected chip keeps the red
 * background and white text.
 */
package com.fentedex.news.football.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentedex.news.data.FollowLabelData;
import com.transsnet.news.more.ng.R;

import java.util.List;

public final class LeagueFilterAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<FollowLabelData> labels;
    OnLeagueSelectListener listener;
    /**
     * Index of the highlighted chip; the first label starts out selected.
     */
    int selectedPosition = 0;

    public LeagueFilterAdapter(Context context, List<FollowLabelData> labels, OnLeagueSelectListener listener) {
        this.context = context;
        this.labels = labels;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        // A null label list shows as empty instead of failing.
        if (labels == null) {
            return 0;
        }
        return labels.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_league_filter, parent, false);
        return new LeagueFilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LeagueFilterViewHolder leagueFilterViewHolder = (LeagueFilterViewHolder) holder;
        FollowLabelData labelData = labels.get(position);
        leagueFilterViewHolder.label.setText(labelData.displayName);
        // Both branches set the background and text colour, because a recycled view keeps the
        // styling of the row it last showed.
        if (selectedPosition == position) {
            leagueFilterViewHolder.label.setBackgroundResource(R.drawable.bg_red_refresh_rect);
            leagueFilterViewHolder.label.setTextColor(Color.WHITE);
        } else {
            leagueFilterViewHolder.label.setBackgroundResource(R.drawable.bg_stroke_grey_16);
            leagueFilterViewHolder.label.setTextColor(context.getResources().getColor(R.color.dark));
        }
        leagueFilterViewHolder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time. The listener is called without a
                // null check, so the constructor must be given one. notifyDataSetChanged rebinds
                // every row, which is what clears the previously highlighted chip.
                selectedPosition = position;
                listener.onSelect(position);
                notifyDataSetChanged();
            }
        });
    }

    final class LeagueFilterViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        public LeagueFilterViewHolder(View itemView) {
            super(itemView);
            // The item layout's root must itself be a TextView, because the whole itemView is
            // cast.
            label = (TextView) itemView;
        }
    }

    public interface OnLeagueSelectListener {
        void onSelect(int position);
    }
}
