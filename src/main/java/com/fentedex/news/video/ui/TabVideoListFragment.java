/*
 * A channel tab's video list fragment that loads its channel through the presenter and turns
 * auto-play on or off by visibility. When the tab becomes visible, it registers an adapter
 * observer that sets the adapter's autoPlay flag on every data change, and it asks the adapter to
 * update playback if the list has items. When the tab is hidden, it stops the shared player and
 * unregisters the observer. The registered flag keeps register and unregister calls paired,
 * because the adapter's observable rejects a second registration of the same observer.
 */
package com.fentedex.news.video.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.transsnet.news.more.ng.R;
import com.fentedex.news.video.list.VideoListAdapter;
import com.news.player.manager.PlayerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The video list of one channel tab.
 */
public final class TabVideoListFragment extends BaseVideoListFragment {
	/**
	 * Tracks whether adapterDataObserver is currently on the adapter; loadData and autoPlayFirst
	 * both check it before registering.
	 */
	private boolean registered = false;
	private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
		@Override
		public final void onChanged() {
			super.onChanged();
			VideoListAdapter videoListAdapter = getVideoListAdapter();
			if (videoListAdapter != null) {
				videoListAdapter.autoPlay = true;
			}
		}
	};

	@Override
	protected final void loadData() {
		String channelId = getChannelId();
		// A missing channel id fails here with NullPointerException before any request is made.
		if (channelId == null) {
			throw new NullPointerException();
		}
		mPresenter.refresh(channelId);
		VideoListAdapter videoListAdapter = getVideoListAdapter();
		if (videoListAdapter != null) {
			if (!registered) {
				videoListAdapter.registerAdapterDataObserver(adapterDataObserver);
				registered = true;
			}
		}
	}

	@Override
	public final void childInitView() {
		((SmartRefreshLayout) getView().findViewById(R.id.smartRefreshLayout)).setEnableRefresh(true);
		VideoListAdapter videoListAdapter = getVideoListAdapter();
		if (videoListAdapter != null) {
			videoListAdapter.listType = 3;
		}
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			PlayerManager playerManager = PlayerManager.getInstance();
			if (playerManager != null) {
				playerManager.stop();
			}
		}
		autoPlayFirst(isVisibleToUser);
	}

	public final void autoPlayFirst(boolean visible) {
		if (!visible) {
			VideoListAdapter videoListAdapter = getVideoListAdapter();
			if (videoListAdapter != null) {
				if (registered) {
					try {
						// Swallows the IllegalStateException that the observable throws when the
						// observer is not registered, and still clears the flag.
						videoListAdapter.unregisterAdapterDataObserver(adapterDataObserver);
					} catch (IllegalStateException unused) {
					}
					registered = false;
				}
			}
			return;
		}
		VideoListAdapter videoListAdapter = getVideoListAdapter();
		if (videoListAdapter != null) {
			if (!registered) {
				videoListAdapter.registerAdapterDataObserver(adapterDataObserver);
				registered = true;
			}
			if (videoListAdapter.getItemCount() > 0) {
				videoListAdapter.updatePlayback(getView().findViewById(R.id.ry), 1);
			}
		}
	}

	@Override
	public final void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	public static final class Factory {
		private Factory() {
		}

		public static TabVideoListFragment createWithChannel(String channelId) {
			TabVideoListFragment tabVideoListFragment = new TabVideoListFragment();
			Bundle bundle = new Bundle();
			// The channel id travels in the fragment arguments, so it is kept when the fragment is
			// recreated.
			bundle.putString("ARG_CHANNEL_ID", channelId);
			tabVideoListFragment.setArguments(bundle);
			return tabVideoListFragment;
		}
	}

	public final RecyclerView.AdapterDataObserver getAdapterDataObserver() {
		return adapterDataObserver;
	}

	public static final TabVideoListFragment newInstance(String channelId) {
		return Factory.createWithChannel(channelId);
	}
}
