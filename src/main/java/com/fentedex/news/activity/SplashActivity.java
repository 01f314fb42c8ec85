package com.fentedex.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.applinks.AppLinkData;
import com.fentedex.news.ads.cache.AdCache;
import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.data.ListArticle;
import com.fentedex.news.util.prefs.AppPreferences;
import com.transsnet.news.more.ng.R;

import java.util.Map;

/**
 * The launcher. Asks for a deferred deep link (until one arrives), shows the cached promo ad,
 * then hands the launch intent (or the deep link) on to MainActivity.
 */
public class SplashActivity extends BaseActivity {
    static String adImageUrl;
    private View splashView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashView = findViewById(R.id.splash_view);
        if (AppPreferences.getInstance().getBoolean("fetch_facebook_data", true)) {
            AppLinkData.fetchDeferredAppLinkData(this, new DeferredDeepLinkHandler(this));
        }
        splashView.post(new SplashInitRunnable(this));
    }

    /** Takes the promo ad to show from the ad cache, or none when the cache has no ad to show. */
    static void applyAdCache(Map<String, ListArticle> cache) {
        adImageUrl = AdCache.showPromoBanner() ? AdCache.getImageUrl() : null;
    }

    void setSplashVisible(boolean visible) {
        if (visible) {
            splashView.setVisibility(View.VISIBLE);
            return;
        }
        splashView.setVisibility(View.GONE);
        if (adImageUrl == null) {
            handleIntent(getIntent());
            return;
        }
        // The cached ad stays on screen for 2 s before the main screen opens.
        ImageView ad = findViewById(R.id.splash_ad);
        Glide.with(this).load(adImageUrl).into(ad);
        ad.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleIntent(getIntent());
            }
        }, 2000);
    }

    /** Opens the main screen with the intent's data URI and extras; runs at most once. */
    void handleIntent(Intent intent) {
        if (isFinishing()) {
            return;
        }
        Intent main = new Intent(this, MainActivity.class);
        main.setData(intent.getData());
        if (intent.getExtras() != null) {
            main.putExtras(intent.getExtras());
        }
        startActivity(main);
        finish();
    }
}
