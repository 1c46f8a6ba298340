package com.cylatra.application;

import android.graphics.Bitmap;

import com.cylatra.WallpaperSurface;

/**
 * Applies the wallpaper's layers to the chosen background.
 */
public class ApplyImageActivity extends com.cylatra.application.open.ApplyImageActivity {

    private WallpaperSurface wallpaper;

    @Override
    protected Bitmap applyEffect(Bitmap source, boolean enabled) {
        if (!enabled) {
            return source;
        }
        if (wallpaper == null) {
            wallpaper = new WallpaperSurface(this);
        }
        // The layers are set up again once the size is taken from the background.
        wallpaper.setChoiceMap(settings);
        wallpaper.updateSizeFromBackground();
        wallpaper.setChoiceMap(settings);
        return wallpaper.renderToBitmap(source, true);
    }
}
