/*
 * Shows a loader dialog at startup while the Mobile Ads SDK initializes, preloads an interstitial
 * when ads are enabled, and requests a rewarded ad 100 ms later. onAdFinishedLoading sets
 * resumePending and, unless isResumed is true, finishes the loader one second later. When the
 * loader finishes, its progress is passed to analytics. onDestroy undoes the setup: it destroys
 * the mrec chain's ads, releases the interstitial loader, unregisters the preference listener and
 * dismisses the dialog.
 */
package com.cylatra.application.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.cylatra.application.AppConfig;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;
import com.cylatra.application.SharedPrefs;
import com.cylatra.application.ads.base.nativead.NativeAdChain;
import com.cylatra.application.ads.interstitial.InterstitialAdManager;
import com.cylatra.application.ads.rewarded.RewardedAdManager;
import com.cylatra.application.open.LoaderDialog;
import com.cylatra.tools.analytics.AnalyticsEvents;

public class SplashAdActivity extends AppCompatActivity {

    private boolean resumePending = false;
    private boolean adShown = false;
    private boolean adClosed = false;
    private boolean adFailed = false;
    /**
     * Kept in a field so the instance registered in onCreate is the same one unregistered in
     * onDestroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharePrefs, key) -> onPreferenceChanged(sharePrefs, key);

    private void onPreferenceChanged(SharedPreferences sharePrefs, String key) {
        // A null key names no setting, so it can match nothing and is dropped before any
        // comparison.
        if (key == null) {
            return;
        }
        // Only the personalized ads key reaches onSettingsChanged; changes to any other preference
        // are ignored here.
        if (AppConfig.PersonalizedAdsSettings.key.equals(key)) {
            onSettingsChanged();
        }
    }

    private void onSettingsChanged() {

    }

    /**
     * Created in onCreate and dismissed in onDestroy; dismissLoaderDialog may still reach it
     * between those two calls.
     */
    private LoaderDialog loaderDialog;
    /**
     * Read by onAdFinishedLoading: while true, no delayed dismiss is scheduled.
     */
    private boolean isResumed;

    @Override
    @SuppressLint("MissingPermission")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so a change to the personalized ads
        // setting reaches onPreferenceChanged while this activity exists.
        SharedPrefs.prefs().registerOnSharedPreferenceChangeListener(preferenceListener);



        loaderDialog = createLoaderDialog(this);
        // When the loader dialog finishes, its progress is passed to analytics through
        // onLoaderFinished.
        loaderDialog.setFinishCallback(() -> onLoaderFinished());
        // The dialog is not shown if the activity is already finishing, and an exception from show
        // is reported, so SDK setup, preload and the rewarded request still run.
        try {
            if (!isFinishing()) {
                loaderDialog.show();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        }
        try {
            // An initialization failure is reported but does not stop the rest of onCreate.
            MobileAds.initialize(this, this.getString(R.string.admob_ad_app_id));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }

        // onDestroy checks the same setting before releasing, so preload and release happen only
        // when ads are enabled.
        if (!AppConfig.AdsDisabledSetting.get()) {
            InterstitialAdManager.loadingAd.preload(this);
        }

        Log.d("TAG", "adxtest init stuff");

        // The Handler is bound to the looper of the thread running onCreate, which is the main
        // thread, so the request runs there about 100 ms later.
        new Handler().postDelayed(() -> requestRewardedAd(), 100);

    }

    private void requestRewardedAd() {
        // No listener is passed, so this activity gets no callback from the rewarded request.
        RewardedAdManager.INSTANCE.requestReward(this, null);
   }

    @Override
    protected void onDestroy() {
        if (!AppConfig.AdsDisabledSetting.get()) {
            NativeAdChain.mrecAd.destroyAll();
            InterstitialAdManager.loadingAd.release();
            InterstitialAdManager.loadingAd.release();
        }
        SharedPrefs.prefs().unregisterOnSharedPreferenceChangeListener(preferenceListener);
        loaderDialog.dismiss();

        super.onDestroy();
    }

    public LoaderDialog createLoaderDialog(Context context) {
        return new LoaderDialog(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs from the dialog's finish callback; failures from getProgress or analytics are reported
     * instead of being thrown back into the dialog.
     */
    public void onLoaderFinished() {
        try {
            AnalyticsEvents.ignore(loaderDialog.getProgress());
        } catch (Exception e) {
            ErrorReporter.report(e);
            e.printStackTrace();
        }
    }

    /**
     * resumePending must be set before scheduleDismiss, which returns early while it is false.
     * Example: a load finishes while isResumed is false, and the loader is asked to finish about
     * 1000 ms later.
     */
    public void onAdFinishedLoading() {
        resumePending = true;
        try {
            if (!isResumed) {
                scheduleDismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleDismiss() {
        if (resumePending)
            new Handler().postDelayed(() -> dismissLoaderDialog(), 1000);
    }

    /**
     * By the time the delayed call runs, the dialog may already be dismissed by onDestroy, or it
     * may never have been shown because the activity was finishing; the null and isShowing checks
     * cover both cases.
     */
    private void dismissLoaderDialog() {
        try {
            if (loaderDialog != null && loaderDialog.isShowing()) {
                loaderDialog.scheduleFinish();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
