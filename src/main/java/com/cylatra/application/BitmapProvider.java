package com.cylatra.application;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cylatra.config.PreferenceStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * The custom frame drawn over the wallpaper, named by the "super_frame" setting: "default" means
 * none, any other value is the path of an image asset.
 */
public class BitmapProvider {

    public static Bitmap getBitmap(Context context) {
        String frame = (String) PreferenceStore.getSettings().getValue("super_frame");
        if ("default".equals(frame)) {
            return null;
        }
        try (InputStream stream = context.getAssets().open(frame)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
