package com.fentedex.news.video.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.transsnet.news.more.ng.R;
import com.fentedex.news.video.list.VideoListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 视频列表fragement
 */
public final class TabVideoListFragment extends BaseVideoListFragment {
	/**
	 * Static holder so callers can reach the factory without creating a fragment.
	 */
	public static final Factory Companion = new Factory((byte) 0);
	/**
	 * Tracks whether adapterDataObserver is registered. RecyclerView rejects a second registration
	 * of the same observer, so every register and unregister goes through this flag.
	 */
	private Boolean regist = false;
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
		if (channelId == null) {
			throw new NullPointerException();
		}
		mPresenter.refresh(channelId);
		VideoListAdapter videoListAdapter = getVideoListAdapter();
		if (videoListAdapter != null) {
			if (regist == null) {
				throw new NullPointerException();
			}
			if (!regist.booleanValue()) {
				videoListAdapter.registerAdapterDataObserver(adapterDataObserver);
				regist = true;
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
	public final void setUserVisibleHint(boolean z) {
		super.setUserVisibleHint(z);
		if (!z) {
			com.news.player.manager.PlayerManager playerManager = com.news.player.manager.PlayerManager.getInstance();
			if (playerManager != null) {
				playerManager.stop();
			}
		}
		autoPlayFirst(z);
	}

	/**
	 * When hidden, unregisters the observer so data changes stop setting autoPlay. When visible,
	 * registers it and updates playback, but only if the adapter already has items.
	 */
	public final void autoPlayFirst(boolean z) {
		if (!z) {
			VideoListAdapter videoListAdapter = getVideoListAdapter();
			if (videoListAdapter != null) {
				if (regist == null) {
					throw new NullPointerException();
				}
				if (regist.booleanValue()) {
					// The exception from unregistering an observer that is not registered is
					// ignored, and the flag is still cleared.
					try {
						videoListAdapter.unregisterAdapterDataObserver(adapterDataObserver);
					} catch (IllegalStateException unused) {
					}
					regist = false;
				}
			}
			return;
		}
		VideoListAdapter videoListAdapter = getVideoListAdapter();
		if (videoListAdapter != null) {
			if (regist == null) {
				throw new NullPointerException();
			}
			if (!regist.booleanValue()) {
				videoListAdapter.registerAdapterDataObserver(adapterDataObserver);
				regist = true;
			}
			if (videoListAdapter.getItemCount() > 0) {
				VideoListAdapter videoListAdapter2 = getVideoListAdapter();
				if (videoListAdapter2 != null) {
					videoListAdapter2.updatePlayback((RecyclerView) getView().findViewById(R.id.ry), 1);
				}
			}
		}
	}

	@Override
	public final void onHiddenChanged(boolean z) {
		super.onHiddenChanged(z);
	}

	public static final class Factory {
		private Factory() {
		}

		public Factory(byte b) {
			this();
		}

		/**
		 * The channel id goes into the arguments Bundle, which Android keeps when it recreates the
		 * fragment.
		 */
		public static TabVideoListFragment createWithChannel(String channelId) {
			TabVideoListFragment tabVideoListFragment = new TabVideoListFragment();
			Bundle bundle = new Bundle();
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
