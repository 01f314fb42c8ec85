/*
 * Looks up and exposes the views of the current-location card: the city name, the arrow and near
 * icons, a FlowLayout for history entries, and the current-location area. It sets no text, icons
 * or listeners; whoever binds it does so through these public fields.
 */
package com.fentedex.news.feed.card;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.news.offline.FlowLayout;
import com.transsnet.news.more.ng.R;

/**
 * Current-location card of the area picker (item_area_current_location).
 */
public class CurrentLocationViewHolder extends RecyclerView.ViewHolder {
    public TextView cityName;
    public ImageView arrowIcon;
    public ImageView nearIcon;
    public FlowLayout historyLayout;
    public View currentLocationView;

    public CurrentLocationViewHolder(@NonNull View itemView) {
        super(itemView);
        cityName = itemView.findViewById(R.id.tv_city_name);
        arrowIcon = itemView.findViewById(R.id.iv_arrow);
        nearIcon = itemView.findViewById(R.id.iv_near);
        historyLayout = itemView.findViewById(R.id.history_layout);
        currentLocationView = itemView.findViewById(R.id.current_location);
    }
}
