package com.cylatra.application;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.cylatra.application.icon.IndicatorPainter;
import com.cylatra.common.R;
import com.cylatra.image.ImageUtils;
import com.cylatra.resources2.ResourceIds;

import java.util.HashMap;
import java.util.Map;

/**
 * Sprite sheets and other images the wallpaper draws, read from assets or drawables on first use
 * and kept for the life of the process; callers must not recycle them. The element sheet holds
 * frames in columns and element styles in rows.
 */
public class AppImages {
    /**
     * Keyed by asset path and never cleared.
     */
    private static final Map<String, Bitmap> assets = new HashMap<String, Bitmap>();
    private static final Map<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();
    private static Bitmap backwardSheet;
    private static Bitmap blankSheet;

    /**
     * A missing asset gives null and is not kept, so it is tried again next time.
     */
    private static synchronized Bitmap loadCached(String path) {
        // The method is synchronized, so two threads do not decode and store the same path twice.
        Bitmap bitmap = assets.get(path);
        if (bitmap == null) {
            bitmap = ImageUtils.loadAsset(path);
            if (bitmap != null) {
                assets.put(path, bitmap);
            }
        }
        return bitmap;
    }

    public static Bitmap getFrameSheet() {
        return loadCached("elements.lwp");
    }

    public static int getFrameSheetWidth() {
        // The sheet asset must exist; a null sheet fails here.
        return getFrameSheet().getWidth();
    }

    public static int getFrameSheetHeight() {
        return getFrameSheet().getHeight();
    }

    /**
     * The element sheet with every cell flipped in place, for elements moving left: column i still
     * holds frame i.
     */
    public static synchronized Bitmap getBackwardBitmap() {
        if (backwardSheet == null) {
            Bitmap sheet = getFrameSheet();
            int columns = App.getContext().getResources().getInteger(ResourceIds.IntegerIds.frames);
            // Integer division: a 1000 px wide sheet with 3 columns gives 333 px cells, and the
            // last pixel column is never drawn.
            int cellWidth = sheet.getWidth() / columns;
            // A new ARGB_8888 bitmap starts transparent, so anything outside the clipped cells
            // stays transparent.
            backwardSheet = Bitmap.createBitmap(sheet.getWidth(), sheet.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(backwardSheet);
            Matrix flip = new Matrix();
            for (int column = 0; column < columns; column++) {
                // Mirrors about the centre of the column: x becomes (2 * column + 1) * cellWidth - x
                flip.setScale(-1f, 1f);
                // With cellWidth 100, column 1 maps x = 100 to 200 and x = 200 to 100, so the cell
                // swaps in place.
                flip.postTranslate((2 * column + 1) * cellWidth, 0f);
                canvas.save();
                // The clip keeps each mirrored column from drawing over its neighbours.
                canvas.clipRect(column * cellWidth, 0, (column + 1) * cellWidth, sheet.getHeight());
                canvas.drawBitmap(sheet, flip, null);
                // Undoes this column's clip before the next one.
                canvas.restore();
            }
        }
        return backwardSheet;
    }

    /**
     * Image of the "multi" element option.
     */
    public static synchronized Bitmap getBlankSheet() {
        if (blankSheet == null) {
            // Decoded once and kept for the life of the process.
            blankSheet = BitmapFactory.decodeResource(App.getContext().getResources(), R.drawable.multi_actor);
        }
        return blankSheet;
    }

    private static Bitmap getSuperSheet(int superStyle) {
        // Super sheets share the path cache with the other assets.
        return loadCached("superelements/superelement" + superStyle + ".lwp");
    }

    public static int getWidth(int superStyle) {
        return getSuperSheet(superStyle).getWidth();
    }

    public static int getHeight(int superStyle) {
        return getSuperSheet(superStyle).getHeight();
    }

    /**
     * The first cell of a super element's sheet, as its icon.
     */
    public static synchronized Bitmap getImage(int position) {
        // Each icon is cut once per position and kept.
        Bitmap image = images.get(position);
        if (image == null) {
            Resources resources = App.getContext().getResources();
            TypedArray superactors = resources.obtainTypedArray(ResourceIds.ArrayIds.superactors);
            // Items 0 and 1 of the style's int array are the sheet's columns and rows
            int[] grid = resources.getIntArray(superactors.getResourceId(position, 0));
            // The typed array is released as soon as the resource id has been read.
            superactors.recycle();
            Bitmap sheet = getSuperSheet(position);
            // A 800 x 600 sheet with a grid of 4 columns and 3 rows gives a 200 x 200 cell at the
            // top left.
            image = Bitmap.createBitmap(sheet, 0, 0, sheet.getWidth() / grid[0], sheet.getHeight() / grid[1]);
            images.put(position, image);
        }
        return image;
    }

    public static Bitmap getMagicSheet() {
        return loadCached("magic.lwp");
    }

    public static int getMagicSheetWidth() {
        return getMagicSheet().getWidth();
    }

    public static int getMagicSheetHeight() {
        return getMagicSheet().getHeight();
    }

    /**
     * The layers of clock clockIndex (0-based) in the order of layerFileNames: background, frame,
     * decoration, then the hour, minute and second hands.
     */
    public static Bitmap[] getClockBitmaps(int clockIndex) {
        String[] names = com.cylatra.config.AppConfig.layerFileNames;
        // One slot per layer name; a missing layer file leaves null in its slot.
        Bitmap[] layers = new Bitmap[names.length];
        for (int i = 0; i < names.length; i++) {
            layers[i] = loadCached("clocks/clock" + clockIndex + "/" + names[i]);
        }
        return layers;
    }

    /**
     * Option 0 is no frame; option n is frame n - 1.
     */
    public static Bitmap getFrameBitmap(int option) {
        // Option 1 gives frames/frame0.lwp.
        return option == 0 ? null : loadCached("frames/frame" + (option - 1) + ".lwp");
    }

    public static Bitmap getPatternBitmap(int option) {
        // No offset here, unlike frames: option 0 gives yourname0.lwp.
        return loadCached("yourname/yourname" + option + ".lwp");
    }

    /**
     * Icon of the settings button on the wallpaper; option 0 shows no button.
     */
    public static Bitmap getSettingsBitmap(int option) {
        // Unlike the assets above, these are not kept in a map here.
        switch (option) {
            case 1:
                return IndicatorPainter.loadDrawableBitmap(App.getContext(), R.drawable.ic_settings_wheel);
            case 2:
                return IndicatorPainter.loadDrawableBitmap(App.getContext(), R.drawable.ic_settings_heart);
            case 3:
                return IndicatorPainter.loadDrawableBitmap(App.getContext(), R.drawable.ic_settings_flower);
            case 4:
                return IndicatorPainter.loadDrawableBitmap(App.getContext(), R.drawable.ic_settings_emoji);
            default:
                return null;
        }
    }
}
