/*
 * Robolectric tests of the overlay switch. With overlay permission granted, Apply must store isOn
 * as true and start OverlayService, and the service built from that intent must add a window
 * holding a WallpaperSurface. Sending the tap intent of notification 0 must then store false,
 * remove the notification and start the service again, and that second start must take the surface
 * away. Without permission, Apply opens the system permission screen and neither stores isOn nor
 * starts a service.
 */
package com.cylatra.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.cylatra.WallpaperSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * J3: Apply on the main screen turns the overlay on; the notification's tap turns it off.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

    @Test
    public void applyTurnsTheOverlayOnAndTheNotificationTurnsItOff() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        activity.applyButton.performClick();
        // The default here is false, so the assertion passes only once true has been written.
        assertTrue(activity.getSharedPreferences("prefs", 0).getBoolean("isOn", false));

        // The service the app started adds the surface over other apps
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(OverlayService.class.getName(), started.getComponent().getClassName());
        // Started services are only recorded, so the test creates one from the recorded intent and
        // delivers start id 1.
        ServiceController<OverlayService> service = Robolectric.buildService(OverlayService.class, started).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(service.get().getSystemService(WindowManager.class));
        assertNotNull(overlay(windows));

        // Tapping notification 0 broadcasts to NotificationCancel
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getNotification(0);
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // With true as the default, this passes only if false was stored, not if the key was
        // removed.
        assertFalse(activity.getSharedPreferences("prefs", 0).getBoolean("isOn", true));
        assertNull(shadowOf(notifications).getNotification(0));
        Intent restart = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(OverlayService.class.getName(), restart.getComponent().getClassName());
        // The same service instance gets the second intent as start id 2, as a running service
        // would.
        service.withIntent(restart).startCommand(0, 2);
        assertNull(overlay(windows));
    }

    /**
     * Finds the added window whose surfaceview id holds a WallpaperSurface; a null result means no
     * overlay is attached.
     */
    private static View overlay(ShadowWindowManagerImpl windows) {
        for (View view : windows.getViews()) {
            if (view.findViewById(com.cylatra.surface.resources.R.id.surfaceview) instanceof WallpaperSurface) return view;
        }
        return null;
    }

    @Test
    public void withoutOverlayPermissionApplyOpensTheSystemScreen() {
        ShadowSettings.setCanDrawOverlays(false);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        activity.applyButton.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(activity.getSharedPreferences("prefs", 0).getBoolean("isOn", false));
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
