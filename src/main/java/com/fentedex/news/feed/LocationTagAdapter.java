package com.fentedex.news.feed;

import android.view.View;

import com.fentedex.news.data.LocationModel;
import com.fentedex.news.offline.FlowLayout;
import com.fentedex.news.offline.TagAdapter;
import com.fentedex.news.util.RegionStore;
import com.fentedex.news.widget.TagView;

import java.util.List;

/**
 * Each tag view it builds records that tag's location as current. After all tags are built, the
 * last one built is current.
 */
public final class LocationTagAdapter extends TagAdapter<LocationModel> {
    public LocationTagAdapter(List<LocationModel> list) {
        super(list);
    }

    @Override
    public final View getView(FlowLayout flowLayout, LocationModel locationModel) {
        RegionStore.setCurrentLocation(locationModel);
        TagView tagView = new TagView(flowLayout.getContext());
        tagView.setText(locationModel.getCityDisplayName());
        return tagView;
    }
}
