package com.fentedex.news.video.ui;

import com.fentedex.news.config.common.CommonConfig;
import com.fentedex.news.data.ArticleSource;
import com.fentedex.news.data.VideoSourceApp;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class VideoSourceKt {
	/**
	 * Returns the first configured app whose id equals the source's authorId, or null if none
	 * matches. areEqual treats two nulls as equal.
	 */
	public static final VideoSourceApp findVideoSource(ArticleSource articleSource) {
		Intrinsics.checkParameterIsNotNull(articleSource, "$this$isVideoSource");
		List<VideoSourceApp> list = CommonConfig.videoSourceApps;
		Intrinsics.checkExpressionValueIsNotNull(list, "CommonConfig.videoSourceApps");
		for (VideoSourceApp videoSourceApp : list) {
			if (Intrinsics.areEqual((Object) articleSource.authorId, (Object) videoSourceApp.getId())) {
				return videoSourceApp;
			}
		}
		return null;
	}
}
