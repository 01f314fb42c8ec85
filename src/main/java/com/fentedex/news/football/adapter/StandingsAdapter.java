/*
 * Shows a league table from the public standings list, one inflated row per Standing. Rank comes
 * from the list position, and the first three rows get a cyan background. Callers fill standings
 * directly and must notify the adapter themselves, because nothing here does.
 */
package com.fentedex.news.football.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.news.football.data.Standing;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

public final class StandingsAdapter extends RecyclerView.Adapter {

    /**
     * Public and mutable; each bind reads it by index, so list order is the displayed ranking.
     */
    public List<Standing> standings = new ArrayList<>();
    private Context context;

    public StandingsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return standings.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_football_standings_normal, parent, false);
        return new StandingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StandingsViewHolder viewHolder = (StandingsViewHolder) holder;
        Standing standing = standings.get(position);
        // Positions 0 to 2 are highlighted. Both branches set a colour, because a recycled row
        // would otherwise keep the highlight.
        if (position < 3) {
            viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.cyan));
        } else {
            viewHolder.container.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Rank is position + 1, so position 0 shows "1"; it is not read from Standing.
        viewHolder.rankText.setText(String.valueOf(position + 1));
        viewHolder.teamNameText.setText(standing.getTeamName());
        viewHolder.plText.setText(standing.getpL());
        viewHolder.gdText.setText(standing.getgD());
        viewHolder.ptsText.setText(standing.getPts());

        // RESOURCE caches the decoded, transformed logo on disk instead of the original download.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(standing.getTeamLogo()).apply(requestOptions).into(viewHolder.logoView);
    }

    final class StandingsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView rankText;
        ImageView logoView;
        TextView teamNameText;
        TextView plText;
        TextView gdText;
        TextView ptsText;

        public StandingsViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_standings_container);
            rankText = itemView.findViewById(R.id.tv_team_rank);
            logoView = itemView.findViewById(R.id.iv_team_icon);
            teamNameText = itemView.findViewById(R.id.tv_team_name);
            plText = itemView.findViewById(R.id.tv_team_pl);
            gdText = itemView.findViewById(R.id.tv_team_GD);
            ptsText = itemView.findViewById(R.id.tv_team_Pts);
        }
    }
}
