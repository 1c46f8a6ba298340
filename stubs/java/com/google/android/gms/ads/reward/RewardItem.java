// Stand-in for Google Mobile Ads' reward.RewardItem: no reward is ever earned with the stand-in SDK.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
