package com.cylatra.application;

import android.app.Application;
import android.content.Context;

import com.cylatra.tools.analytics.AnalyticsLogger;
import com.cylatra.tools.remote.AssetDownloader;
import com.cylatra.tools.review.ReviewSubmitter;

/**
 * The application object. It is reachable statically from the moment its base context is
 * attached, before onCreate, because several classes read App.getContext() in static
 * initialisers.
 */
public class App extends Application {
    private static App instance;

    /**
     * Firebase refuses a second app with the same name, so the three services are started once
     * per process.
     */
    private static boolean servicesStarted;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set right after super, so App.getContext() works from here on; anything read before this
        // sees null.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The flag is static, so a second onCreate in the same process starts nothing again.
        if (!servicesStarted) {
            servicesStarted = true;
            AnalyticsLogger.init(this);
            AssetDownloader.initialize();
            ReviewSubmitter.initialize();
        }
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The package name, sent with analytics events.
     */
    public static String getAppId() {
        // instance is null before attachBaseContext, so this must not run earlier.
        return instance.getPackageName();
    }
}
