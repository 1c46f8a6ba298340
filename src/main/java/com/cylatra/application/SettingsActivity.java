package com.cylatra.application;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.cylatra.application.adapter.CustomizeActivity;
import com.cylatra.application.open.SettingsActivity2;

/**
 * The launcher screen: Apply turns the overlay on, Apply Image and Customize open their screens.
 */
public class SettingsActivity extends SettingsActivity2 {

    @Override
    protected void turnOverlayOn() {
        // Until the system allows drawing over other apps, its permission screen opens instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            return;
        }
        // The flag is saved before the service starts, because OverlayService reads "isOn".
        getSharedPreferences("prefs", 0).edit().putBoolean("isOn", true).apply();
        startService(new Intent(this, OverlayService.class));
        // Notification 0 stays while the overlay is on; its tap sends NotificationCancel, which
        // turns the overlay off.
        PendingIntent turnOff = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationCancel.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(0, new Notification.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Tap to turn the wallpaper off")
                .setSmallIcon(R.drawable.multi_actor)
                .setOngoing(true)
                .setContentIntent(turnOff)
                .build());
    }

    @Override
    protected void openApplyImage() {
        startActivity(new Intent(this, ApplyImageActivity.class));
    }

    @Override
    protected void openCustomize() {
        startActivity(new Intent(this, CustomizeActivity.class));
    }
}
