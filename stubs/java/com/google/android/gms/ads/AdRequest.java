// Stand-in for Google Mobile Ads' AdRequest: the builder takes the test devices and network extras
// and drops them, since the stand-in never asks a network for an ad. ERROR_CODE_NO_FILL is what
// every stand-in load reports.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Runs a load's failure report on the main looper, as the real SDK calls back there. */
    static void postNoFill(Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
