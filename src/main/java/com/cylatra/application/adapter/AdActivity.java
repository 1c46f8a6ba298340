/*
 * Base for settings screens that save their Settings and go back, showing an interstitial ad on
 * the way out unless ads are off. Subclasses set dataStore and call finishWithAd. The saving ad is
 * preloaded on each resume so it is ready to display once the save is confirmed.
 */
package com.cylatra.application.adapter;

import android.view.View;

import com.cylatra.application.AppConfig;
import com.cylatra.application.Toaster;
import com.cylatra.application.ads.interstitial.InterstitialAdManager;
import com.cylatra.application.ads.nativebanner.NativeAdMediator;
import com.cylatra.application.ads.nativebanner.NativeBannerLoader;
import com.cylatra.common.R;
import com.cylatra.config.PreferenceStore;
import com.cylatra.config.Settings;

public abstract class AdActivity extends ImagePickerActivity {
    protected Settings dataStore;

    @Override
    protected void onResume() {
        super.onResume();
        InterstitialAdManager.savingAd.preload(this);
    }

    protected void finishWithAd() {
        // In test builds, or with ads disabled, settings are saved and the screen closes at once;
        // otherwise saving waits for the prompt's button callback.
        if (!getResources().getBoolean(R.bool.is_test) && !AppConfig.AdsDisabledSetting.get()) {
            Toaster.show(this, this::onSaveConfirmed);
        } else {
            PreferenceStore.saveSettings(this, dataStore);
            super.onBackPressed();
        }
    }

    /**
     * Saves before displaying the ad; super.onBackPressed skips any override a subclass defines.
     */
    private void onSaveConfirmed(View button){
        PreferenceStore.saveSettings(this, dataStore);
        InterstitialAdManager.savingAd.display(this);
        super.onBackPressed();
    }

    protected void showBannerAd() {
        NativeBannerLoader.showNativeBanner(this, null, NativeAdMediator.instance);
    }
}
