package com.cylatra.application.ads.nativebanner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.cylatra.application.AppConfig;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;
import com.cylatra.application.ads.base.BaseAd;
import com.cylatra.tools.analytics.AnalyticsEvents;

public class NativeBannerLoader {

    private static boolean started;

    // Posts the timed reloads with the mediator as token, so a pending reload can be removed.
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showNativeBanner(final Activity activity, final BaseAd.AdLoadListener listener, NativeAdMediator adsSequence) {
        // A reload still pending from an earlier call is removed, so only one loop runs.
        handler.removeCallbacksAndMessages(adsSequence);
        // Only the AdMob banner container is hidden here; the native containers are handled by
        // NativeAdLoader.
        activity.findViewById(R.id.native_banner_layout_admob).setVisibility(View.GONE);
        if (AppConfig.AdsDisabledSetting.get()) {
            if (listener != null) listener.onAdFinishedLoading();
            return;
        }
        // Resets every ad in the mediator before a new round starts.
        adsSequence.resetAll();
        // Reset so that each explicit call logs one options request, while timed reloads log none.
        started = false;
        loadBanner(activity, listener, adsSequence);
    }

    /**
     * Runs on each call and each reload, and schedules the next one every time; the loop stops if
     * an ArrayIndexOutOfBoundsException is thrown.
     */
    private static void loadBanner(final Activity activity, final BaseAd.AdLoadListener listener, NativeAdMediator adsSequence) {
        try {
            if (!started) {
                started = true;
                AnalyticsEvents.logAdOptionsRequest();
            }
            adsSequence.display(activity, listener);
            scheduleReload(activity, listener, adsSequence);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }
    }

    private static void scheduleReload(final Activity activity, final BaseAd.AdLoadListener listener, NativeAdMediator adsSequence) {
        // 30 * 60 * 1000 ms = 1,800,000 ms, which is 30 minutes.
        handler.postAtTime(() -> reloadBanner(activity, listener, adsSequence), adsSequence, SystemClock.uptimeMillis() + 30 * 60 * 1000);
    }

    private static void reloadBanner(final Activity activity, final BaseAd.AdLoadListener listener, NativeAdMediator adsSequence) {
        // The loop ends once its activity is destroyed or ads are disabled.
        if (activity.isDestroyed() || AppConfig.AdsDisabledSetting.get()) return;
        loadBanner(activity, listener, adsSequence);
    }

}
