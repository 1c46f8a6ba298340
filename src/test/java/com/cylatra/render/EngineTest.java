package com.cylatra.render;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;

import com.common.Strings;
import com.cylatra.actors.Sprite;
import com.cylatra.render.animation.Movement;
import com.cylatra.WallpaperSurface;
import com.cylatra.application.AppImages;
import com.cylatra.config.PreferenceStore;
import com.cylatra.config.Settings;
import com.cylatra.surface.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * J2: the overlay's surface, inflated as OverlayService does, draws every layer from Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    private Settings settings;
    private WallpaperSurface surface;

    private void startSurface() {
        Context app = RuntimeEnvironment.getApplication();
        settings = PreferenceStore.createSettings(app);
        // Inflated with no parent, as the overlay service does.
        surface = LayoutInflater.from(app).inflate(R.layout.dialog_overlay, null).findViewById(R.id.surfaceview);
        surface.setChoiceMap(settings);
        SurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // Every registered callback gets surfaceCreated before the size change, as a real
            // surface would.
            callback.surfaceCreated(holder);
        }
        // 200x300 is the size every pixel loop in these tests walks.
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 200, 300);
        // A few ticks of the update loop's tasks
        for (int i = 0; i < 3; i++) {
            // The update tasks are called directly, three rounds each, instead of running the
            // loop.
            surface.updateElements();
            surface.updateBackgroundLayer();
            surface.updateClock();
            surface.updateEmoji();
            surface.updateParallax();
        }
    }

    private Bitmap frame() {
        return surface.renderToBitmap((Bitmap) settings.getDisplay("background_style"), true);
    }

    /** Pixels that differ between a and b in the rows from top to bottom. */
    private static int changed(Bitmap a, Bitmap b, int top, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) count++;
            }
        }
        return count;
    }

    @Test
    public void surfaceDrawsEachLayerAndRedrawsWhenASettingChanges() {
        startSurface();
        // Frame, name and emoji are turned on so every layer draws; over 5000 of the 60000 pixels
        // must differ.
        settings.setValue("background_frame", 1);
        settings.setValue("yourname_text", "Bob");
        settings.setValue("emoji_items", "\uD83D\uDE00");
        // The overlay has no background of its own: a given one is drawn under the layers
        assertTrue(changed(surface.renderToBitmap(null, true), frame(), 0, 300) > 5000);

        // The default mask holds every parallax layer; toggling one (value below 100) changes the
        // frame only in the lower part where the layers lie, and toggling it again restores it
        Bitmap before = frame();
        for (int layer = 0; layer < 3; layer++) {
            settings.setValue("background_layers", layer);
            // Worked numbers from the default 107: layer 0 gives 106, layer 1 gives 105, layer 2
            // gives 103.
            assertEquals(107 - (1 << layer), settings.getValue("background_layers"));
            Bitmap without = frame();
            // Rows 0 to 99 stay the same because the parallax layers lie below row 100.
            assertEquals(0, changed(before, without, 0, 100));
            assertTrue(changed(before, without, 100, 300) > 100);
            settings.setValue("background_layers", layer);
            assertEquals(0, changed(before, frame(), 0, 300));
        }

        // Each other layer shows: turning it off changes the frame
        Object[][] off = {{"element_number", 0}, {"clock_style", 0}, {"yourname_text", ""},
                {"emoji_items", ""}, {"background_frame", 0}};
        // Each frame is compared with the previous one, so every step turns off a layer still
        // drawn.
        for (Object[] setting : off) {
            settings.setValue((String) setting[0], setting[1]);
            Bitmap next = frame();
            assertTrue(setting[0] + " draws", changed(before, next, 0, 300) > 50);
            before = next;
        }
    }

    @Test
    public void elementsStartSpreadOverThePicture() {
        // A frame drawn right after the surface gets its size, with and without the elements
        startSurface();
        Bitmap with = frame();
        // Only the element count changes and frame() does not move anything, so every difference
        // is an element.
        settings.setValue("element_number", 0);
        Bitmap without = frame();
        // Bounds of the changed pixels; either one passing 100 on a 200x300 frame shows the
        // elements are spread.
        int right = 0, bottom = 0;
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 200; x++) {
                if (with.getPixel(x, y) != without.getPixel(x, y)) {
                    right = Math.max(right, x);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // Six elements of about 24x36 start at random places, not all in the top-left corner
        assertTrue(right > 100 || bottom > 100);
    }

    @Test
    public void superElementStyleKeepsTheSuperElementCount() {
        startSurface();
        // The settings are handed over again after the super state changes, so they are read in
        // that mode.
        surface.setSuperActorState(true);
        surface.setChoiceMap(settings);
        // Kept so the count can be restored after zeroing it for the empty frame.
        Object number = settings.getValue("superelement_number");
        settings.setValue("superelement_number", 0);
        Bitmap without = frame();
        // Style 0 holds three super elements; picking it must not take its index as the count.
        // Each pick places them anew at random, now and then all out of sight, so one of a few must show.
        int most = 0;
        for (int i = 0; i < 5; i++) {
            settings.setValue("superelement_number", number);
            settings.setValue("superelement_style", 0);
            most = Math.max(most, changed(without, frame(), 0, 300));
        }
        assertTrue(most > 50);
    }

    @Test
    public void nameFillFollowsSizeChangesAndGoesWithTheBackground() {
        Bitmap pattern = AppImages.getPatternBitmap(1);
        TextPainter resized = name(200, 300, pattern);
        // A painter resized to 400x600 must draw the same as one made at that size.
        resized.setSize(400, 600);
        assertTrue(drawn(name(400, 600, pattern)).sameAs(drawn(resized)));
        resized.setBackground(null);
        assertTrue(drawn(name(400, 600, null)).sameAs(drawn(resized)));
    }

    private static TextPainter name(int width, int height, Bitmap background) {
        TextPainter painter = new TextPainter();
        painter.setSize(width, height);
        painter.setText("Bob");
        painter.setTextSize(20);
        painter.setBackground(background);
        return painter;
    }

    private static Bitmap drawn(TextPainter painter) {
        // Both painters draw on the same 400x600 canvas, so their bitmaps can be compared.
        Bitmap bitmap = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        painter.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void parallaxLayersLoadAgainWithAnotherCount() {
        FrameLayers layers = new FrameLayers();
        layers.setBounds(new RectF(0, 0, 64, 96));
        // 7 sets bits 0 to 2, so all three layers are enabled.
        layers.setMask(7);
        int[] offsets = {0, 0, 0};
        layers.loadLayers(0, 1, offsets);
        Bitmap one = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        layers.draw(new Canvas(one));
        layers.loadLayers(0, 3, offsets);
        Bitmap three = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        layers.draw(new Canvas(three));
        assertFalse(one.sameAs(three));
        // Reloading with one layer must match the first load, with nothing left from the
        // three-layer load.
        layers.loadLayers(0, 1, offsets);
        Bitmap oneAgain = Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888);
        layers.draw(new Canvas(oneAgain));
        assertTrue(one.sameAs(oneAgain));
    }

    @Test
    public void rulesTheLayersRestOn() {
        Settings settings = PreferenceStore.createSettings(RuntimeEnvironment.getApplication());
        // element_number options give none, half, all and double of the 6 actors
        int[] counts = new int[4];
        for (int option = 0; option < 4; option++) {
            settings.setValue("element_number", option);
            counts[option] = (Integer) settings.getDisplay("element_number");
        }
        // Worked numbers from 6 actors: none 0, half 3, all 6, double 12.
        assertArrayEquals(new int[] {0, 3, 6, 12}, counts);
        // A bouncing element that reaches an edge is put back inside and turns round
        Sprite sprite = new Sprite(new Sprite.Grid(10, 10, 4, 1), Movement.getMovementById(0));
        sprite.width = 10;
        // 95 + 3 = 98, and with width 10 the right edge reaches 108, past 100, so x goes back to
        // 100 - 10 = 90.
        sprite.x = 95;
        sprite.speedX = 3;
        sprite.update(new RectF(0, 0, 100, 100));
        assertEquals(90f, sprite.x, 0f);
        assertTrue(sprite.speedX < 0);
        // Speed drawn again while heading left runs the frames backwards, wrapping past the first
        sprite.movement.randomizeSpeed(sprite);
        // Run well past the four frames, so a backwards count would pass below 0 if it did not
        // wrap.
        for (int i = 0; i < 100; i++) {
            sprite.update(new RectF(0, 0, 100, 100));
            assertTrue(sprite.frameIndex >= 0 && sprite.frameIndex < 4);
        }
        // An emoji made of several code points is one item; spaces are left out
        assertEquals(Arrays.asList("a", "\uD83D\uDC4D\uD83C\uDFFD", "\uD83C\uDDEB\uD83C\uDDF7", "\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67"),
                Strings.toCharacters("a \uD83D\uDC4D\uD83C\uDFFD\uD83C\uDDEB\uD83C\uDDF7 \uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67"));
    }
}
