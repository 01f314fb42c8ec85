package com.fentedex.news.video.ui;

import android.text.TextUtils;

import com.fentedex.news.config.common.CommonConfig;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.VideoSourceApp;

public final class VideoSources {
	/**
	 * Returns the first configured app whose id equals the source's authorId, or null if none
	 * matches. Two null ids count as equal.
	 */
	public static final VideoSourceApp findVideoSource(ArticleSource articleSource) {
		for (VideoSourceApp videoSourceApp : CommonConfig.videoSourceApps) {
			if (TextUtils.equals(articleSource.authorId, videoSourceApp.getId())) {
				return videoSourceApp;
			}
		}
		return null;
	}
}
