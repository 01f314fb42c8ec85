package com.fentedex.news.config.common;

import com.fentedex.news.data.VideoSourceApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Values of the remote common config. No source of video apps is configured here, so the list
 * stays empty (never null).
 */
public class CommonConfig {
    public static List<VideoSourceApp> videoSourceApps = new ArrayList<>();
}
