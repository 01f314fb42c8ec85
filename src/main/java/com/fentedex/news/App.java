/*
 * Sets up process-wide state at launch. It stores the application instance and context in static
 * fields, creates one AppPreferences shared under both prefs and preferences, and registers
 * service implementations in ServiceLocator. One AppInfoServiceImpl answers for two interfaces,
 * the URI handler opens only web links, and both image methods delegate to the same loader.
 */
package com.fentedex.news;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.fentedex.news.service.AppInfoServiceImpl;
import com.fentedex.news.service.AppSourceProvider;
import com.fentedex.news.service.ImageService;
import com.fentedex.news.service.GlobalCacheImpl;
import com.fentedex.news.util.ImageLoader;
import com.fentedex.news.util.ServiceLocator;
import com.fentedex.news.util.prefs.AppPreferences;
import com.netease.tech.baseservice.AppInfoService;
import com.netease.tech.baseservice.GlobalCacheService;
import com.netease.tech.uibus.UIBusService;

/**
 * The application: holds the app context and the small preference store, and registers the
 * services that the screens look up through ServiceLocator.
 */
public class App extends Application {
    /**
     * Static so that code without a Context can reach it; it is null until onCreate runs.
     */
    public static Context context;
    public static App instance;
    public static AppPreferences prefs;
    public static AppPreferences preferences;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // Both fields point at the same instance, so either name reads and writes the same store.
        prefs = preferences = new AppPreferences();

        AppInfoServiceImpl appInfo = new AppInfoServiceImpl();
        ServiceLocator.register(AppInfoService.class, appInfo);
        ServiceLocator.register(AppSourceProvider.class, appInfo);
        ServiceLocator.register(GlobalCacheService.class, new GlobalCacheImpl());
        ServiceLocator.register(UIBusService.class, new UIBusService() {
            @Override
            public void openUri(Uri uri, Bundle extras) {
                String scheme = uri == null ? null : uri.getScheme();
                // A null URI or any scheme other than http or https is ignored; a mailto: link,
                // for example, returns without starting anything.
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    return;
                }
                // NEW_TASK is required because the application context, not an Activity, starts
                // the viewer.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                try {
                    context.startActivity(intent);
                } catch (RuntimeException e) {
                    // no browser
                }
            }

            @Override
            public void openUri(String uri, Bundle extras) {
                // A null string maps to a null Uri, which the overload above rejects.
                openUri(uri == null ? null : Uri.parse(uri), extras);
            }
        });
        ServiceLocator.register(ImageService.class, new ImageService() {
            @Override
            public void loadAvatar(Context context, String url, ImageView view, int placeholder, int error) {
                ImageLoader.load(context, url, view, placeholder, error);
            }

            @Override
            public void loadImage(Context context, String url, ImageView view, int placeholder, int error) {
                ImageLoader.load(context, url, view, placeholder, error);
            }
        });
    }
}
