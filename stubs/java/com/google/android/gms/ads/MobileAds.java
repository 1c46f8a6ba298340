// Stand-in for Google Mobile Ads (play-services-ads, not on Maven Central). Part of a plain
// stand-in in which no ad ever fills: initialize does nothing, and the rewarded-video ad it hands
// out reports every load as failed.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
