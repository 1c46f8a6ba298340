package com.cylatra.application;

import android.content.Context;
import android.graphics.Bitmap;

import com.cylatra.config.PreferenceStore;
import com.cylatra.image.ImageUtils;

/**
 * The custom frame drawn over the wallpaper, named by the "super_frame" setting: "default" means
 * none, any other value is the path of an image asset.
 */
public class BitmapProvider {

    public static Bitmap getBitmap(Context context) {
        String frame = (String) PreferenceStore.getSettings().getValue("super_frame");
        // Written constant first, so a null setting does not throw here.
        if ("default".equals(frame)) {
            return null;
        }
        return ImageUtils.loadAsset(frame);
    }
}
