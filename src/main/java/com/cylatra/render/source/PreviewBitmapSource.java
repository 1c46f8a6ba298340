/*
 * Picks the forward frame sheet for zero or positive speed and the backward bitmap for negative
 * speed.
 */
package com.cylatra.render.source;

import android.graphics.Bitmap;

import com.cylatra.application.AppImages;

public class PreviewBitmapSource {
    public Bitmap getBitmap(float speedFactor) {
        if (speedFactor >= 0) {
            return AppImages.getFrameSheet();
        }
        return AppImages.getBackwardBitmap();
    }
}
