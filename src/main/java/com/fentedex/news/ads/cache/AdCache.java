package com.fentedex.news.ads.cache;

import com.fentedex.news.App;
import com.fentedex.news.data.FollowLabelData;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.util.prefs.AppPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide cache of ad and config state: the list ad, preloaded articles, the football
 * labels, web-only sources, the history count and the follow-guide tip.
 */
public final class AdCache {
    private static String imageUrl;
    private static String linkUrl;
    private static boolean showAd;

    /** Preloaded articles by id. */
    public static final Map<String, ListArticle> cache = new LinkedHashMap<>();
    /** Football follow labels (one list under both names). */
    public static final List<FollowLabelData> followLabels = new ArrayList<>();
    public static final List<FollowLabelData> footballTopics = followLabels;
    /** Sources (publisher names or hosts) whose comments open on their own page. */
    public static final Set<String> webOnlySources = new HashSet<>();
    public static int historyCount;

    /** The list ad as last set. */
    public static final class AdConfig {
        public final String imageUrl;
        public final String linkUrl;
        public final boolean showAd;

        AdConfig(String imageUrl, String linkUrl, boolean showAd) {
            this.imageUrl = imageUrl;
            this.linkUrl = linkUrl;
            this.showAd = showAd;
        }
    }

    public static String getImgUrl() {
        return imageUrl;
    }

    public static String getImageUrl() {
        return imageUrl;
    }

    public static void setImgUrl(String url) {
        imageUrl = url;
    }

    public static void setImageUrl(String url) {
        imageUrl = url;
    }

    public static void setHasAd(boolean hasAd) {
        showAd = hasAd;
    }

    public static void setShowAd(boolean show) {
        showAd = show;
    }

    public static void setLinkUrl(String url) {
        linkUrl = url;
    }

    public static AdConfig getAdConfig() {
        return new AdConfig(imageUrl, linkUrl, showAd);
    }

    public static boolean showPromoBanner() {
        return showAd && imageUrl != null;
    }

    /** Called as a detail page opens; the preloaded articles are already in cache. */
    public static void preload() {
    }

    public static ListArticle getCachedArticle(String id) {
        return cache.get(id);
    }

    public static Map<String, ListArticle> getCache() {
        return cache;
    }

    /**
     * The preloaded articles: those bundled with the app (assets/bundled_articles.json), read into
     * the cache on first use; null when there are none.
     */
    public static List<ListArticle> loadArticles() {
        if (cache.isEmpty()) {
            try (Reader reader = new InputStreamReader(App.context.getAssets().open("bundled_articles.json"), "UTF-8")) {
                for (ListArticle article : new Gson().<List<ListArticle>>fromJson(reader, new TypeToken<List<ListArticle>>() {}.getType())) {
                    cache.put(article.id, article);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return cache.isEmpty() ? null : new ArrayList<>(cache.values());
    }

    public static boolean contains(String source) {
        return source != null && webOnlySources.contains(source);
    }

    /** Drops the ad and the labels (country switch). */
    public static void release() {
        imageUrl = null;
        linkUrl = null;
        showAd = false;
        followLabels.clear();
        webOnlySources.clear();
    }

    public static int getHistoryCount() {
        return historyCount;
    }

    public static boolean shouldShowTip() {
        return !AppPreferences.getPreferences().getBoolean("follow_tip_dismissed", false);
    }

    public static void dismissTip() {
        AppPreferences.getPreferences().edit().putBoolean("follow_tip_dismissed", true).apply();
    }

    public static void markShown() {
        AppPreferences.getPreferences().edit().putBoolean("verify_dialog_asked", true).apply();
    }
}
