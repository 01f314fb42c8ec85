/*
 * Handles the result of a channel's article load: it records analytics and a persisted load
 * status, then hands the articles or the error to the data callback. When a for_you load fails
 * while the stored status is still unset, it falls back to articles from AdCache and delivers them
 * through CacheDeliverTask; otherwise the error goes to onFailure. On success it updates the
 * repository's page index and posts SuccessDeliverTask, which delivers the list and saves it to
 * the repository cache.
 */
package com.fentedex.news.feed;

import com.fentedex.news.App;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.util.ThreadUtil;
import com.fentedex.news.util.NetworkUtils;
import com.fentedex.news.interest.InterestPrefs;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.analytics.Analytics;

import io.reactivex.functions.BiConsumer;

import java.util.List;

final class ArticleLoadConsumer implements BiConsumer<List<ListArticle>, Throwable> {

    private final ArticleListRepository repository;

    private final ArticleListContract.DataCallback listener;

    ArticleLoadConsumer(ArticleListRepository repository, ArticleListContract.DataCallback listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public final void accept(List<ListArticle> articles, Throwable throwable) {
        // This runs before the result is inspected, so the channel's static flag is cleared on
        // both success and failure. Other channels leave both flags untouched.
        if ("for_you".equals(repository.channelId)) {
            ArticleListRepository.forYouEnabled = false;
        } else if ("entertainment".equals(repository.channelId)) {
            ArticleListRepository.entertainmentEnabled = false;
        }

        if (throwable != null) {
            Analytics.logEvent("news_loaded_failure");

            if ("for_you".equals(repository.channelId)) {
                Analytics.logEvent("for_you_loaded", "result", "failure");
                // load_status: -1 not set yet, 0 after a failed load, 1 after a successful load
                if (App.prefs != null && App.prefs.getInt("load_status", -1) == -1) {
                    if (repository.getCachedArticles().size() == 0) {
                        Analytics.logEvent("for_you_empty", "net", NetworkUtils.getNetworkType());
                    }
                    // Writing 0 here means only the first recorded failure takes the fallback
                    // below. For example, status -1 fails, becomes 0 and gets the cached articles,
                    // but a second failure sees 0 and goes straight to onFailure.
                    App.prefs.putInt("load_status", 0);

                    List<ListArticle> list = AdCache.loadArticles();
                    if (list != null) {
                        ThreadUtil.post(new CacheDeliverTask(repository, listener, list));
                        // Returning skips onFailure, so the listener sees the cached list instead
                        // of the error. A null list falls through to onFailure.
                        return;
                    }
                }
            }

            listener.onFailure(throwable);
        } else {
            InterestPrefs.setChanged(false);
            repository.pageIndex = articles.size();
            Analytics.logEvent("news_loaded_success");

            if ("for_you".equals(repository.channelId) && App.prefs != null) {
                // A 0 means the last recorded for_you load failed, so this success is logged as a
                // recovery. Setting 1 keeps later failures away from the cache fallback.
                if (App.prefs.getInt("load_status", -1) == 0) {
                    Analytics.logEvent("for_you_recover");
                }
                App.prefs.putInt("load_status", 1);
            }

            ThreadUtil.post(new SuccessDeliverTask(repository, listener, articles));
        }
    }
}
