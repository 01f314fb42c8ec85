/*
 * Supplies a ViewPager with one fragment per page from a fixed fragment list. Tab titles come from
 * a parallel channel list at the same index, and that channel list is also exposed to
 * SlidingTabLayout.
 */
package com.fentedex.news.video.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fentedex.news.data.ChannelData;
import com.fentedex.news.widget.SlidingTabLayout;

import java.util.List;

public final class ChannelPagerAdapter extends FragmentStatePagerAdapter implements SlidingTabLayout.ChannelProvider {

    private final List<Fragment> fragments;

    private final List<ChannelData> channels;

    public ChannelPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList, List<? extends ChannelData> channelList) {
        super(fm);
        // Both lists are held by reference; the casts only drop the wildcard types.
        this.fragments = (List) fragmentList;
        this.channels = (List) channelList;
    }

    @Override
    public final int getCount() {
        return this.fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // The page count comes from the fragments list, so the channels list must be at least as
        // long as it; otherwise get throws IndexOutOfBoundsException.
        return this.channels.get(position).channelName;
    }

    @Override
    public final int getItemPosition(Object object) {
        // Every page counts as removed on notifyDataSetChanged, so all pages are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public final List<ChannelData> getChannels() {
        return this.channels;
    }
}
