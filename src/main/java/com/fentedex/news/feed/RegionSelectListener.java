/*
 * Handles a click on a region and city choice. It builds a LocationModel from the pair and saves
 * it through RegionStore. It then tells the adapter's expand listener whether the saved location
 * differs from the previous one, and logs the click.
 */
package com.fentedex.news.feed;

import android.view.View;

import com.fentedex.news.analytics.Analytics;
import com.fentedex.news.data.CityModel;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.data.RegionModel;
import com.fentedex.news.util.RegionStore;

final class RegionSelectListener implements View.OnClickListener {
    private final RegionModel region;
    private final CityModel city;
    private final RegionAdapter adapter;

    RegionSelectListener(RegionAdapter adapter, RegionModel region, CityModel city) {
        this.adapter = adapter;
        this.region = region;
        this.city = city;
    }

    @Override
    public final void onClick(View v) {
        LocationModel model = new LocationModel();
        model.setRegionName(region.getRegion());
        model.setCityName(city.getName());
        model.setRegionDisplayName(region.getDisplayName());
        model.setCityDisplayName(city.getDisplayName());
        // The stored location is read before saving, so the check compares the new model with the
        // previous one.
        LocationModel previous = RegionStore.getLocation();
        RegionStore.saveLocation(model);
        // With no expand listener set, the location is still saved and the click is still logged.
        if (adapter.expandListener != null) {
            boolean changed = !model.equals(previous);
            adapter.expandListener.onExpandChanged(changed);
        }
        // This is logged on every click, even when the location did not change.
        Analytics.trackEvent(model.getCityName(), "0", "button_click", "local_area_area_list");
    }
}
