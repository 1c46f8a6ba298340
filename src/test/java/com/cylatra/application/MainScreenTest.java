package com.cylatra.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cylatra.application.open.LoaderDialog;
import com.cylatra.tools.remote.AssetDownloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/**
 * J1: the launcher activity opens on its main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A fresh folder for each test, removed afterwards; the second test uses it as the storage
     * directory.
     */
    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();

    /**
     * Starts the activity through the launcher intent, then drains the main looper so the loader
     * dialog and the reminder alarm exist before any assertion.
     */
    private static ActivityController<SettingsActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SettingsActivity.class.getName());
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void mainScreenOpensWithLoaderButtonsPromoStripTutorialAndReminder() {
        ActivityController<SettingsActivity> controller = launch();
        SettingsActivity activity = controller.get();
        // The loader is the first dialog shown after launch.
        Dialog loader = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loader instanceof LoaderDialog && loader.isShowing());
        // Before Customize was ever opened, Apply is hidden and Customize reads LIVE WALLPAPER
        assertEquals(View.GONE, activity.applyButton.getVisibility());
        assertEquals("LIVE WALLPAPER", activity.customizeButton.getText().toString());
        for (int id : new int[] {R.id.button_customize, R.id.button_daily,
                R.id.button_apply_image, R.id.button_featured}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        View tutorial = activity.findViewById(R.id.layout_overlaytutorial);
        assertEquals(View.GONE, tutorial.getVisibility());
        // The reminder alarm: once, 24 h ahead, for the notification service
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        assertEquals(1, alarms.getScheduledAlarms().size());
        long in = alarms.getScheduledAlarms().get(0).getTriggerAtMs() - System.currentTimeMillis();
        // 86400000 ms is 24 h. The lower bound of 86000000 allows 400 s between arming the alarm
        // and reading the clock here.
        assertTrue(in > 86000000L && in <= 86400000L);
        assertEquals(CustomizeNotificationService.class.getName(), shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent().getComponent().getClassName());

        // The loader closes once the ad chain has ended
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(loader.isShowing());
        // The promo strip holds the three apps of stubs/bucket cross_promo/icon/apps.json
        RecyclerView strip = activity.findViewById(R.id.recycler_crosspromo);
        assertEquals(3, strip.getChildCount());

        // After Customize, the next resume shows Apply and the tutorial around it (frames now
        // follow the looper clock, so idling ends while the tutorial's arrow bounces for ever)
        ShadowChoreographer.setPaused(true);
        activity.customizeButton.performClick();
        controller.pause().resume();
        // A bounded 300 ms, because idle() would never end while the arrow animation keeps posting
        // frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, activity.applyButton.getVisibility());
        assertEquals("CUSTOMIZE", activity.customizeButton.getText().toString());
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        activity.findViewById(R.id.button_close).performClick();
        assertEquals(View.GONE, tutorial.getVisibility());

        // A second start keeps the stored flags and arms no second alarm
        ActivityController<SettingsActivity> again = launch();
        // 2 counts the first launch() of this test and this one.
        assertEquals(Integer.valueOf(2), AppConfig.appOpenCount.get());
        assertFalse(AppConfig.isFirstOpen.get());
        assertEquals(View.VISIBLE, again.get().applyButton.getVisibility());
        assertEquals(1, shadowOf(again.get().getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void promoStripShowsTheBundledAppsWhenTheListArrivesCutShort() throws Exception {
        // Saved so the finally block can restore it and later tests read the usual directory.
        String served = System.getProperty("firebase.storage.dir");
        System.setProperty("firebase.storage.dir", bucket.getRoot().getPath());
        try {
            // A failed download empties the list kept in memory, so the start downloads the cut list
            AssetDownloader.getIconApps(null);
            shadowOf(Looper.getMainLooper()).idle();
            // The original list is read from the usual directory. Half its bytes (e.g. 600 of
            // 1200) leave JSON that cannot be parsed.
            byte[] list = Files.readAllBytes(new File(served, "cross_promo/icon/apps.json").toPath());
            File cut = new File(bucket.getRoot(), "cross_promo/icon/apps.json");
            cut.getParentFile().mkdirs();
            Files.write(cut.toPath(), Arrays.copyOf(list, list.length / 2));
            SettingsActivity activity = launch().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // The four bundled apps of res/values/arrays.xml promo_packages
            assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recycler_crosspromo)).getChildCount());
        } finally {
            System.setProperty("firebase.storage.dir", served);
            // Fetching again from the restored directory refills the in-memory list for later
            // tests.
            AssetDownloader.getIconApps(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
