package com.cylatra.application.ads.base.nativead;

import android.app.Activity;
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
import com.cylatra.application.R;
import com.cylatra.application.ads.base.BaseAd;

import java.util.List;

/**
 * Builds the AdMob loader for install and content native ads and fills the shared layout once an
 * ad arrives.
 */
public class NativeAdLoader {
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
