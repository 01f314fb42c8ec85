/*
 * Binds the current-location card: it shows the current city's name and a tag row built from
 * history.getHistoryLocations(), and swaps in mirrored icons for RTL layouts. Tapping a tag stores
 * that location as the selected one. Tapping the current-location view parses the current_location
 * preference, stores it as the current location and resets the selection. Either tap tells the
 * expand listener whether the selection moved, then logs a click event.
 */
package com.fentedex.news.feed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.binder.ItemViewBinder;
import com.fentedex.news.data.CurrentAndHistoryLocationModel;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.feed.card.CurrentLocationViewHolder;
import com.fentedex.news.offline.FlowLayout;
import com.fentedex.news.util.RegionStore;
import com.fentedex.news.util.ViewUtils;
import com.fentedex.news.util.prefs.AppPreferences;
import com.google.gson.Gson;
import com.transsnet.news.more.ng.R;

public final class CurrentLocationViewBinder implements ItemViewBinder {
    private Context context;
    private LocationModel currentLocation;
    /**
     * Used only to parse the current_location preference when the current-location view is tapped.
     */
    Gson gson;
    CurrentAndHistoryLocationModel history;
    RegionAdapter.ExpandListener listener;

    /**
     * history is read on every bind and on every tag tap, so it must not be null; expandListener
     * may be null, since each tap checks it first.
     */
    public CurrentLocationViewBinder(Context context, LocationModel currentLocation, CurrentAndHistoryLocationModel history, RegionAdapter.ExpandListener expandListener) {
        this.context = context;
        this.currentLocation = currentLocation;
        this.history = history;
        this.listener = expandListener;
        this.gson = new Gson();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new CurrentLocationViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_area_current_location, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        // Holders of any other type are ignored without error.
        if (viewHolder instanceof CurrentLocationViewHolder) {
            CurrentLocationViewHolder currentLocationViewHolder = (CurrentLocationViewHolder) viewHolder;
            currentLocationViewHolder.cityName.setText(this.currentLocation.getCityDisplayName());
            // In left-to-right layouts the icons are left as the layout inflated them.
            if (ViewUtils.isRtl(this.context)) {
                currentLocationViewHolder.arrowIcon.setImageResource(R.drawable.arrow_left_back);
                currentLocationViewHolder.nearIcon.setImageResource(R.drawable.near_right_to_left);
            }
            // A new adapter is made on every bind.
            currentLocationViewHolder.historyLayout.setAdapter(new LocationTagAdapter(this.history.getHistoryLocations()));
            currentLocationViewHolder.historyLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public final void onItemClick(View view, int position) {
                    // The list is read again at tap time, so the tapped position indexes the list
                    // as it is then, not as it was at bind time.
                    LocationModel locationModel = CurrentLocationViewBinder.this.history.getHistoryLocations().get(position);
                    // The previous selection is read before storing, so the expand state tells
                    // whether it changed. A null location collapses, and the listener is optional.
                    LocationModel previous = RegionStore.getSelectedLocation();
                    RegionStore.setSelectedLocation(locationModel);
                    if (locationModel != null) {
                        if (CurrentLocationViewBinder.this.listener != null) {
                            CurrentLocationViewBinder.this.listener.onExpandChanged(!locationModel.equals(previous));
                        }
                    } else if (CurrentLocationViewBinder.this.listener != null) {
                        CurrentLocationViewBinder.this.listener.onExpandChanged(false);
                    }
                    Analytics.logEvent(null, "0", "button_click", "local_area_history");
                }
            });
            currentLocationViewHolder.currentLocationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // When the preference is absent, Gson parses null and returns null, which
                    // leads to onExpandChanged(false).
                    String locationJson = AppPreferences.getPreferences().getString("current_location", null);
                    LocationModel locationModel = CurrentLocationViewBinder.this.gson.fromJson(locationJson, LocationModel.class);
                    // The selection is read before it goes back to the current location, so the
                    // expand state tells whether it changed.
                    LocationModel previous = RegionStore.getSelectedLocation();
                    RegionStore.setCurrentLocation(locationModel);
                    RegionStore.resetSelectedLocation();
                    // For example, if the earlier selection equals the parsed location the
                    // listener gets false, while a different or null earlier selection gives true.
                    if (locationModel != null) {
                        if (CurrentLocationViewBinder.this.listener != null) {
                            CurrentLocationViewBinder.this.listener.onExpandChanged(!locationModel.equals(previous));
                        }
                    } else if (CurrentLocationViewBinder.this.listener != null) {
                        CurrentLocationViewBinder.this.listener.onExpandChanged(false);
                    }
                    Analytics.logEvent(null, "0", "button_click", "local_area_current_location");
                }
            });
        }
    }
}
