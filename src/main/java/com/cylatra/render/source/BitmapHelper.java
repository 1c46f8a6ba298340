/*
 * Chooses the sprite sheet for a movement through one lazily created PreviewBitmapSource. Looping
 * movements keep the speed's sign, so a negative speed gets the backward bitmap. Other movements
 * pass the absolute value, so a speed of -2 still gets the forward sheet. getFallbackBitmap
 * ignores its argument.
 */
package com.cylatra.render.source;

import android.graphics.Bitmap;

import com.cylatra.application.AppImages;
import com.cylatra.render.animation.Movement;

public class BitmapHelper {
    public static PreviewBitmapSource instance;

    public static PreviewBitmapSource getInstance() {
        if (instance == null) {
            instance = new PreviewBitmapSource();
        }
        return instance;
    }

    public static Bitmap getBitmap(Movement movement, float speedFactor) {
        if (movement.isLooping()) {
            return getInstance().getBitmap(speedFactor);
        }
        return getInstance().getBitmap(Math.abs(speedFactor));
    }

    public static Bitmap getFallbackBitmap(float speedFactor) {
        return AppImages.getMagicSheet();
    }
}
