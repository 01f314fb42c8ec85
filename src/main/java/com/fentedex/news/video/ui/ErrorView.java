/*
 * Empty-state view shown on error: it passes an image, a message and a retry label as resource ids
 * to BaseEmptyView.
 */
package com.fentedex.news.video.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.fentedex.news.vskit.empty.BaseEmptyView;
import com.transsnet.news.more.ng.R;

public class ErrorView extends BaseEmptyView {
	public ErrorView() {
		super(R.drawable.oops, R.string.withdraw_error3, R.string.retry);
	}

	@Override
	protected final void setup(Context context, View view) {
		// Runs first so that the transparent background set next replaces any background the base
		// setup applied.
		super.setup(context, view);
		// A transparent background lets the host's background show through.
		view.setBackground(new ColorDrawable(Color.TRANSPARENT));
	}
}
