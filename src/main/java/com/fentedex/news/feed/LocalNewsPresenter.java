/*
 * Channel list presenter for location-based news. The constructor hooks the repository's progress
 * listener so that areaChanged always holds its latest value. For the "local" channel,
 * addCommonItem places the stored location model at the top of the list. It also inserts or
 * removes an area-change hint row based on this flag and RegionStore.areaChanged. refresh marks
 * the view's trigger flag before delegating to the base class.
 */
package com.fentedex.news.feed;

import android.text.TextUtils;

import com.fentedex.news.activity.listener.ProgressListener;
import com.fentedex.news.data.AreaChangeHintData;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.util.RegionStore;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.util.prefs.AppPreferences;
import com.google.gson.Gson;

import java.util.List;

public final class LocalNewsPresenter extends ChannelListPresenter {
    private Gson gson = new Gson();
    boolean areaChanged;

    public LocalNewsPresenter(ArticleListContract.RefreshView refreshView, String channelId) {
        super(refreshView, channelId);
        ((ArticleListRepository) this.adapterModel).progressListener = new ProgressListener() {
            @Override
            public final void onProgressChanged(boolean changed) {
                LocalNewsPresenter.this.areaChanged = changed;
            }
        };
    }

    @Override
    protected final void localNewsEmpty() {
        this.view.loadingHide();
        this.view.showTopBarNoNewArticle();
    }

    @Override
    protected final void addCommonItem(List<BaseData> list) {
        super.addCommonItem(list);
        if (this.mChannelId != null && this.mChannelId.equals("local") && list != null) {
            // The key combines the cn_per and lan_per preference values with "selected_location",
            // so it changes with those values; a missing value is appended as the text "null".
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(AppPreferences.getPreferences().getString("cn_per", null));
            keyBuilder.append(AppPreferences.getPreferences().getString("lan_per", null));
            keyBuilder.append("selected_location");
            String locationJson = AppPreferences.getPreferences().getString(keyBuilder.toString(), null);
            String defaultLocation = AppPreferences.getPreferences().getString("local_default_location", null);
            String currentLocation = AppPreferences.getPreferences().getString("current_location", defaultLocation);
            // Fallback order: the stored selection first, then current_location, then
            // local_default_location; if all are missing, Gson returns null and no location row is
            // inserted.
            if (TextUtils.isEmpty(locationJson)) {
                locationJson = currentLocation;
            }
            LocationModel locationModel = this.gson.fromJson(locationJson, LocationModel.class);
            RegionStore.setCurrentLocation(locationModel);
            if (locationModel != null) {
                // A location row already at index 0 is replaced rather than added again, so
                // repeated calls do not stack location rows.
                if (list.size() > 0 && (list.get(0) instanceof LocationModel)) {
                    list.remove(0);
                }
                list.add(0, locationModel);
            }
            // Posted rather than called directly, so row 0 is refreshed after this list has been
            // built.
            ThreadUtil.post(new Runnable() {
                @Override
                public final void run() {
                    LocalNewsPresenter.this.notifyItemChanged(0);
                }
            });
        }
        if (list.isEmpty()) {
            return;
        }
        // A hint is added
        // only when both area flags are set and none is already first; adding it clears the global
        // flag. A stale hint is removed once the global flag is clear.
        if (!RegionStore.areaChanged || !this.areaChanged || (list.get(0) instanceof AreaChangeHintData)) {
            if (!RegionStore.areaChanged && (list.get(0) instanceof AreaChangeHintData)) {
                list.remove(0);
            }
        } else {
            list.add(0, new AreaChangeHintData());
            RegionStore.areaChanged = false;
        }
    }

    @Override
    public final void refresh() {
        this.view.setTriggerRefresh(true);
        super.refresh();
    }

    @Override
    protected final void addStableItem(List<BaseData> list) {
        super.addStableItem(list);
        // Removed after the base class adds the stable items, so local news never shows
        // midRefreshData.
        list.remove(midRefreshData);
    }
}
