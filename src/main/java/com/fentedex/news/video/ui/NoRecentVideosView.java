/*
 * Empty-state view for a list with no recent videos, built on BaseEmptyView with a message, a
 * transparent background and retry turned off.
 */
package com.fentedex.news.video.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.fentedex.news.vskit.empty.BaseEmptyView;
import com.transsnet.news.more.ng.R;

public class NoRecentVideosView extends BaseEmptyView {
	public NoRecentVideosView() {
		// Passes 0 in place of an image resource id.
		super(0, R.string.no_recent_videos, R.string.retry);
	}

	@Override
	protected final void setup(Context context, View view) {
		super.setup(context, view);
		// A transparent background lets the host's background show through.
		view.setBackground(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Overrides the base retry flag with false, even though a retry label id is still passed to
	 * the constructor.
	 */
	@Override
	protected final boolean showRetry() {
		return false;
	}
}
