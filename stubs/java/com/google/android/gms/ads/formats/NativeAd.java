// Stand-in for Google Mobile Ads' formats.NativeAd. No native ad fills with the stand-in SDK, so
// nothing creates one; this only holds the members the app's ad code names.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
