/*
 * Builds one shared sequence of banner ads whose first entry is the AdMob banner option, and shows
 * whichever entry is current. The constructor creates that head and calls buildChain. buildChain
 * walks the next links from the head into chain and points current at the head. display then asks
 * current to show itself, and resetAll resets every entry collected in chain.
 */
package com.cylatra.application.ads.nativebanner;

import android.app.Activity;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import com.cylatra.application.R;
import com.cylatra.application.ads.base.BaseAd;

public class NativeAdMediator {
    /**
     * Created as soon as the class loads, so the head and chain exist before any caller uses the
     * mediator.
     */
    public static final NativeAdMediator instance = new NativeAdMediator(
            R.string.admob_ad_banner_mrec_options);

    private final BaseAd head;

    private List<BaseAd> chain = new LinkedList<>();
    private final int adResId;
    BaseAd current;

    private NativeAdMediator(int adResId) {
        this.adResId = adResId;
        head = new NativeAdOptions.AdMobBannerOption(this.adResId)
                .setKey("ADMOB_BANNER");
        buildChain();
    }

    public List<BaseAd> getChain() {
        return chain;
    }

    public void resetAll() {
        for (BaseAd ad : getChain()) {
            ad.reset();
        }
    }

    /*
     * Shows the ad at the current position of the chain.
     */
    public void display(Activity activity, BaseAd.AdLoadListener listener) {
        if (current != null)
            current.show(activity, listener);
    }

    /**
     * Builds the chain of ads, starting at the head.
     * The resulting chain is stored in chain.
     * Called once from the constructor.
     */

    public void buildChain() {
        current = head;
        current.setNext(null);
        BaseAd ad = current;
        chain.add(ad);

        while (ad.next != null) {
            // Seeing an ad that is already in chain means the links loop back, which would make
            // this walk endless, so it fails at once.
            if (chain.contains(ad.next)) {
                throw new RuntimeException("Circular dependency in native open mediation");
            }
            ad = ad.next;
            chain.add(ad);
        }
        Log.d("TAG", "native ad display all " + chain.toString());
    }

}
