// Stand-in for Google Mobile Ads' AdListener: the callbacks with empty bodies. With the stand-in
// SDK only onAdFailedToLoad is ever called (no ad fills).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
