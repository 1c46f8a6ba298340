/*
 * Builds, for one ad resource, a fallback chain over three sources: an AdMob banner, an AdMob
 * native advanced ad and a local cross promotion. String resources name the first source and each
 * source's successor. The constructor links the sources and records in ads the ones reachable from
 * the first. resetAll and destroyAll act on that list, while showFirstOpen starts the chain from
 * its head. Each of the two shared instances owns its own three source objects.
 */
package com.cylatra.application.ads.base.nativead;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.cylatra.application.App;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;
import com.cylatra.application.ads.base.BaseAd;

import java.util.LinkedList;
import java.util.List;

/**
 * Mediation chain for the native open ad.
 */
public class NativeAdChain {

    /**
     * Built when the class is first used; buildChain calls App.getInstance(), so the application
     * instance must already exist by then.
     */
    public static final NativeAdChain mrecAd = new NativeAdChain(R.string.admob_ad_banner_mrec);
    public static final NativeAdChain mrecApplyImageAd = new NativeAdChain(R.string.admob_ad_banner_mrec_apply_image);

    /**
     * Only the banner source uses this resource; the other two use fixed resources.
     */
    private final int adResId;

    private final BaseAd bannerAd;
    private final BaseAd crossPromoAd  = new NativeAdViews.CrossPromoAd(R.string.no_id).setKey("CROSS_PROMO");
    private final BaseAd nativeAdvancedAd = new NativeAdViews.AdmobNativeAdvancedAd(R.string.admob_ad_native_advanced_main).setKey("ADMOB_NATIVE_ADVANCED");

    /**
     * Sources in chain order, starting with the first one; filled once by the constructor.
     */
    private List<BaseAd> ads = new LinkedList<>();

    private NativeAdChain(int adResId) {
        this.adResId = adResId;

        bannerAd = new NativeAdViews.AdmobBannerAd(this.adResId).setKey("ADMOB_BANNER");

        buildChain();
    }

    /**
     * Each failure is reported separately, so one failing ad does not stop the others from being
     * destroyed.
     */
    public void destroyAll() {
        for (BaseAd ad : getAds()) {
            try {
                ad.destroy();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    public List<BaseAd> getAds() {
        return ads;
    }

    public void resetAll() {
        for (BaseAd ad : getAds()) {
            ad.reset();
        }
    }

    /**
     * Looks up the first source again by resource and starts it; an unknown key returns null, and
     * then nothing is shown and the listener is not called.
     */
    public void showFirstOpen(Activity activity, @Nullable BaseAd.AdLoadListener adShownListener) {
        BaseAd nativeAd = getAdForKey(R.string.first_open_native);
        if (nativeAd != null)
            nativeAd.show(activity, adShownListener);
    }

    /**
     * Maps a resource's value to one of the three sources by comparing it with three name
     * resources; any other value gives null.
     */
    private BaseAd getAdForKey(int keyId) {
        String adKey = App.getInstance().getString(keyId);
        if (adKey == null)
            return null;

        if (adKey.equals(App.getInstance().getString(R.string.open_native_admob_banner))){
            return bannerAd;
        } else if (adKey.equals(App.getInstance().getString(R.string.open_native_admob_native_advanced))){
            return nativeAdvancedAd;
        } else if (adKey.equals(App.getInstance().getString(R.string.open_native_cross_promo))) {
            return crossPromoAd;
        }else return null;
    }

    /**
     * Successor links are set before the walk so that it follows the configured order.
     */
    public void buildChain() {

        bannerAd.setNext(getAdForKey(R.string.next_open_native_admob_banner));

        nativeAdvancedAd.setNext(getAdForKey(R.string.next_open_native_admob_native_advanced));

        crossPromoAd.setNext(getAdForKey(R.string.next_open_native_cross_promo));

        BaseAd first = getAdForKey(R.string.first_open_native);
        ads.add(first);

        BaseAd search = first;
        // Example: banner→native→banner leaves ads as [banner, native], then finds banner already
        // present and throws. A source that names itself as next throws on the first check.
        while (search.next != null) {
            if (ads.contains(search.next))
                throw new RuntimeException("Circular dependency in native open mediation");

            ads.add(search.next);
            search = search.next;
        }

        Log.d("TAG", "native ad display all "+this.ads.toString());

    }
}
