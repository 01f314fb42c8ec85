package com.fentedex.news.util;

import com.fentedex.news.activity.listener.ProgressListener;
import com.fentedex.news.data.BaseResponse;
import com.fentedex.news.data.LocationModel;
import com.fentedex.news.feed.LoadCallback;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.network.ServiceFactory;
import com.fentedex.news.util.prefs.AppPreferences;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The local-news region: the country and language it is kept for, the location the user picked
 * (stored per country and language under "&lt;cn&gt;&lt;lan&gt;selected_location"), the detected
 * location ("current_location"), and the follow id of the local articles (the city name).
 */
public final class RegionStore {
    /** Set when the picked location changes; the local feed shows its hint once and clears it. */
    public static boolean areaChanged;
    private static String currentFollowId;
    private static LocationModel currentLocation;
    private static LocationModel selectedLocation;
    private static ProgressListener areaListener;

    private static String selectedKey() {
        return AppPreferences.getPreferences().getString("cn_per", null)
                + AppPreferences.getPreferences().getString("lan_per", null) + "selected_location";
    }

    private static LocationModel read(String key) {
        return new Gson().fromJson(AppPreferences.getPreferences().getString(key, null), LocationModel.class);
    }

    public static void setCountry(String country, String language) {
        AppPreferences.getPreferences().edit().putString("cn_per", country).putString("lan_per", language).apply();
    }

    /**
     * The follow id of the picked location, else of the detected one ("" when neither is known);
     * the listener hears whether the area changed.
     */
    public static String getFollowId(ProgressListener listener) {
        LocationModel location = getLocation();
        if (location == null) {
            location = read("current_location");
        }
        if (listener != null) {
            listener.onProgressChanged(areaChanged);
        }
        return location == null || location.getCityName() == null ? "" : location.getCityName();
    }

    /** Detects the location again; completion is reported through onFailureMessage. */
    public static void loadRegion(final LoadCallback callback) {
        ServiceFactory.create(ApiService.class).getLocalInfo().enqueue(new Callback<BaseResponse<LocationModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<LocationModel>> call, Response<BaseResponse<LocationModel>> response) {
                BaseResponse<LocationModel> body = response.body();
                if (body != null && body.bizCode == 10000 && body.data != null) {
                    AppPreferences.getPreferences().edit().putString("current_location", new Gson().toJson(body.data)).apply();
                }
                if (callback != null) {
                    callback.onFailureMessage(body == null ? null : body.message);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<LocationModel>> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(t);
                }
            }
        });
    }

    /**
     * Forgets the follow id and the locations held in memory. A pending area change stays: the
     * local feed clears it once its hint shows.
     */
    public static void clear() {
        currentFollowId = null;
        currentLocation = null;
        selectedLocation = null;
    }

    /** Drops the stored locations of the current country and language. */
    public static void clearLocations() {
        AppPreferences.getPreferences().edit().remove(selectedKey()).remove("current_location").apply();
    }

    public static String getCurrentFollowId() {
        return currentFollowId;
    }

    public static void setCurrentFollowId(String followId) {
        currentFollowId = followId;
    }

    /** Told whether the area changed each time a location is saved. */
    public static void setAreaListener(ProgressListener listener) {
        areaListener = listener;
    }

    /** The location the user picked for this country and language, or null. */
    public static LocationModel getLocation() {
        return read(selectedKey());
    }

    public static void saveLocation(LocationModel location) {
        boolean changed = location != null && !location.equals(getLocation());
        AppPreferences.getPreferences().edit().putString(selectedKey(), new Gson().toJson(location)).apply();
        selectedLocation = location;
        areaChanged |= changed;
        if (areaListener != null) {
            areaListener.onProgressChanged(changed);
        }
    }

    public static LocationModel getSelectedLocation() {
        return selectedLocation;
    }

    public static void setSelectedLocation(LocationModel location) {
        selectedLocation = location;
    }

    /** The selection goes back to the current location. */
    public static void resetSelectedLocation() {
        selectedLocation = currentLocation;
    }

    public static void setCurrentLocation(LocationModel location) {
        currentLocation = location;
    }
}
