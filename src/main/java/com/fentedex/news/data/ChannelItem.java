package com.fentedex.news.data;

import com.fentedex.news.channel.ChannelDefaults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's news channels in tab order (read from the saved list on first use), the chosen tab and
 * each channel's last refresh time.
 */
public class ChannelItem {
    private static List<ChannelData> channelItems;
    private static int chosenChannel;
    private static final Map<String, Long> times = new HashMap<>();

    public static synchronized List<ChannelData> getChannelItems() {
        if (channelItems == null) channelItems = ChannelDefaults.loadChannels();
        return channelItems;
    }

    public static synchronized void setChannelItems(List<ChannelData> items) {
        channelItems = new ArrayList<>(items);
    }

    public static int getChosenChannel() {
        return chosenChannel;
    }

    public static void setChosenChannel(int index) {
        chosenChannel = index;
    }

    public static long getTime(String channelId) {
        Long time = times.get(channelId);
        return time == null ? 0 : time;
    }

    public static void setTime(String channelId, long time) {
        times.put(channelId, time);
    }
}
