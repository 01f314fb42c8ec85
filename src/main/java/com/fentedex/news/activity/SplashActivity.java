package com.fentedex.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.applinks.AppLinkData;
import com.fentedex.news.base.BaseActivity;
import com.fentedex.news.util.prefs.AppPreferences;
import com.transsnet.news.more.ng.R;

/**
 * The launcher. Asks once for a deferred deep link, shows the cached splash ad, then hands the
 * launch intent (or the deep link) on to MainActivity.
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

    static void applyAdCache(String imageUrl) {
        adImageUrl = imageUrl;
    }

    void setSplashVisible(boolean visible) {
        if (visible) {
            splashView.setVisibility(View.VISIBLE);
            return;
        }
        ImageView ad = (ImageView) findViewById(R.id.splash_ad);
        if (adImageUrl != null && !adImageUrl.isEmpty()) {
            Glide.with(this).load(adImageUrl).into(ad);
        }
        splashView.setVisibility(View.GONE);
        handleIntent(getIntent());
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
