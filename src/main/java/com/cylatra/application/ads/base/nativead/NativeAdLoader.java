package com.cylatra.application.ads.base.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.cylatra.application.AppConfig;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;
import com.cylatra.application.ads.base.BaseAd;
import com.cylatra.tools.analytics.AnalyticsEvents;

import java.util.List;

/**
 * Builds the AdMob loader for install and content native ads and fills the shared layout once an
 * ad arrives.
 *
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
public class NativeAdLoader {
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

    static AdLoader.Builder buildAdLoader(
            NativeAdViews.AdmobNativeAdvancedAd adsHandler,
            String adId,
            Activity activity,
            @Nullable BaseAd.AdLoadListener adLoadListener) {
        return new AdLoader.Builder(activity, adId)
                .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                    @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd unifiedNativeAd) {
                        populateInstallAd(adsHandler, activity, adLoadListener, unifiedNativeAd);

                    }
                })
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd unifiedNativeAd) {
                        populateContentAd(adsHandler, activity, adLoadListener, unifiedNativeAd);

                    }
                });
    }

    private static void populateInstallAd(NativeAdViews.AdmobNativeAdvancedAd adsHandler, Activity activity, @Nullable BaseAd.AdLoadListener adLoadListener, NativeAppInstallAd unifiedNativeAd) {
        // Kept even when populate stops early, so destroy() can still free it.
        adsHandler.nativeAd = unifiedNativeAd;
        // While the loader is still loading more ads, populating is skipped.
        if (adsHandler.adLoader.isLoading()) {
            return;
        }

        NativeAppInstallAdView adView = adsHandler.container.findViewById(R.id.native_main_admob_install);
        RelativeLayout contentPlaceholder = adView.findViewById(R.id.native_install_placeholder);
        // Clears any earlier ad before inflating a fresh layout into the placeholder.
        contentPlaceholder.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        RelativeLayout layout = (RelativeLayout)layoutInflater.inflate(R.layout.native_main_admob_unified, contentPlaceholder, false);
        contentPlaceholder.addView(layout);

        adsHandler.unifiedView = adView.findViewById(R.id.admob_unified_layout);
        adsHandler.headlineView = adView.findViewById(R.id.admob_unified_textheadline);
        adsHandler.bodyView = adView.findViewById(R.id.admob_unified_textbody);
        adsHandler.iconView = adView.findViewById(R.id.admob_unified_imageicon);
        adsHandler.ratingBar = adView.findViewById(R.id.admob_unified_rating);
        adsHandler.ctaView = adView.findViewById(R.id.admob_unified_cta);
        adsHandler.imageView = adView.findViewById(R.id.admob_unified_imagemedia);
        adsHandler.mediaView = adView.findViewById(R.id.admob_unified_viewmedia);


        adsHandler.container.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
        VideoController videoController = unifiedNativeAd.getVideoController();

        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Register the view used for each individual asset.
        adView.setHeadlineView(adsHandler.headlineView);
        adView.setBodyView(adsHandler.bodyView);
        adView.setCallToActionView(adsHandler.ctaView);
        adView.setIconView(adsHandler.iconView);
        adView.setStarRatingView(adsHandler.ratingBar);

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        // Call to action is guarded here but not in the content path, which casts it unchecked.
        if (adView.getCallToActionView() != null)
            ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
        if (videoController.hasVideoContent()) {
            // Video ads use the media view, other ads show their first image.
            adView.setMediaView(adsHandler.mediaView);
            adsHandler.imageView.setVisibility(View.GONE);

        } else {
            adView.setImageView(adsHandler.imageView);
            adsHandler.mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = unifiedNativeAd.getImages();
            // An empty image list leaves the image view unset.
            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }
        }

        // Star rating is optional; its view stays in place but is hidden when absent.
        if (unifiedNativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(unifiedNativeAd);



        // The listener is told first, then finish() fires the loaded event once.
        if (adLoadListener != null)
            adLoadListener.onAdFinishedLoading();
        adsHandler.finish();
    }

    private static void populateContentAd(NativeAdViews.AdmobNativeAdvancedAd adsHandler, Activity activity, @Nullable BaseAd.AdLoadListener adLoadListener, NativeContentAd unifiedNativeAd) {

        adsHandler.nativeAd = unifiedNativeAd;
        if (adsHandler.adLoader.isLoading()) {
            return;
        }

        NativeContentAdView adView = adsHandler.container.findViewById(R.id.native_main_admob_content);
        RelativeLayout contentPlaceholder = adView.findViewById(R.id.native_content_placeholder);
        contentPlaceholder.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        RelativeLayout layout = (RelativeLayout)layoutInflater.inflate(R.layout.native_main_admob_unified, contentPlaceholder, false);
        contentPlaceholder.addView(layout);

        // Looked up through the container here, whereas the install path looks it up through the
        // ad view.
        adsHandler.unifiedView = adsHandler.container.findViewById(R.id.admob_unified_layout);
        adsHandler.headlineView = adView.findViewById(R.id.admob_unified_textheadline);
        adsHandler.bodyView = adView.findViewById(R.id.admob_unified_textbody);
        adsHandler.iconView = adView.findViewById(R.id.admob_unified_imageicon);
        adsHandler.ratingBar = adView.findViewById(R.id.admob_unified_rating);
        adsHandler.ctaView = adView.findViewById(R.id.admob_unified_cta);
        adsHandler.imageView = adView.findViewById(R.id.admob_unified_imagemedia);
        adsHandler.mediaView = adView.findViewById(R.id.admob_unified_viewmedia);

        // Content ads have no star rating, so the bar stays hidden.
        adsHandler.ratingBar.setVisibility(View.INVISIBLE);

        adsHandler.container.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);

        VideoController videoController = unifiedNativeAd.getVideoController();

        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Register the view used for each individual asset.
        adView.setHeadlineView(adsHandler.headlineView);
        adView.setImageView(adsHandler.imageView);
        adView.setBodyView(adsHandler.bodyView);
        adView.setCallToActionView(adsHandler.ctaView);
        // Content ads show the advertiser logo in the icon slot.
        adView.setLogoView(adsHandler.iconView);

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        if (videoController.hasVideoContent()) {
            // Video ads use the media view, other ads show their first image.
            adView.setMediaView(adsHandler.mediaView);
            adsHandler.imageView.setVisibility(View.GONE);

        } else {
            adView.setImageView(adsHandler.imageView);
            adsHandler.mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = unifiedNativeAd.getImages();
            if (images.size() > 0) {
                ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
            }
        }

        // The logo is optional; the view is hidden when the ad has none.
        if (unifiedNativeAd.getLogo() == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(unifiedNativeAd.getLogo().getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(unifiedNativeAd);

        if (adLoadListener != null)
            adLoadListener.onAdFinishedLoading();
        adsHandler.finish();
    }




}
