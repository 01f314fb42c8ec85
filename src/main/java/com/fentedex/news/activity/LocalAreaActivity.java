/*
 * Builds the area picker from two sources: a current-location card, added only when a
 * current_location JSON string is stored in preferences, and a RegionAdapter filled from
 * assets/regions.json. The adapter reports back through onExpandChanged, which stores the selected
 * location on a change and returns the result to the caller.
 */
package com.fentedex.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.data.CurrentAndHistoryLocationModel;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.data.RegionModel;
import com.fentedex.news.feed.CurrentLocationViewBinder;
import com.fentedex.news.feed.RegionAdapter;
import com.fentedex.news.util.RegionStore;
import com.fentedex.news.util.prefs.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsnet.news.more.ng.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * The local channel's area picker, opened for result 1001: the current-location card (with the
 * location picked before as a history tag) above the regions of assets/regions.json. A pick
 * stores the location and returns is_area_changed.
 */
public class LocalAreaActivity extends BaseActivity implements RegionAdapter.ExpandListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_area);
        Gson gson = new Gson();
        // Gson returns null for a null string, so no card is shown when nothing was stored.
        LocationModel current = gson.fromJson(AppPreferences.getPreferences().getString("current_location", null), LocationModel.class);
        if (current != null) {
            CurrentAndHistoryLocationModel history = new CurrentAndHistoryLocationModel();
            // The location picked before, if any, becomes the card's single history tag.
            if (RegionStore.getLocation() != null) {
                history.getHistoryLocations().add(RegionStore.getLocation());
            }
            CurrentLocationViewBinder binder = new CurrentLocationViewBinder(this, current, history, this);
            ViewGroup root = findViewById(R.id.area_root);
            // The binder is used by hand, outside a RecyclerView: it creates and binds one holder,
            // and that holder's view goes first in area_root, above the list.
            RecyclerView.ViewHolder card = binder.onCreateViewHolder(root);
            binder.onBindViewHolder(card);
            root.addView(card.itemView, 0);
        }
        RegionAdapter adapter = new RegionAdapter();
        adapter.expandListener = this;
        // regions.json ships with the app, so a read failure becomes an unchecked exception rather
        // than an empty list.
        try (Reader reader = new InputStreamReader(getAssets().open("regions.json"), "UTF-8")) {
            adapter.setRegions(gson.<List<RegionModel>>fromJson(reader, new TypeToken<List<RegionModel>>() {}.getType()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        RecyclerView list = findViewById(R.id.area_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    /** A city row has stored its pick; a history tag or the current location is stored here. */
    @Override
    public void onExpandChanged(boolean changed) {
        if (changed) {
            // Only a change stores the selection; either way the caller gets RESULT_OK with
            // is_area_changed set to the flag.
            RegionStore.saveLocation(RegionStore.getSelectedLocation());
        }
        setResult(RESULT_OK, new Intent().putExtra("is_area_changed", changed));
        finish();
    }
}
