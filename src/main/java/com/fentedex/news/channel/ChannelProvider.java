package com.fentedex.news.channel;

import com.fentedex.news.App;
import com.fentedex.news.data.ChannelData;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The video tab's channels, in tab order. The server offers no channel list, so load() builds the
 * built-in set.
 */
public final class ChannelProvider {
    private static final String[] VIDEO_CHANNEL_IDS = {"for_you", "football", "entertainment"};
    private static final int[] VIDEO_CHANNEL_NAMES = {
            R.string.video_channel_for_you, R.string.video_channel_football, R.string.video_channel_entertainment};

    public static final List<ChannelData> channels = new ArrayList<>();

    public static synchronized void load() {
        if (!channels.isEmpty()) {
            return;
        }
        for (int i = 0; i < VIDEO_CHANNEL_IDS.length; i++) {
            ChannelData channel = new ChannelData();
            channel.channelId = VIDEO_CHANNEL_IDS[i];
            channel.channelName = App.context.getString(VIDEO_CHANNEL_NAMES[i]);
            channel.show = true;
            channels.add(channel);
        }
    }

    /** Reloads after a country or language switch (the names follow the language). */
    public static synchronized void refresh() {
        channels.clear();
        load();
    }

    public static synchronized void reset() {
        channels.clear();
    }

    public static synchronized List<ChannelData> getVideoChannels() {
        load();
        return new ArrayList<>(channels);
    }
}
