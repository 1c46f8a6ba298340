package com.cylatra.application;

import android.content.Intent;

import com.cylatra.application.adapter.CustomizeActivity;
import com.cylatra.application.open.SettingsActivity2;

/**
 * The launcher screen: Apply turns the overlay on, Apply Image and Customize open their screens.
 */
public class SettingsActivity extends SettingsActivity2 {

    @Override
    protected void scheduleDismiss() {
        // The flag is saved before the service starts, because OverlayService reads "isOn".
        getSharedPreferences("prefs", 0).edit().putBoolean("isOn", true).apply();
        startService(new Intent(this, OverlayService.class));
    }

    @Override
    protected void dismissOpenAd() {
        startActivity(new Intent(this, ApplyImageActivity.class));
    }

    @Override
    protected void loadBanner() {
        startActivity(new Intent(this, CustomizeActivity.class));
    }
}
