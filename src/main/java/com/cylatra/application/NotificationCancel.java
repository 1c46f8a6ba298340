/*
 * Turns the overlay off in response to a broadcast. It stores isOn as false, then starts
 * OverlayService, which reads that flag and removes its view. It then cancels notification id 0
 * and closes open system dialogs such as the notification shade.
 */
package com.cylatra.application;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationCancel extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("isOn",false);
        // Written before the service is started, because OverlayService.onStartCommand reads isOn
        // to decide whether to show the overlay.
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("isOn", false).apply();

        Intent overlayintent = new Intent(context, OverlayService.class);
        overlayintent.putExtra("enable_disable_overlay", true);
        context.startService(overlayintent);

        ((NotificationManager) context
                .getSystemService(android.app.Service.NOTIFICATION_SERVICE)).cancel(0);
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
