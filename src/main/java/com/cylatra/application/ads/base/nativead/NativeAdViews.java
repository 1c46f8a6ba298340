/*
 * Three BaseAd sources used by NativeAdChain, each displaying into the activity's ad_unit_main
 * layout. The banner and native advanced sources send an AdMob request with the configured test
 * devices and an npa extra derived from the personalized ads setting. On failure they call
 * showNext with the same listener, so a later source notifies it instead. On success the listener
 * is notified and finish logs one impression; for the native ad this happens inside
 * NativeAdLoader's populate methods. The cross promotion source fills the layout from local
 * resource arrays without any network request.
 */
package com.cylatra.application.ads.base.nativead;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.cylatra.application.AppConfig;
import com.cylatra.application.AppHelper;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;
import com.cylatra.application.ads.base.BaseAd;
import com.cylatra.image.ImageUtils;
import com.cylatra.tools.analytics.AnalyticsEvents;
import com.cylatra.tools.remote.PromoApp;

public class NativeAdViews {


    /**
     * Its adResId only decides in BaseAd.show whether this source runs; the request itself goes to
     * the AdView found in the activity layout.
     */
    static final class AdmobBannerAd extends BaseAd {
        AdmobBannerAd(int resId) {
            super(resId);
        }

        @SuppressLint("MissingPermission")
        @Override
        protected void onDisplay(Activity activity, @Nullable AdLoadListener adLoadListener) {
            Log.d("TAG", "Native ad display admob banner");
            // Both views are looked up on the activity, so its layout must contain ad_unit_main
            // and native_banner_layout_admob.
            RelativeLayout layout = activity.findViewById(R.id.ad_unit_main);
            AdView adView = activity.findViewById(R.id.native_banner_layout_admob);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("TAG", "native ad admob banner on ad loaded");
                    // Views become visible before the listener is notified, and finish logs the
                    // impression. If any step throws, the error is reported and the next source is
                    // tried.
                    try {
                        layout.setVisibility(View.VISIBLE);
                        adView.setVisibility(View.VISIBLE);
                        if (adLoadListener != null)
                            adLoadListener.onAdFinishedLoading();
                        finish();
                        // Persistent count of loaded banners; example: a stored 3 becomes 4.
                        AppConfig.NativeAdLoadCount.set(AppConfig.NativeAdLoadCount.get() + 1);
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                        e.printStackTrace();
                        showNext(activity, adLoadListener);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("TAG", "ad failed to load with " + errorCode);
                    // The same listener is passed on, so whichever later source succeeds notifies
                    // it.
                    showNext(activity, adLoadListener);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Each time the banner is opened, a banner click is logged.
                    AnalyticsEvents.logAdOpenClkBanner();
                }
            });
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Every id in the resource array is registered as a test device on the request.
            String[] testDevices = activity.getResources().getStringArray(R.array.admob_test_devices);
            for(String deviceId : testDevices) {
                adRequestBuilder.addTestDevice(deviceId);
            }
            Bundle extras = new Bundle();
            // npa is "0" when personalized ads are enabled and "1" when they are disabled.
            extras.putString("npa", AppConfig.PersonalizedAdsSettings.get() ? "0" : "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

            adView.loadAd(adRequestBuilder.build());
        }

        @Override
        protected void onFinish() {
            AnalyticsEvents.logAdOpenImpBanner();
        }

    }

    /**
     * The view fields are filled by NativeAdLoader's populate methods. adLoader is checked there
     * with isLoading, and nativeAd is kept so destroy can release it.
     */
    static final class AdmobNativeAdvancedAd extends BaseAd {

        protected View unifiedView;
        protected TextView headlineView;
        protected TextView bodyView;
        protected TextView ctaView;
        protected RatingBar ratingBar;
        protected ImageView iconView;
        protected ImageView imageView;
        protected MediaView mediaView;
        AdLoader adLoader;
        NativeAd nativeAd;
        RelativeLayout container;

        AdmobNativeAdvancedAd(int resId) {
            super(resId);
        }

        @SuppressLint("MissingPermission")
        @Override
        protected void onDisplay(Activity activity, @Nullable AdLoadListener adLoadListener) {
            Log.d("TAG", "Native ad display admob native advanced");
            // The container is stored before the request, because the populate methods find their
            // ad views inside it.
            container = activity.findViewById(R.id.ad_unit_main);
            // The unit id is read from the same resource the chain passed as adResId.
            adLoader = NativeAdLoader.buildAdLoader(this, activity.getString(R.string.admob_ad_native_advanced_main), activity, adLoadListener)
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            // A failed native request falls back to the next source with the same
                            // listener.
                            showNext(activity, adLoadListener);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdOpened() {
                            super.onAdOpened();
                            AnalyticsEvents.logAdOpenClkNative();
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setReturnUrlsForImageAssets(false)
                            .setImageOrientation(2).setRequestMultipleImages(false)

                            .setMediaAspectRatio(1)

                            .setVideoOptions(new VideoOptions.Builder()
                                    .setStartMuted(true).build()).build())
                    .build();
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            String[] testDevices = activity.getResources().getStringArray(R.array.admob_test_devices);
            for (String deviceId : testDevices) {
                adRequestBuilder.addTestDevice(deviceId);
            }
            Bundle extras = new Bundle();
            // Same npa rule as the banner: "1" when personalized ads are disabled.
            extras.putString("npa", AppConfig.PersonalizedAdsSettings.get() ? "0" : "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

            adLoader.loadAd(adRequestBuilder.build());
        }

        @Override
        protected void onFinish() {
            AnalyticsEvents.logAdOpenImpNative();
        }

        @Override
        public void destroy() {
            // Before any ad has loaded, nativeAd is null, matches neither type, and nothing is
            // destroyed.
            if (nativeAd instanceof NativeAppInstallAd) {
                ((NativeAppInstallAd) nativeAd).destroy();
            } else if (nativeAd instanceof NativeContentAd) {
                ((NativeContentAd) nativeAd).destroy();
            }
        }

    }

    /**
     * Its adResId only gates show in BaseAd; the content comes from the featured_* resource
     * arrays.
     */
    static final class CrossPromoAd extends BaseAd {
        CrossPromoAd(int resId) {
            super(resId);
        }

        @Override
        protected void onFinish() {
            AnalyticsEvents.logAdOpenImpCrossPromo();
        }

        @Override
        protected void onDisplay(Activity activity, @Nullable AdLoadListener adLoadListener) {
            // An exception here is swallowed, so neither showNext nor the listener is called.
            try {

            Log.d("TAG", "Native ad display Cross");


                // rnd indexes featured_packages and the three parallel arrays in showPromo, so all
                // four must be at least as long as featured_packages.
                int rnd = ImageUtils.randomInt(activity.getResources().getStringArray(R.array.featured_packages).length);
                activity.runOnUiThread(() -> showPromo(activity, rnd, adLoadListener));

            } catch (Exception ignored) {

            }
        }

        private void showPromo(Activity activity, int rnd, @Nullable AdLoadListener adLoadListener) {
            // finish runs first, so the impression is logged even if filling the views later
            // throws.
            finish();

            RelativeLayout layout = activity.findViewById(R.id.ad_unit_main);
            layout.setVisibility(View.VISIBLE);
            layout.findViewById(R.id.native_layout_custom).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.native_ad_image).setVisibility(View.VISIBLE);
            ImageView icon = layout.findViewById(R.id.native_ad_icon);
            TextView title = layout.findViewById(R.id.native_ad_title);
            Button callToAction = layout.findViewById(R.id.native_ad_call_to_action);
            ImageView image = layout.findViewById(R.id.native_ad_image);
            TextView sponsored = layout.findViewById(R.id.text_sponsored);

            sponsored.setText("AD");
            // The link is the package entry with a referrer query appended; name, icon and preview
            // image come from the same index rnd.
            PromoApp app = new PromoApp(
                    activity.getResources().getStringArray(R.array.featured_names)[rnd],
                    activity.getResources().getStringArray(R.array.featured_packages)[rnd] + "&referrer=utm_source%3Dnative_app_local",
                    activity.getResources().getStringArray(R.array.featured_icons)[rnd],
                    activity.getResources().getStringArray(R.array.featured_images)[rnd]
            );

            // Icon and preview names are resolved as drawable resources in this app's package.
            image.setImageResource(activity.getResources().getIdentifier(app.previewUrl, "drawable", activity.getPackageName()));
            icon.setImageResource(activity.getResources().getIdentifier(app.iconUrl, "drawable", activity.getPackageName()));
            title.setText(app.name);
            // One listener serves both the image and the button, so a click on either logs the
            // same event and opens the same link.
            NativeAdViews.CrossPromoAd.CrossPromoClickListener clickListener = new NativeAdViews.CrossPromoAd.CrossPromoClickListener(activity, app.link);
            image.setOnClickListener(clickListener);
            callToAction.setOnClickListener(clickListener);
            callToAction.setText("Install");
            // The listener is notified only after every view has been filled.
            if (adLoadListener != null)
                adLoadListener.onAdFinishedLoading();
        }

        /**
         * Keeps the context and link given at creation; each click logs a cross-promo click and
         * then opens the link through AppHelper.
         */
        class CrossPromoClickListener implements View.OnClickListener {

            private Context context;
            private String targetUrl;

            public CrossPromoClickListener(Context context, String targetUrl) {
                this.context = context;
                this.targetUrl = targetUrl;
            }

            @Override
            public void onClick(View view) {
                AnalyticsEvents.logAdOpenClkCrossPromo();
                AppHelper.openPromoLink(context, this.targetUrl, AnalyticsEvents.AdPlacement.NATIVE, AnalyticsEvents.CrossPromoSource.LOCAL);
            }
        }
    }
}
