package com.fentedex.news.channel;

import android.content.Context;

import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.util.prefs.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The news channels a user starts with (from resources) and the user's own list, saved in the
 * preferences under "channels".
 */
public class ChannelDefaults {
    private static final String KEY = "channels";
    private static final ChannelDefaults INSTANCE = new ChannelDefaults();

    public static ChannelDefaults getInstance() {
        return INSTANCE;
    }

    /** The built-in channels, which become the user's list until it is changed. */
    public static List<ChannelData> getDefaultChannels(Context context) {
        String[] ids = context.getResources().getStringArray(R.array.default_channel_ids);
        String[] names = context.getResources().getStringArray(R.array.default_channel_names);
        List<ChannelData> channels = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            ChannelData channel = new ChannelData();
            channel.channelId = ids[i];
            channel.channelName = names[i];
            channel.show = true;
            channel.lock = i == 0;
            channels.add(channel);
        }
        ChannelItem.setChannelItems(channels);
        return channels;
    }

    public static List<ChannelData> loadChannels() {
        String json = AppPreferences.getPreferences().getString(KEY, null);
        List<ChannelData> channels = json == null ? null
                : new Gson().<List<ChannelData>>fromJson(json, new TypeToken<List<ChannelData>>() {}.getType());
        return channels == null ? new ArrayList<>() : channels;
    }

    public static void saveChannels(List<ChannelData> channels) {
        AppPreferences.getPreferences().edit().putString(KEY, new Gson().toJson(channels)).apply();
    }

    /** Reads the saved list again (after a country switch). */
    public static void sync() {
        ChannelItem.setChannelItems(loadChannels());
    }

    /** Forgets the user's list, so the defaults come back. */
    public static void reset() {
        AppPreferences.getPreferences().edit().remove(KEY).apply();
        ChannelItem.setChannelItems(new ArrayList<>());
    }

    public void clear() {
        reset();
    }
}
