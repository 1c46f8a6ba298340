package com.cylatra.application.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.cylatra.application.AppConfig;
import com.cylatra.application.R;
import com.cylatra.application.SettingsActivity;
import com.cylatra.application.adapter.CustomizeActivity;
import com.cylatra.application.adapter.CustomizeDoneDialog;
import com.cylatra.application.ads.interstitial.CrossPromoInterstitialAd;
import com.cylatra.application.ads.interstitial.InterstitialAdManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * J11: no ad ever fills (the Mobile Ads stand-in), so the code's cross-promo fallbacks show.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Kept in a field so the test can still inspect the main screen after customizeThenDone
     * returns.
     */
    private SettingsActivity main;

    /** Opens the main screen, then Customize from its button, and taps Done there. */
    private CustomizeActivity customizeThenDone() {
        main = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs the main looper's queued tasks, so the main screen's ad requests and their
        // fallbacks settle before Customize opens.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.button_customize).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Built from the intent the main screen fired, so Customize gets whatever the button put
        // in it.
        CustomizeActivity customize = Robolectric.buildActivity(CustomizeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With ads enabled this only opens the question dialog; the caller answers it.
        customize.findViewById(R.id.button_done).performClick();
        return customize;
    }

    @Test
    public void unfilledSlotsFallBackToCrossPromo() {
        CustomizeActivity customize = customizeThenDone();
        // The main screen's native chain (banner, native advanced) fell through to the cross-promo view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.native_layout_custom).getVisibility());
        String promoted = ((TextView) main.findViewById(R.id.native_ad_title)).getText().toString();
        assertTrue(promoted, Arrays.asList(main.getResources().getStringArray(R.array.featured_names)).contains(promoted));

        // Done asks first; Yes saves and shows the saving interstitial, which falls back to the cross-promo screen.
        CustomizeDoneDialog done = (CustomizeDoneDialog) ShadowDialog.getLatestDialog();
        done.findViewById(R.id.button_yes).performClick();
        // Customize finishes at the tap itself, but the cross-promo start only shows once the
        // looper runs.
        assertTrue(customize.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        Intent crossPromo = shadowOf(customize).getNextStartedActivity();
        assertEquals(CrossPromoInterstitialAd.class.getName(), crossPromo.getComponent().getClassName());

        CrossPromoInterstitialAd screen = Robolectric.buildActivity(CrossPromoInterstitialAd.class, crossPromo).setup().get();
        screen.findViewById(R.id.button_cta).performClick();
        // A prefix check, because the store link can carry more parameters after the package, such
        // as a referrer.
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().startsWith("market://details?id=com.example.featured"));
    }

    @Test
    public void adsDisabledShowNothing() {
        // Set before any screen is built, so both screens start with ads off.
        AppConfig.AdsDisabledSetting.set(true);
        CustomizeActivity customize = customizeThenDone();
        shadowOf(Looper.getMainLooper()).idle();
        // The banner slot is INVISIBLE and still takes its space, while the native view is GONE
        // and takes none.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.ad_unit_main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.native_layout_custom).getVisibility());
        // Done leaves at once: no question, no interstitial, no cross-promo screen.
        assertTrue(customize.isFinishing());
        // The latest dialog may be null or some other dialog, so only its type is checked.
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof CustomizeDoneDialog));
        assertNull(shadowOf(customize).getNextStartedActivity());
    }

    @Test
    public void displayWithNoAdReadyRequestsOnlyTheOnDemandAd() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, because the lambda may only capture an effectively final local.
        int[] requests = {0};
        // Every request fails with the stand-in, so the failure listener counts the requests.
        InterstitialAdManager.applyingAd.preloadWithListeners(screen, null, type -> requests[0]++, null);
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAdManager.applyingAd.display(screen);
        shadowOf(Looper.getMainLooper()).idle();
        // The preload, then the on-demand ad, which no second request replaced; it fell back to the cross-promo.
        assertEquals(2, requests[0]);
        assertEquals(CrossPromoInterstitialAd.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedScreensStopReloadingTheirAds() {
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        first.pause().stop().destroy();
        // Taken just before the second screen opens, so the expected reload time counts from that
        // opening.
        long reopened = SystemClock.uptimeMillis();
        ActivityController<SettingsActivity> second = Robolectric.buildActivity(SettingsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Only the open main screen's native ad reload, 30 minutes after it opened, is pending.
        assertEquals(Duration.ofMillis(reopened + 30 * 60 * 1000), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // Once the main screen and a Customize screen (native banner) are closed, no reload is left.
        ActivityController<CustomizeActivity> customize = Robolectric.buildActivity(CustomizeActivity.class).setup();
        // A Customize screen is opened and closed too, so its reload must also be gone.
        customize.pause().stop().destroy();
        second.pause().stop().destroy();
        // Thirty-one minutes passes the thirty-minute mark, so a reload still scheduled would have
        // run; ZERO means nothing is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
