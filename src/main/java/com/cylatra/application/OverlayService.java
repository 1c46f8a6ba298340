/*
 * Shows or hides a full-screen overlay window holding a WallpaperSurface, driven by the isOn flag
 * in the prefs SharedPreferences. Each start command reads that flag and passes it to
 * updateOverlay. updateOverlay inflates the view once, detaches it if attached, and attaches it
 * again only when the flag is true. The view and its layout parameters are kept in fields and
 * reused across starts.
 */
package com.cylatra.application;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.cylatra.WallpaperSurface;
import com.cylatra.config.PreferenceStore;
import com.cylatra.surface.resources.R;

public class OverlayService extends Service
{
    /**
     * Built on the first enable and reused afterwards.
     */
    WindowManager.LayoutParams layoutParams;
    private View overlayView;

    /**
     * Removing before adding keeps repeated enables from adding the same view twice, which
     * WindowManager refuses. A missing system service leaves the overlay as it is.
     */
    private void updateOverlay(boolean enable) {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) { return; }
        // Inflated only once, and the surface gets its name and the current settings at that
        // point, so later setting changes are not passed to it here.
        if (overlayView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            if (layoutInflater == null) { return; }
            overlayView = layoutInflater.inflate(R.layout.dialog_overlay, null);
            WallpaperSurface surfaceView = overlayView.findViewById(R.id.surfaceview);
            surfaceView.setName("overlay");
            surfaceView.setChoiceMap(PreferenceStore.getSettings());
        }
        if (overlayView.getParent() != null) {
            windowManager.removeView(overlayView);
        }
        if (enable) {
            if (layoutParams == null) {
                int mode;
                // Apps on Android O and later cannot use TYPE_SYSTEM_ALERT for overlays and need
                // TYPE_APPLICATION_OVERLAY.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mode = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    mode = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                // The flags make the window fill the screen, let every touch pass through and
                // never take focus. The transparent pixel format keeps the content beneath
                // visible.
                layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT, mode,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED |
                                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
                                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSPARENT);
            }
            windowManager.addView(overlayView, layoutParams);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean doShow = this.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("isOn",false);

        updateOverlay(doShow);
        // START_STICKY asks the system to recreate the service if it is killed; a restart with a
        // null intent still just rereads isOn.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
