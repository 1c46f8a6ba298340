/*
 * Runs the launcher screen. Each creation updates the open counters and the day counter in
 * AppConfig, resets the daily ad count when the day changes, arms a one-time 24 h reminder and
 * asks for a native ad. setUpViews wires the buttons and fills the cross-promotion strip from
 * downloaded JSON. onResume picks which buttons show from the AppConfig flags and resource
 * booleans. Once Customize has been tapped and Apply has not, it also shows a tutorial overlay
 * with a hole cut around the apply button and a bobbing indicator below it. Apply needs the
 * draw-over-apps permission; once that is granted, the screen saves the on flag, starts
 * OverlayService and posts an ongoing notification that turns the overlay off.
 */
package com.cylatra.application;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.cylatra.application.adapter.CustomizeActivity;
import com.cylatra.application.ads.SplashAdActivity;
import com.cylatra.application.ads.base.nativead.NativeAdChain;
import com.cylatra.application.ads.base.nativead.NativeAdLoader;
import com.cylatra.application.daily.DailyActivity;
import com.cylatra.application.featured.FeaturedActivity;
import com.cylatra.application.open.OverlayWithHoleImageView;
import com.cylatra.application.open.PromoAdapter;
import com.cylatra.image.ImageUtils;
import com.cylatra.lib.CenterLayoutManager;
import com.cylatra.tools.analytics.AnalyticsEvents;
import com.cylatra.tools.remote.AssetDownloader;
import com.cylatra.tools.remote.PromoApp;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The launcher screen: Apply turns the overlay on, Apply Image and Customize open their screens.
 * It keeps open counts and day counters in AppConfig and shows a tutorial overlay around the apply
 * button.
 */
public class SettingsActivity extends SplashAdActivity {

    public Button applyButton;
    public Button customizeButton;
    public Button dailyButton;
    public Button applyImageButton;
    private Button featuredButton;
    private TextView crossPromoText;

    private View overlayTutorialLayout;
    private OverlayWithHoleImageView overlayImage;
    private TextView overlayText;
    private ImageView overlayCloseButton;
    private ImageView overlayIndicatorImage;

    /**
     * Starts true. onCloseTutorialClicked and onResume clear it, and each end of the indicator
     * animation checks it, so clearing it stops the bobbing after the current stroke.
     */
    private boolean tutorialVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsEvents.logOpenScreen(this);
        AppConfig.firstRun.set(false);
        AnalyticsEvents.logAppOpenedAll();
        // Counts every creation of this screen, including recreation after a configuration change,
        // not only launches.
        AppConfig.appOpenCount.set(AppConfig.appOpenCount.get()+1);
        if (AppConfig.firstDayMillis.get() == -1) {
            // Stores the start of the current UTC day: whole days since the epoch turned back into
            // milliseconds, so later differences come out in whole days.
            AppConfig.firstDayMillis.set(TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())));
        }
        long firstDayMillis = AppConfig.firstDayMillis.get();
        // Whole days between today's UTC day start and the stored one; stored day 19000 and today
        // day 19002 give (2 * 86400000) / 1000 / 60 / 60 / 24 = 2.
        int diff = (int) ((TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())) - firstDayMillis)/1000/60/60/24);

        // adShownCounter is reset whenever the day count changes, so it counts ads within one day;
        // a clock set backwards also changes diff and resets it.
        if(diff !=AppConfig.daysSinceFirst.get()) {
            AppConfig.daysSinceFirst.set(diff);
            AppConfig.adShownCounter.set(0);
        }
        boolean startFromWallpaper = getIntent().getBooleanExtra("start_from_wallpaper",false);
        if (startFromWallpaper) {
            AnalyticsEvents.logAppOpenedFromWallpaper();
        }
        // firstRun is cleared on every creation, while this flag lets the first-open event be
        // logged only once.
        if (AppConfig.isFirstOpen.get()) {
            AppConfig.isFirstOpen.set(false);
            AnalyticsEvents.logAppOpenedFirst();
        }
        // The layout must be inflated before setUpViews, because every findViewById there
        // needs these views.
        setContentView(R.layout.activity_settings);

        setUpViews();
        boolean fromNotification = getIntent().getBooleanExtra("started_from_notification",false);
        if (fromNotification) {
            AnalyticsEvents.logNotification24hClick();
        }
        // Runs on every creation but returns at once after the first arming, because its flag
        // persists.
        scheduleNotification();
        // Requests the mrecAd native ad chain, with onAdFinishedLoading as the callback.
        NativeAdLoader.showNativeAd(this, this::onAdFinishedLoading, NativeAdChain.mrecAd);

    }

    /**
     * Called from onCreate after setContentView. It binds the views and listeners and starts the
     * cross-promotion download.
     */
    protected void setUpViews() {
        applyButton = (Button) findViewById(R.id.button_apply);
        customizeButton = (Button) findViewById(R.id.button_customize);
        dailyButton = (Button) findViewById(R.id.button_daily);
        applyImageButton = (Button) findViewById(R.id.button_apply_image);
        featuredButton = (Button) findViewById(R.id.button_featured);
        crossPromoText = (TextView) findViewById(R.id.text_crosspromo);

        applyButton.setOnClickListener(this::onApplyClicked);
        featuredButton.setOnClickListener(this::onFeaturedClicked);
        dailyButton.setOnClickListener(this::onDailyClicked);
        applyImageButton.setOnClickListener(this::onApplyImageClicked);
        customizeButton.setOnClickListener(this::onCustomizeClicked);

        // AppHelper.getTypeface returns Typeface.DEFAULT, so these calls set the default face.
        applyButton.setTypeface(AppHelper.getTypeface(getApplicationContext()));
        featuredButton.setTypeface(AppHelper.getTypeface(getApplicationContext()));
        dailyButton.setTypeface(AppHelper.getTypeface(getApplicationContext()));
        applyImageButton.setTypeface(AppHelper.getTypeface(getApplicationContext()));
        customizeButton.setTypeface(AppHelper.getTypeface(getApplicationContext()));
        crossPromoText.setTypeface(AppHelper.getTypeface(getApplicationContext()));

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_crosspromo);
        recyclerView.setHasFixedSize(true);
        // Horizontal strip; setHasFixedSize tells the RecyclerView that adapter changes do not
        // alter its own size.
        recyclerView.setLayoutManager(new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // The adapter is set only inside this callback, so the strip shows nothing until one of
        // its two methods runs.
        AssetDownloader.getIconApps(new AssetDownloader.BytesCallback() {
            @Override
            public void onSuccess(byte[] bytes) {
                String contents = new String(bytes);
                Gson builder = new Gson();
                // Gson returns null for empty content, and that null is passed to the adapter the
                // same way as on failure; so is a list that is not JSON, such as a cut-short one.
                List<PromoApp> apps;
                try {
                    apps = builder.fromJson(contents, new TypeToken<List<PromoApp>>() {
                    }.getType());
                } catch (JsonParseException e) {
                    apps = null;
                }
                // The featured listener is an empty lambda, so that PromoAdapter action does
                // nothing on this screen.
                recyclerView.setAdapter(
                        new PromoAdapter(SettingsActivity.this, apps, PromoAdapter.Placement.MAIN)
                                .setFeaturedListener(() -> {
                                })
                );
            }

            @Override
            public void onFailure() {
                // On failure the adapter gets a null list, just as it does for an empty or
                // unparseable download.
                recyclerView.setAdapter(
                        new PromoAdapter(SettingsActivity.this, null, PromoAdapter.Placement.MAIN)
                                .setFeaturedListener(() -> {
                                })
                );
            }
        });
        // Passing null only starts these downloads, presumably to warm them for the other screens.
        AssetDownloader.getFeaturedApps(null);
        AssetDownloader.getDailyBackgrounds(null);

        overlayTutorialLayout = findViewById(R.id.layout_overlaytutorial);
        overlayImage = (OverlayWithHoleImageView) findViewById(R.id.image_overlaytutorial);
        overlayText = (TextView) findViewById(R.id.text_overlaytutorial);
        overlayCloseButton = (ImageView) findViewById(R.id.button_close);
        overlayIndicatorImage = (ImageView) findViewById(R.id.image_indicator_overlaytutorial);
        overlayText.setTypeface(AppHelper.getTypeface(getApplicationContext()));
        overlayCloseButton.setOnClickListener(this::onCloseTutorialClicked);

        // SRC_IN keeps each icon's shape but paints it in one colour: the close button in the
        // accent colour and the indicator in the primary colour.
        overlayCloseButton.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.SRC_IN));
        overlayIndicatorImage.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN));

    }

    private void onApplyClicked(View v) {
        // Setting applyClicked keeps onResume from showing the tutorial again, even when the
        // permission screen opens instead of the overlay.
        AppConfig.applyClicked.set(true);
        turnOverlayOn();
        AnalyticsEvents.logWallpaperSetOpen();
    }

    private void onFeaturedClicked(View v) {
        openFeatured();
        AnalyticsEvents.logFeaturedOpen();
    }

    private void onDailyClicked(View v) {
        openDaily();
        AnalyticsEvents.logDailyOpen();
    }

    private void onApplyImageClicked(View v) {
        openApplyImage();
    }

    private void onCustomizeClicked(View v) {
        // From now on onResume labels this button CUSTOMIZE and shows Apply, plus the tutorial
        // until Apply is clicked.
        AppConfig.customizeEnabled.set(true);
        AnalyticsEvents.logCustomizeOpen();
        AnalyticsEvents.logOptionsScreen(this);
        openCustomize();
    }
    private void onCloseTutorialClicked(View v) {
        // Hides the overlay only for now; the next onResume shows it again while Apply is still
        // unclicked.
        tutorialVisible = false;
        overlayTutorialLayout.setVisibility(View.GONE);
    }

    private void scheduleNotification(){
        // Makes the arming one-time per install. The flag is set even when no AlarmManager is
        // available, so that case is not retried.
        if(AppConfig.notificationScheduled.get()) {
            return;
        }
        Intent intent = new Intent(this, CustomizeNotificationService.class);
        String serialized = CustomizeNotificationService.serialize(this.getClass());
        // The service reads the stored class name rather than an intent extra, so the notification
        // can open this screen.
        AppConfig.notificationTargetClass.set(serialized);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent for this service
        // intent, so cancel removes any earlier alarm before the new one is set.
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            // RTC_WAKEUP fires at wall-clock time, 24 h from now, and wakes the device if needed.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, pendingIntent);
        }
        AppConfig.notificationScheduled.set(true);
    }

    private void openFeatured() {
        Intent intent = new Intent(this, FeaturedActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsEvents.logOpenScreen(this);
        // Before Customize is first tapped, only the customize button shows, labelled LIVE
        // WALLPAPER, and Apply stays hidden.
        if (AppConfig.customizeEnabled.get()) {
            customizeButton.setText("CUSTOMIZE");
            applyButton.setVisibility(View.VISIBLE);
            customizeButton.setVisibility(View.VISIBLE);
        } else {
            customizeButton.setText("LIVE WALLPAPER");
            applyButton.setVisibility(View.GONE);
        }
        // The daily shop needs both custom backgrounds and static wallpaper support; if either is
        // missing, its button is hidden.
        if (!getResources().getBoolean(R.bool.has_custom_background)
                || !getResources().getBoolean(R.bool.has_static_wallpaper)) {
            dailyButton.setVisibility(View.GONE);
        } else {
            dailyButton.setVisibility(View.VISIBLE);
        }

        if (!getResources().getBoolean(R.bool.has_static_wallpaper)) {
            applyImageButton.setVisibility(View.GONE);
        } else {
            applyImageButton.setVisibility(View.VISIBLE);
        }

        if (AppConfig.AdsDisabledSetting.get()) {
            // INVISIBLE keeps the ad area's space in the layout, unlike GONE.
            findViewById(R.id.ad_unit_main).setVisibility(View.INVISIBLE);
        }

        if (AppConfig.customizeEnabled.get() && !AppConfig.applyClicked.get()) {
            tutorialVisible = true;
            // The 200 ms delay lets layout place applyButton, whose edges showTutorial reads; on a
            // fresh screen they could still be zero if read at once.
            new Handler().postDelayed(this::showTutorial, 200);
        } else {
            overlayTutorialLayout.setVisibility(View.GONE);
            tutorialVisible = false;
        }
    }

    private void showTutorial() {
        overlayTutorialLayout.setVisibility(View.VISIBLE);
        // The hole reaches one twentieth of the button width past each edge. A 400 px wide button
        // gives holeExtra 20, a hole 440 px wide, the indicator 20 px below the button moving 40
        // px, and the text 120 px below it.
        float holeExtra = (applyButton.getRight() - applyButton.getLeft()) / 20.0F;
        overlayImage.setHole(new RectF(
                applyButton.getLeft() - holeExtra,
                applyButton.getTop() - holeExtra,
                applyButton.getRight() + holeExtra,
                applyButton.getBottom() + holeExtra
        ), getResources().getDimension(R.dimen.button_corner_radius));
        overlayIndicatorImage.setY(applyButton.getBottom()+holeExtra);
        animateIndicator(overlayIndicatorImage, holeExtra*2);
        overlayText.setY(applyButton.getBottom() + holeExtra * 6);
    }

    /**
     * Moves the view by distance over 400 ms, then reverses while the tutorial is visible, so it
     * bobs between its start and start plus distance.
     */
    private void animateIndicator(final View view, float distance) {
        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        view.animate()
                .translationYBy(distance)
                .setDuration(400L)
                .setInterpolator(interpolator)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (tutorialVisible) {
                            animateIndicator(view, -distance);
                        }
                    }
                });
    }


    protected void turnOverlayOn() {
        // Until the system allows drawing over other apps, its permission screen opens instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
            return;
        }
        // The flag is saved before the service starts, because OverlayService reads "isOn".
        getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("isOn", true).apply();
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

    private void openDaily() {
        // Checked only on tap; without a connection a toast appears and the daily screen is not
        // opened.
        if (ImageUtils.isNetworkConnected(this)) {
            Intent intent = new Intent(this, DailyActivity.class);
            startActivity(intent);
        } else {
            Toaster.show(this,"No Internet Connection. Please enable " +
                    "internet to download wallpapers");
        }
    }

    protected void openApplyImage() {
        startActivity(new Intent(this, ApplyImageActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Logs before the default handling, which finishes this screen.
        AnalyticsEvents.logOpenBackPressed();
        super.onBackPressed();
    }

    protected void openCustomize() {
        startActivity(new Intent(this, CustomizeActivity.class));
    }

}
