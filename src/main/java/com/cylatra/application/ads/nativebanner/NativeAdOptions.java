/*
 * Supplies the AdMob banner entry that heads the native mediation sequence. When it is shown, it
 * attaches a listener to the banner view in the activity layout, then builds and sends an ad
 * request. A successful load reveals the view and reports to the listener. A failed load hides the
 * view and hands control on through showNext.
 */
package com.cylatra.application.ads.nativebanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.cylatra.application.AppConfig;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;
import com.cylatra.application.ads.base.BaseAd;
import com.cylatra.tools.analytics.AnalyticsEvents;

public class NativeAdOptions {

    /**
     * AdMob Banner Implementation
     */
    static final class AdMobBannerOption extends BaseAd {
        AdMobBannerOption(int id) {
            super(id);
        }

        /**
         * Requires the activity layout to contain the AdMob banner view; otherwise findViewById
         * returns null and setAdListener throws.
         */
        @SuppressLint("MissingPermission")
        @Override
        protected void onDisplay(final Activity activity, final AdLoadListener listener) {
            Log.d("TAG", "options Native ad display admob banner");
            final AdView adView = activity.findViewById(R.id.native_banner_layout_admob);
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        /* Ad loaded successfully, make sure its show on main thread */
                        activity.runOnUiThread(() -> showAdView(adView));

                        if (listener != null)
                            listener.onAdFinishedLoading();

                        // Reached only after a successful load, once the listener has been told,
                        // and marks this entry finished through BaseAd.
                        finish();

                    } catch (Exception e) {
                        // Any exception on the success path is reported and treated like a failed
                        // load, so the sequence still moves on through showNext.
                        ErrorReporter.report(e);
                        Log.d("TAG", "options native ad options on ad loaded crashed");
                        e.printStackTrace();
                        showNext(activity, listener);
                    }
                }

                private static void showAdView(AdView adView) {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("TAG", "options native ad options on ad failed to load");
                    try {
                        Log.d("TAG", "options native ad options on ad failed to load set to gone");
                        // GONE removes the empty banner from layout, so a failed slot takes no
                        // space.
                        adView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                        Log.d("TAG", "options native ad options on ad failed to load some exception got in the way");
                        e.printStackTrace();
                    }

                    // Sits outside the try so the sequence advances even when hiding the view
                    // throws.
                    showNext(activity, listener);

                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    AnalyticsEvents.logAdOptionsClkBanner();
                }
            });
            AdRequest.Builder request = new AdRequest.Builder();
            // Each id in the test devices array is registered so those devices receive test ads
            // instead of live ones.
            for (String deviceId : activity.getResources().getStringArray(R.array.admob_test_devices)) {
                request.addTestDevice(deviceId);
            }
            Bundle extras = new Bundle();
            // "npa" is the AdMob non-personalized ads flag: "0" when the personalized ads setting
            // is on, "1" when it is off.
            extras.putString("npa", AppConfig.PersonalizedAdsSettings.get() ? "0" : "1");
            request.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            // The load runs asynchronously, and its outcome arrives through the listener set
            // above.
            adView.loadAd(request.build());
        }

        /**
         * The impression is logged here, while clicks are logged from the listener's onAdClicked.
         */
        @Override
        protected void onFinish() {
            Log.d("TAG", "options native ad options track");
            AnalyticsEvents.logAdOptionsImpBanner();
        }
    }
}
