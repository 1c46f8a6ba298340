// Stand-in for Google Mobile Ads' banner AdView: an empty FrameLayout (layout attributes such as
// the ad size are ignored) on which no ad ever fills: loadAd reports
// onAdFailedToLoad(ERROR_CODE_NO_FILL) to the listener, posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final AdListener listener = adListener;
        // Without a listener nothing is posted, while the real view still loads the ad.
        if (listener != null) {
            AdRequest.postNoFill(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
        }
    }
}
