package com.cylatra.application.ads.base.nativead;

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

/**
 * NativeAdLoader - This class controls the loading and periodic reloading
 * of native ads in the application.
 *
 * <p>
 * Responsibilities:
 * <ol>
 * <li>Log analytics events for ad open requests</li>
 * <li>Skip loading while ads are disabled</li>
 * <li>Hide the different ad containers</li>
 * <li>Start ad loading through the ad chain</li>
 * <li>Reload ads automatically every 30 minutes</li>
 * </ol>
 * </p>
 *
 */

public class NativeAdLoader2 {
    /**
     * Flag to track if ad open request has been logged for analytics.
     */
    private static boolean started;

    /**
     * Posts the timed reloads, each with its chain as token, so a chain's pending reload can be
     * removed.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Displays the native ad and handles the entire timing and display logic.
     *
     * <p>
     * This method manages the complete lifecycle of showing an ad, from
     * hiding the ad containers
     * to starting ad loading and scheduling future refreshes.
     * </p>
     *
     * @param activity    The parent activity where ads will be displayed
     * @param listener    The callback to notify when ad loading finishes
     * @param adsSequence The sequence of ad networks to try for loading
     */
    public static void showNativeAd(final Activity activity, final BaseAd.AdLoadListener listener,
            NativeAdChain adsSequence) {
        // A reload still pending from an earlier call for this chain is removed, so one loop runs.
        handler.removeCallbacksAndMessages(adsSequence);
        // Hide all native ad containers
        activity.findViewById(R.id.native_main_admob_content).setVisibility(View.GONE);
        // Each container is hidden before the disabled check, so it stays hidden even when no ad
        // will be loaded.
        activity.findViewById(R.id.native_main_admob_install).setVisibility(View.GONE);
        activity.findViewById(R.id.native_banner_layout_admob).setVisibility(View.GONE);
        activity.findViewById(R.id.native_layout_custom).setVisibility(View.GONE);

        // If ads are disabled, skip loading
        if (AppConfig.AdsDisabledSetting.get()) {
            // If a listener is provided, notify that loading is considered "finished"
            // (though it didn't load)
            if (listener != null)
                listener.onAdFinishedLoading();
            // Returning here schedules no reload, so no later refresh happens until showNativeAd
            // is called again.
            return;
        }

        // Every network in the chain is reset before a new round, so a network left mid-load by an
        // earlier round starts again from the first one.
        adsSequence.resetAll();
        // Clearing the flag here lets each explicit showNativeAd call log one open request, while
        // timed reloads through loadAd log none.
        started = false;

        // Begin loading the ad
        loadAd(activity, listener, adsSequence);
    }

    /**
     * Shared by the first load and every timed reload; each call schedules the next one, so
     * reloads continue every 30 minutes.
     */
    private static void loadAd(final Activity activity, final BaseAd.AdLoadListener listener,
            NativeAdChain adsSequence) {
        try {
            // Track the ad open request only once
            if (!started) {
                started = true;
                AnalyticsEvents.logAdOpenRequest();
            }

            // If this throws ArrayIndexOutOfBoundsException, scheduleReload below is skipped and
            // the periodic refresh stops.
            adsSequence.showFirstOpen(activity, listener);

            // Schedule a refresh of the ad after a specific delay
            scheduleReload(activity, listener, adsSequence);
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }
    }

    /**
     * Schedules automatic reloading of the ad after the current display period.
     *
     * @param activity    The parent activity where ads will be displayed
     * @param listener    The callback to notify on ad loading completion
     * @param adsSequence The sequence of ad networks to try for loading
     */
    private static void scheduleReload(final Activity activity, final BaseAd.AdLoadListener listener,
            NativeAdChain adsSequence) {
        handler.postAtTime(() -> reloadAd(activity, listener, adsSequence), adsSequence,
                SystemClock.uptimeMillis() + 30 * 60 * 1000);
    }

    /**
     * A later showNativeAd call for the same chain removes this loop; it also ends once its
     * activity is destroyed or ads are disabled.
     */
    private static void reloadAd(final Activity activity, final BaseAd.AdLoadListener listener,
            NativeAdChain adsSequence) {
        if (activity.isDestroyed() || AppConfig.AdsDisabledSetting.get())
            return;
        loadAd(activity, listener, adsSequence);
    }
}
