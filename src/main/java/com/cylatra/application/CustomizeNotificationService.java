/*
 * Posts a reminder notification that opens DailyActivity, then stops the service, and also offers
 * a Base64 wrapper around Java object serialization. onStartCommand only stops when
 * AppConfig.notificationSuppressed is set. Otherwise it decodes AppConfig.notificationTargetClass
 * with deserialize and posts only if the result is a Class instance. serialize produces the text
 * that deserialize reads back. Both report any exception to ErrorReporter and return null instead
 * of throwing.
 */
package com.cylatra.application;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Base64;

import com.cylatra.application.daily.DailyActivity;
import com.cylatra.common.R;
import com.cylatra.tools.analytics.AnalyticsEvents;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CustomizeNotificationService extends Service {

    /**
     * Turns Base64 text back into bytes and reads a single object from them with
     * ObjectInputStream. Any failure, including a null argument or malformed input, is reported
     * and yields null, so callers must check the result.
     */
    public static Object deserialize(String s) {
        try {
            byte buffer[] = Base64.decode(s.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bstream = new ByteArrayInputStream(buffer);
            ObjectInputStream ostream = new ObjectInputStream(bstream);
            return ostream.readObject();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    /**
     * Writes the value with ObjectOutputStream and flushes it so all buffered bytes reach the
     * array before it is Base64-encoded. The DEFAULT flag inserts line breaks, which deserialize
     * accepts because it decodes with the same flag.
     */
    public static String serialize(Serializable value) {
        try {
            ByteArrayOutputStream byteaStream = new ByteArrayOutputStream();
            ObjectOutputStream output = new ObjectOutputStream(byteaStream);
            output.writeObject(value);
            output.flush();
            return new String(Base64.encode(byteaStream.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!AppConfig.notificationSuppressed.get()) {
            // Only the type of the decoded object is checked; the Class itself is not used
            // afterwards.
            Object serializedClass = CustomizeNotificationService.deserialize(AppConfig.notificationTargetClass.get());

            // A null or non-Class result, including a failed decode, skips the notification; the
            // service still stops.
            if (!(serializedClass instanceof Class)) {
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }

            Intent dailyIntent = new Intent(this, DailyActivity.class);
            // The extra lets DailyActivity tell a launch from this notification apart from other
            // launches.
            dailyIntent.putExtra("started_from_notification", true);

            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String notification_body = getApplicationContext().getResources().getString(R.string.notification_body);
            // Request code 0 with FLAG_UPDATE_CURRENT makes a repeat post reuse the same
            // PendingIntent with this intent's extras. The body is set both as content text and as
            // big text, so long text can expand.
            Notification notif = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(this, 0, dailyIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .setContentTitle(getApplicationContext().getResources().getString(R.string.notification_title))
                    .setContentText(notification_body)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setSmallIcon(R.drawable.multi_actor)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setTicker(getResources().getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis())
                    .setStyle(new Notification.BigTextStyle().bigText(notification_body))
                    .setColor(this.getResources().getColor(R.color.colorAccent))
                    .build();

            // Id 0 replaces any earlier notification posted with the same id, and
            // NotificationCancel cancels id 0.
            mNotifyMgr.notify(0, notif);
            AnalyticsEvents.logNotification24hShown();
        }
        // Runs whether or not a notification was posted; the early return above stops as well.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
