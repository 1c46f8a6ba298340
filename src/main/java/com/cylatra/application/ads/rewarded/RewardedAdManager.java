/*
 * Loads and shows AdMob rewarded video ads through one shared instance. requestReward records the
 * callback and starts a background load when no ad is ready. playReward either shows a ready ad or
 * puts up a spinner dialog while loadRewardWithFallback loads an ad and shows it as soon as it
 * arrives. Both loaders clear rewardAd on open, start, close, completion, failure and leaving the
 * app, so the next request loads afresh. The stored callback gets onRewardEarned when the user
 * earns the reward, and onRewardClosed when a fallback load fails or cannot start.
 */
package com.cylatra.application.ads.rewarded;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.cylatra.application.AppConfig;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;
import com.cylatra.tools.analytics.AnalyticsEvents;

public class RewardedAdManager {
    public static final RewardedAdManager INSTANCE = new RewardedAdManager();

    private RewardedVideoAd rewardAd;
    /**
     * Replaced on every requestReward; both listeners and notifyListener read this one field, so
     * the latest caller receives all later reward events.
     */
    private RewardCallback callback;

    /**
     * True when a reward unit id is configured and no ad has finished loading yet (rewardAd null
     * or still loading). Any exception, such as a missing resource, yields false, so no load
     * starts.
     */
    private boolean canLoadReward(Activity activity) {
        try {
            if ("".equals(activity.getString(R.string.admob_ad_reward))) {
                return false;
            }
            return rewardAd == null || !rewardAd.isLoaded();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The counterpart check: true only when the unit id is set and the current ad has finished
     * loading. With an empty id both checks return false.
     */
    private boolean isRewardReady(Activity activity) {
        try {
            if ("".equals(activity.getString(R.string.admob_ad_reward))) {
                return false;
            }
            return rewardAd != null && rewardAd.isLoaded();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void requestReward(Activity activity, RewardCallback callback) {
        this.callback = callback;
        if (!isRewardReady(activity)) {
            loadReward(activity);
        }
    }

    private void loadReward(final Activity activity) {
        try {
            // Keeps an ad that is already loaded from being replaced by a new request.
            if (canLoadReward(activity)) {
                rewardAd = MobileAds.getRewardedVideoAdInstance(activity);
                rewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    // Nothing happens on load; the ad waits in rewardAd until playReward finds it
                    // ready and shows it.
                    @Override
                    public void onRewardedVideoAdLoaded() {

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                        AnalyticsEvents.logAdRewardClk();
                        rewardAd = null;
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                        rewardAd = null;
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                        rewardAd = null;
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {
                        if (callback != null) {
                            callback.onRewardEarned();
                        }
                        AnalyticsEvents.logAdRewardImp();
                        loadReward(activity);
                        rewardAd = null;
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        rewardAd = null;
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        rewardAd = null;
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        rewardAd = null;
                    }
                });
                AdRequest.Builder builder = new AdRequest.Builder();
                for (String deviceId : activity.getResources().getStringArray(R.array.admob_test_devices)) {
                    builder.addTestDevice(deviceId);
                }
                Bundle extras = new Bundle();
                extras.putString("npa", AppConfig.PersonalizedAdsSettings.get() ? "0" : "1");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                // The unit id is read from resources, and the result arrives through the listener
                // above.
                rewardAd.loadAd(activity.getString(R.string.admob_ad_reward), builder.build());
            }
        } catch (Exception e) {
            // Failures are reported rather than rethrown, so requestReward and the reward listener
            // return normally.
            ErrorReporter.report(e);
        }
    }

    /**
     * Unlike loadReward, this does not check canLoadReward itself; showLoadingDialog does that
     * before calling. There, onSuccess dismisses the spinner and onFailure tells the callback the
     * reward closed.
     */
    private void loadRewardWithFallback(final Activity activity, final Runnable onSuccess, final Runnable onFailure) {
        try {
            rewardAd = MobileAds.getRewardedVideoAdInstance(activity);
            rewardAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    // Shown at once because the user is already waiting behind the spinner.
                    showLoadedReward();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    AnalyticsEvents.logAdRewardClk();
                    rewardAd = null;
                }

                @Override
                public void onRewardedVideoAdOpened() {
                    rewardAd = null;
                    // Once the ad opens, the spinner is no longer needed.
                    onSuccess.run();
                }

                @Override
                public void onRewardedVideoStarted() {
                    rewardAd = null;
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    if (callback != null) {
                        callback.onRewardEarned();
                    }
                    AnalyticsEvents.logAdRewardImp();
                    loadReward(activity);
                    rewardAd = null;
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    rewardAd = null;
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                    rewardAd = null;
                    // On failure the callback hears onRewardClosed first, and then the spinner is
                    // dismissed.
                    onFailure.run();
                    onSuccess.run();
                }

                @Override
                public void onRewardedVideoCompleted() {
                    rewardAd = null;
                }
            });
            AdRequest.Builder builder = new AdRequest.Builder();
            for (String deviceId : activity.getResources().getStringArray(R.array.admob_test_devices)) {
                builder.addTestDevice(deviceId);
            }
            Bundle extras = new Bundle();
            extras.putString("npa", AppConfig.PersonalizedAdsSettings.get() ? "0" : "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
            rewardAd.loadAd(activity.getString(R.string.admob_ad_reward), builder.build());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void playReward(Activity activity) {
        try {
            if (isRewardReady(activity)) {
                try {
                    // Only reached when a loaded ad is waiting, so no spinner is needed.
                    showLoadedReward();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // No ready ad, so the spinner covers a fresh load that shows the ad itself on
                    // arrival.
                    showLoadingDialog(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.report(e);
        }
        // Runs after either branch so that another ad starts loading for the next request; a
        // fallback load still running keeps rewardAd set, and is not replaced.
        if (rewardAd == null) requestReward(activity, callback);
    }

    private void showLoadedReward() {
        try {
            if (rewardAd != null) {
                rewardAd.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when show threw, so isRewardReady turns false and the next request loads a
        // new ad.
        rewardAd = null;
        Log.d("TAG", "adxtest show 01");
    }

    private void showLoadingDialog(final Activity activity) {
        Log.d("TAG", "adxtest show 07");
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading your ad. Please wait...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
        } catch (Exception e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        }

        // The same runnable serves as the timeout and as the fallback's success action.
        // dismissDialog checks isShowing, so running it twice only dismisses once.
        final Runnable dismissRunnable = () -> dismissDialog(dialog);

        // After 10000 ms the spinner closes whatever state the load is in. new Handler() binds to
        // the calling thread's looper, so this must run on a thread that has one, such as the main
        // thread.
        new Handler().postDelayed(dismissRunnable, 10000);

        final Runnable onRewardClosed = this::notifyListener;

        // Here no ad is ready, so canLoadReward is false only when the unit id is empty or the
        // check throws. In that case the spinner closes at once and the callback gets
        // onRewardClosed.
        if (canLoadReward(activity)) {
            loadRewardWithFallback(activity, dismissRunnable, onRewardClosed);
        } else {
            dismissRunnable.run();
            onRewardClosed.run();
        }
    }

    /**
     * The null and isShowing checks let both the timer and a listener call this without a second
     * dismiss; any exception from dismiss is only printed.
     */
    private static void dismissDialog(ProgressDialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyListener() {
        if (callback != null) {
            callback.onRewardClosed();
        }
    }

    /**
     * onRewardEarned comes from an ad's onRewarded event; onRewardClosed comes from a failed or
     * impossible fallback load.
     */
    public interface RewardCallback {
        void onRewardEarned();

        void onRewardClosed();
    }
}
