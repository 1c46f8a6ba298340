/*
 * Robolectric tests for the Apply Image screen. openAndChoose opens that screen from the main
 * activity's button, taps one background and checks that only that one is selected and raised.
 * setWallpaper presses Set, checks the success toast, that the screen closes and that the
 * cross-promo interstitial starts next. It then returns the system wallpaper that the shadow
 * WallpaperManager recorded. One test expects the chosen background unchanged; the other turns the
 * effect on and checks the layers drawn over the background.
 */
package com.cylatra.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.cylatra.application.ads.interstitial.CrossPromoInterstitialAd;
import com.cylatra.config.AppConfig;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J6: the main screen's Apply Image button, choosing a background and setting it as the system wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class ApplyImageTest {

    private static ApplyImageActivity openAndChoose(int index) {
        SettingsActivity main = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        main.findViewById(R.id.button_apply_image).performClick();
        // Robolectric does not start the next activity on its own, so the screen is built from the
        // intent that the click recorded.
        ApplyImageActivity screen = Robolectric.buildActivity(ApplyImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Running 200 ms of queued main-looper work lets the list lay out its rows before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView list = screen.findViewById(R.id.recycler_backgrounds);
        assertEquals(AppConfig.getCustomOptionCountFor(), list.getChildCount());
        list.getChildAt(index).findViewById(R.id.image).performClick();
        View chosen = list.getChildAt(index).findViewById(R.id.background);
        for (int i = 0; i < list.getChildCount(); i++) {
            View background = list.getChildAt(i).findViewById(R.id.background);
            assertEquals(i == index, background.isSelected());
            // Every row except the chosen one must sit at a lower elevation, so the chosen card is
            // raised above its neighbours.
            assertTrue(i == index || background.getElevation() < chosen.getElevation());
        }
        return screen;
    }

    private static Bitmap setWallpaper(ApplyImageActivity screen) {
        screen.findViewById(R.id.button_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper changed successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals(CrossPromoInterstitialAd.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        return shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void setsTheChosenBackground() {
        assertTrue(setWallpaper(openAndChoose(2)).sameAs(AppInfo.getBackgroundBitmap(2)));
    }

    @Test
    public void effectDrawsTheLayersOverTheBackground() {
        // Elements start at random places; with none, every render of the effect is the same.
        RuntimeEnvironment.getApplication().getSharedPreferences("choices", 0).edit().putInt("element_number", 0).commit();
        ApplyImageActivity screen = openAndChoose(1);
        View refresh = screen.findViewById(R.id.button_refresh);
        assertEquals(View.INVISIBLE, refresh.getVisibility());
        screen.findViewById(R.id.check_enable).performClick();
        assertEquals(View.VISIBLE, refresh.getVisibility());
        refresh.performClick();
        Bitmap wallpaper = setWallpaper(screen);

        Bitmap plain = AppInfo.getBackgroundBitmap(1);
        // Applying the effect to a fully transparent bitmap of the same size leaves only the
        // layers, so each pixel's alpha tells whether a layer covers that pixel.
        Bitmap layers = screen.applyEffect(Bitmap.createBitmap(plain.getWidth(), plain.getHeight(), Bitmap.Config.ARGB_8888), true);
        int drawn = 0;
        for (int y = 0; y < plain.getHeight(); y++) {
            for (int x = 0; x < plain.getWidth(); x++) {
                int alpha = Color.alpha(layers.getPixel(x, y));
                // A pixel that no layer touches must show the plain background, and a fully opaque
                // layer pixel must show the layer; half-transparent pixels are blended and are not
                // checked.
                if (alpha == 0) {
                    assertEquals(plain.getPixel(x, y), wallpaper.getPixel(x, y));
                } else if (alpha == 255) {
                    assertEquals(layers.getPixel(x, y), wallpaper.getPixel(x, y));
                    drawn++;
                }
            }
        }
        // At least one opaque layer pixel is needed, otherwise the loop above proves nothing.
        assertTrue(drawn > 0);
        assertFalse(wallpaper.sameAs(plain));
    }
}
