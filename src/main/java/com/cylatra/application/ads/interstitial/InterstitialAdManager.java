/*
 * Runs the three interstitial placements, each a static instance with its own spinner message and
 * AdMob ad-unit resource. preload and preloadWithListeners fetch an ad in the background into
 * admobAd. display shows that ad if it has loaded. Otherwise it shows a spinner and tries an
 * on-demand load that is shown the moment it arrives, falling back to the cross-promo activity
 * when that load fails or no ad unit is set. The three listener fields are shared by all loads of
 * one instance and are replaced on every preloadWithListeners call. After each display a new
 * background load is started, and nothing happens while the ads-disabled setting is on.
 */
package com.cylatra.application.ads.interstitial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.InterstitialAd;
import com.cylatra.application.AppConfig;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;
import com.cylatra.tools.analytics.AnalyticsEvents;

@SuppressLint("MissingPermission")
public class InterstitialAdManager {
    /**
     * The constructor is private, so these three are the only instances; a placement whose ad-unit
     * string is empty never requests an AdMob ad.
     */
    public static final InterstitialAdManager savingAd = new InterstitialAdManager("Saving your changes. Please wait...", R.string.admob_ad_interstitial);
    public static final InterstitialAdManager applyingAd = new InterstitialAdManager("Applying Wallpaper. Please wait...", R.string.admob_ad_interstitial_apply_image);
    public static final InterstitialAdManager loadingAd = new InterstitialAdManager("Loading sponsors. Please wait...", R.string.admob_ad_interstitial_open);

    /**
     * Holds the current ad from its creation until it fails, is shown, or the user starts
     * interacting with it; null lets the next call start a new request.
     */
    private InterstitialAd admobAd;
    private String message;
    private LoadListener loadListener;
    private FailureListener failureListener;
    private CloseListener closeListener;
    private final int adUnitResId;

    private InterstitialAdManager(String message, int adUnitResId) {
        this.message = message;
        this.adUnitResId = adUnitResId;
    }

    /**
     * True only when the ad unit is non-empty and there is either no ad or one that has not
     * finished loading, which includes a request still pending. Any exception, such as a missing
     * string resource, counts as false.
     */
    private boolean shouldLoad(Activity activity) {
        try {
            if (!"".equals(activity.getString(adUnitResId))) {
                return admobAd == null || !admobAd.isLoaded();
            } else return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only for a non-empty ad unit with a loaded ad; any exception counts as false.
     */
    private boolean isReady(Activity activity) {
        try {
            return !"".equals(activity.getString(adUnitResId)) && (admobAd != null && admobAd.isLoaded());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Called to preload any ads. Calling display automatically does this, so they do not have to preload in advance.
     */
    public void preload(Activity parent) {
        preloadWithListeners(parent, null, null, null);
    }

    /**
     * All three fields are overwritten even with null, so a later plain preload() drops the
     * listeners registered here. When an ad is already loaded, the load listener fires at once
     * with ADMOB instead of waiting for a callback.
     */
    public void preloadWithListeners(Activity parent, LoadListener listener, FailureListener failureListener, CloseListener closeListener) {

        if (AppConfig.AdsDisabledSetting.get()) {
            return;
        }

        this.loadListener = listener;
        this.failureListener = failureListener;
        this.closeListener = closeListener;
        if (isReady(parent)) {
            if (loadListener != null)
                loadListener.onLoad(AdType.ADMOB);
        } else {
            loadAdmob(parent, listener);
        }
    }


    /**
     * The loadListener parameter shadows the field, so onAdLoaded reports to the listener passed
     * in, while the failure and close callbacks read the fields as they stand when they fire.
     */
    private void loadAdmob(Activity parent, LoadListener loadListener) {

        try {
            if (shouldLoad(parent)) {

                // Each callback clears the field only while it still holds this ad, so a later ad
                // loaded into it is kept.
                final InterstitialAd ad = admobAd = new InterstitialAd(parent);
                admobAd.setAdUnitId(parent.getString(adUnitResId));
                admobAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (loadListener != null) loadListener.onLoad(AdType.ADMOB);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // Every end state clears this ad, so the next shouldLoad starts a fresh
                        // request.
                        if (admobAd == ad) admobAd = null;

                        if (failureListener != null) {
                            failureListener.onFailure(AdType.ADMOB);
                        }

                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (admobAd == ad) admobAd = null;
                        if (closeListener != null) {
                            closeListener.onClose(AdType.ADMOB);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (admobAd == ad) admobAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        if (admobAd == ad) admobAd = null;
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        if (admobAd == ad) admobAd = null;
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        if (admobAd == ad) admobAd = null;
                    }
                });

                com.google.android.gms.ads.AdRequest.Builder adsBuilder = new com.google.android.gms.ads.AdRequest.Builder();
                String[] testDevices = parent.getResources().getStringArray(R.array.admob_test_devices);
                // Every id in admob_test_devices is registered for test ads; an empty array adds
                // none.
                for (String testDevice : testDevices) adsBuilder.addTestDevice(testDevice);

                Bundle extras = new Bundle();
                // "npa" is "1", which asks for non-personalized ads, when the personalized-ads
                // setting is off, and "0" when it is on.
                extras.putString("npa", AppConfig.PersonalizedAdsSettings.get() ? "0" : "1");

                adsBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                admobAd.loadAd(adsBuilder.build());
            }
        } catch (Exception e) {
            // Errors while building or requesting the ad are reported and swallowed, so callers
            // never see an exception from a load.
            ErrorReporter.report(e);
        }

    }



    /**
     * Serves the spinner path only: it does not check shouldLoad itself, because its caller does,
     * and it shows the ad as soon as it loads. onDone dismisses the spinner and onError launches
     * the cross promo.
     */
    private void loadWithCallbacks(Activity activity, Runnable onDone, Runnable onError) {
        try {
            final InterstitialAd ad = admobAd = new InterstitialAd(activity);
            admobAd.setAdUnitId(activity.getString(adUnitResId));
            admobAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (loadListener != null) {
                        loadListener.onLoad(AdType.ADMOB);
                    }
                    onDone.run(); // remove spinner in callback!
                    showLoadedAd();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // On failure the spinner is dismissed first, then the cross promo starts, then
                    // the failure listener hears ADMOB.
                    onDone.run();
                    onError.run();
                    if (failureListener != null) {
                        failureListener.onFailure(AdType.ADMOB);
                    }
                    if (admobAd == ad) admobAd = null;
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (admobAd == ad) admobAd = null;
                    if (closeListener != null) {
                        closeListener.onClose(AdType.ADMOB);
                    }
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    if (admobAd == ad) admobAd = null;
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    if (admobAd == ad) admobAd = null;
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (admobAd == ad) admobAd = null;
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (admobAd == ad) admobAd = null;
                }
            });

            com.google.android.gms.ads.AdRequest.Builder adsBuilder = new com.google.android.gms.ads.AdRequest.Builder();
            String[] testDevices = activity.getResources().getStringArray(R.array.admob_test_devices);
            for (String testDevice : testDevices) adsBuilder.addTestDevice(testDevice);

            Bundle extras = new Bundle();
            extras.putString("npa", AppConfig.PersonalizedAdsSettings.get() ? "0" : "1");

            adsBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            admobAd.loadAd(adsBuilder.build());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * The close listener receives CROSSPROMO one second after the activity starts, not when the
     * user closes it. new Handler() binds to the calling thread's looper, so this must run on a
     * thread that has one, such as the main thread.
     */
    private void launchCrossPromo(Activity parent) {
        AnalyticsEvents.logAdInterCrossPromoView();
        parent.startActivity(new Intent(parent, CrossPromoInterstitialAd.class));
        new Handler().postDelayed(this::notifyCrossPromoClosed, 1000);
    }

    private void notifyCrossPromoClosed() {
        if (closeListener != null) {
            closeListener.onClose(AdType.CROSSPROMO);
        }
    }

    /**
     * Attempts to display an ad.
     */
    public void display(Activity parent) {
        if (AppConfig.AdsDisabledSetting.get()) {
            return;
        }

        // Each branch catches its own exceptions and the outer catch reports the rest, so the
        // trailing preload is reached in every case.
        try {
            boolean ready = isReady(parent);
            if (ready) {
                try { showLoadedAd(); } catch (Exception e) { e.printStackTrace(); }
            } else {
                try { showProgressThenCrossPromo(parent); } catch (Exception e) { e.printStackTrace(); }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }

        // Runs after showing so the next ad starts loading; showLoadedAd has cleared the ad, so a
        // load is started. An on-demand load still running keeps the ad set, and is not replaced.
        if (admobAd == null) preloadWithListeners(parent, loadListener, failureListener, closeListener);
    }

    /**
     * The field is cleared even when show throws or no ad was held, so isReady is false afterwards
     * and display's trailing preload can start a fresh request.
     */
    private void showLoadedAd() {
        try { if (admobAd != null) admobAd.show(); } catch (Exception e) { e.printStackTrace(); }
        admobAd = null;
        android.util.Log.d("TAG", "adxtest show 01");
    }


    /**
     * The spinner cannot be dismissed by touching outside it. It closes after 10000 ms or when the
     * on-demand load ends, whichever comes first; dismissDialog checks isShowing, so the second of
     * the two dismiss calls does nothing.
     */
    private void showProgressThenCrossPromo(Activity activity) {
        AnalyticsEvents.logAdInterOnDemand();
        android.util.Log.d("TAG", "adxtest show 07");
        android.app.ProgressDialog dialog = new android.app.ProgressDialog(activity);
        dialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        try { dialog.show(); } catch (Exception e) { ErrorReporter.report(e); e.printStackTrace(); }

        Runnable dismiss = () -> dismissDialog(dialog);
        new android.os.Handler().postDelayed(dismiss, 10000);

        // display reaches this method only when no loaded ad is ready, so a false shouldLoad here
        // means the ad unit is empty or its lookup threw. In that case the cross promo opens at
        // once and the load listener hears CROSSPROMO.
        if (shouldLoad(activity)) {
            loadWithCallbacks(activity, dismiss, () -> launchCrossPromoDelayed(activity));
        } else {
            dismiss.run();
            launchCrossPromo(activity);
            if (loadListener != null) loadListener.onLoad(AdType.CROSSPROMO);
        }
    }

    /**
     * Tolerates a null dialog or one that is already gone.
     */
    private static void dismissDialog(android.app.ProgressDialog dialog) {
        try { if (dialog != null && dialog.isShowing()) dialog.dismiss(); } catch (Exception e) { e.printStackTrace(); }
    }

    private void launchCrossPromoDelayed(Activity parent) {
        launchCrossPromo(parent);
    }

    public void release() {

    }

    /**
     * The value is the AdType that finished.
     */
    public interface LoadListener {
        void onLoad(AdType adType);
    }

    /**
     * Only AdMob load failures are reported, always as ADMOB; the cross-promo path never calls
     * this.
     */
    public interface FailureListener {
        void onFailure(AdType adType);
    }

    /**
     * Gets ADMOB when the AdMob interstitial closes, and CROSSPROMO one second after the promo
     * activity is launched.
     */
    public interface CloseListener {
        void onClose(AdType adType);
    }

    /**
     * ADMOB is the network interstitial and CROSSPROMO is the in-app CrossPromoInterstitialAd.
     */
    public enum AdType {
        ADMOB,
        CROSSPROMO
    }
}
