/*
 * Checks the daily reminder from start to finish under Robolectric. Opening the main screen must
 * arm an alarm one day ahead whose pending intent starts CustomizeNotificationService. Running
 * that service must then post notification 0, unless suppression is on.
 */
package com.cylatra.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cylatra.application.daily.DailyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * J10: the main screen arms a reminder 24 h later; the service it starts posts notification 0.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    /** Opens the main screen and fires the alarm it armed; returns the notification manager. */
    private NotificationManager openMainAndFireAlarm() {
        // Taken before the activity is created, so the window below brackets the moment the alarm
        // time was computed. 86400000 ms is 24 hours, so the trigger must lie between this time
        // plus one day and the check time plus one day.
        long before = System.currentTimeMillis();
        SettingsActivity main = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= before + 86400000L && alarm.triggerAtTime <= System.currentTimeMillis() + 86400000L);
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CustomizeNotificationService.class.getName(), service.getComponent().getClassName());
        // Starts the service with the alarm's own saved intent, so the notification comes from
        // what the alarm would deliver.
        Robolectric.buildService(CustomizeNotificationService.class, service).create().startCommand(0, 1);
        return (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void reminderOpensDaily() {
        Notification notification = shadowOf(openMainAndFireAlarm()).getNotification(0);
        Intent daily = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DailyActivity.class.getName(), daily.getComponent().getClassName());
        assertTrue(daily.getBooleanExtra("started_from_notification", false));
    }

    @Test
    public void suppressedReminderPostsNothing() {
        // Set before the main screen opens, so both the scheduling and the service run see it. The
        // helper still asserts the alarm; only the notification must be missing.
        AppConfig.notificationSuppressed.set(true);
        assertNull(shadowOf(openMainAndFireAlarm()).getNotification(0));
    }
}
