/*
 * Makes fixed 96×96 icons from AppImages images, and passes three decoration calls on unchanged to
 * IconRenderer.
 */
package com.cylatra.application.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import com.cylatra.application.AppImages;
import com.cylatra.application.ErrorReporter;
import com.cylatra.image.ImageUtils;

public class IconFactory {

    /**
     * Stretches the whole source image to 96×96 without keeping its aspect ratio, using
     * ImageUtils' paint. Returns null if the allocation runs out of memory.
     */
    public static Bitmap createIcon(int position) {
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        Bitmap source = AppImages.getImage(position);
        canvas.drawBitmap(source, new Rect(0, 0, source.getWidth(), source.getHeight()), new Rect(0, 0, 96, 96), ImageUtils.getPaint());
        return bitmap;
    }

    /**
     * Builds a new bitmap on every call; nothing is cached.
     */
    public static Bitmap loadIcon(int position) {
        return createIcon(position);
    }

    /**
     * This and the two methods below forward their arguments to one IconRenderer method each and
     * return its result.
     */
    public static Bitmap decorateFirst(Context context, int position, Bitmap bitmap, int value) {
        return IconRenderer.createEffectBitmap(context, position, bitmap, value);
    }

    public static Bitmap decorateSecond(Context context, int position, Bitmap bitmap, int value) {
        return IconRenderer.createQuadrantBitmap(context, position, bitmap, value);
    }

    public static Bitmap decorateThird(Context context, int position, Bitmap bitmap, int value) {
        return IconRenderer.createSpeedIcon(context, position, bitmap, value);
    }
}
