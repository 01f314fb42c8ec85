/*
 * Tag adapter for a flow layout that builds a new TagView for each LocationModel it is asked for,
 * labelled with getCityDisplayName(); it reuses no view between calls.
 */
package com.fentedex.news.feed;

import android.view.View;

import com.fentedex.news.data.LocationModel;
import com.fentedex.news.offline.FlowLayout;
import com.fentedex.news.offline.TagAdapter;
import com.fentedex.news.widget.TagView;

import java.util.List;

/**
 * One tag per history location.
 */
public final class LocationTagAdapter extends TagAdapter<LocationModel> {
    public LocationTagAdapter(List<LocationModel> list) {
        super(list);
    }

    @Override
    public final View getView(FlowLayout flowLayout, LocationModel locationModel) {
        TagView tagView = new TagView(flowLayout.getContext());
        tagView.setText(locationModel.getCityDisplayName());
        return tagView;
    }
}
