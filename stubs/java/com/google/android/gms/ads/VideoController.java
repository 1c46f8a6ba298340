// Stand-in for Google Mobile Ads' VideoController. No ad fills with the stand-in SDK, so no
// controller is ever handed out; this only holds the members the app's ad code names.
package com.google.android.gms.ads;

public class VideoController {
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
