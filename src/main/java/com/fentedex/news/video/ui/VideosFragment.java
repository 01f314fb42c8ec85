/*
 * Hosts the video section: one TabVideoListFragment per video channel in a pager with a sliding
 * tab strip, and it drives the shared player and data refresh through the fragment lifecycle.
 * Pausing pauses the player, resuming resumes it once a pause has happened and the fragment is not
 * hidden, and hiding releases it. Resuming or unhiding refreshes the current tab when more than
 * REFRESH_MILLIS has passed since mLastUpdateTime, then stamps the current time. The current tab's
 * fragment is fetched from the pager adapter, and unhiding tells that fragment to start auto-play.
 */
package com.fentedex.news.video.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentedex.news.base.NewsBaseFragment;
import com.fentedex.news.channel.ChannelProvider;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.rtlviewpager.RtlViewPager;
import com.fentedex.news.video.list.ChannelPagerAdapter;
import com.fentedex.news.widget.SlidingTabLayout;
import com.news.player.manager.PlayerManager;
import com.transsnet.news.more.ng.R;

import java.util.ArrayList;
import java.util.List;

public final class VideosFragment extends NewsBaseFragment implements SlidingTabLayout.OnTabSelectListener {
	/**
	 * Tab fragments in pager page order, empty until initView finds channels; refresh and the
	 * auto-play step of onHiddenChanged skip while it is empty, which also keeps them away from
	 * the still-null mPageAdapter.
	 */
	private final ArrayList<Fragment> fragmentList = new ArrayList<>();
	private boolean isPause;
	private final long REFRESH_MILLIS;
	/**
	 * Starts at Long.MAX_VALUE, so the first onResume sees a huge negative difference and skips
	 * the refresh.
	 */
	private long mLastUpdateTime;
	private ChannelPagerAdapter mPageAdapter;

	public final long getRefreshMillis() {
		return this.REFRESH_MILLIS;
	}

	@Override public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.fragment_video, viewGroup, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		initView(view);
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (this.isPause && !isHidden()) {
			PlayerManager playerManager = PlayerManager.getInstance();
			if (playerManager != null) {
				playerManager.resume();
			}
		}
		if (System.currentTimeMillis() - this.mLastUpdateTime > this.REFRESH_MILLIS) {
			refresh();
		}
		this.mLastUpdateTime = System.currentTimeMillis();
	}

	@Override
	public final void onPause() {
		super.onPause();
		this.isPause = true;
		PlayerManager playerManager = PlayerManager.getInstance();
		if (playerManager != null) {
			playerManager.pause();
		}
	}

	@Override
	public final void onTabReselect(int position) {
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			PlayerManager playerManager = PlayerManager.getInstance();
			if (playerManager != null) {
				playerManager.release();
			}
		}
		if (!hidden) {
			// Unlike onResume, this uses the absolute difference, so with the initial
			// Long.MAX_VALUE stamp the difference is huge and the first unhide does refresh.
			if (Math.abs(System.currentTimeMillis() - this.mLastUpdateTime) > this.REFRESH_MILLIS) {
				refresh();
			}
			this.mLastUpdateTime = System.currentTimeMillis();
		}
		if (!this.fragmentList.isEmpty()) {
			RtlViewPager rtlViewPager = getView().findViewById(R.id.viewPager);
			if (rtlViewPager == null) {
				throw new NullPointerException();
			}
			// fragmentList is in the same order as the pager pages, so currentItem indexes the
			// visible tab's fragment.
			// The pager's own page: after a state restore it is the restored fragment, not the
			// unattached one in fragmentList.
			Fragment fragment = (Fragment) this.mPageAdapter.instantiateItem(rtlViewPager, rtlViewPager.getCurrentItem());
			if (fragment instanceof TabVideoListFragment) {
				((TabVideoListFragment) fragment).autoPlayFirst(!hidden);
			}
		}
	}

	private final void initView(View view) {
		List<ChannelData> videoChannels = ChannelProvider.getVideoChannels();
		// With no channels nothing is set up, and the pager is left without an adapter.
		if (videoChannels.isEmpty()) {
			return;
		}
		this.fragmentList.clear();
		for (ChannelData channelData : videoChannels) {
			this.fragmentList.add(TabVideoListFragment.Factory.createWithChannel(channelData.channelId));
		}
		this.mPageAdapter = new ChannelPagerAdapter(getChildFragmentManager(), this.fragmentList, videoChannels);
		RtlViewPager rtlViewPager = view.findViewById(R.id.viewPager);
		// Keeps up to 10 pages on each side of the current one alive, so tab fragments are not
		// destroyed while the user swipes.
		rtlViewPager.setOffscreenPageLimit(10);
		rtlViewPager.setAdapter(this.mPageAdapter);
		SlidingTabLayout slidingTabLayout = getView().findViewById(R.id.tabLayout);
		slidingTabLayout.setViewPager(rtlViewPager);
		slidingTabLayout.setOnTabSelectListener(this);
		rtlViewPager.setCurrentItem(0);
	}

	public final void refresh() {
		if (!this.fragmentList.isEmpty()) {
			RtlViewPager rtlViewPager = getView().findViewById(R.id.viewPager);
			if (rtlViewPager == null) {
				throw new NullPointerException();
			}
			Fragment fragment = (Fragment) this.mPageAdapter.instantiateItem(rtlViewPager, rtlViewPager.getCurrentItem());
			if (fragment instanceof BaseVideoListFragment) {
				((BaseVideoListFragment) fragment).refreshData();
			}
		}
	}

	@Override
	public final void onTabSelect(int position) {
		RtlViewPager rtlViewPager = getView().findViewById(R.id.viewPager);
		if (rtlViewPager == null) {
			throw new NullPointerException();
		}
		// Jumps to the chosen page without the smooth-scroll animation.
		rtlViewPager.setCurrentItem(position, false);
	}

	public static final VideosFragment newInstance() {
		return new VideosFragment();
	}

	public VideosFragment() {
		// 1,200,000 ms is 20 minutes between automatic refreshes.
		REFRESH_MILLIS = 1200000;
		this.mLastUpdateTime = Long.MAX_VALUE;
	}
}
