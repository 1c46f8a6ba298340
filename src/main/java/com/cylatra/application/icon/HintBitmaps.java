/*
 * Builds the small bitmaps shown as indicator hints: scaled asset images cached per section, text
 * samples whose size, typeface or placement depends on a position index, and a circular crop of a
 * given bitmap. Each drawing method first calls IndicatorPainter.resetPaint and then configures
 * and draws with that class's shared static paint, so a call relies on nothing else touching the
 * paint until it returns. When a bitmap allocation runs out of memory, the error is reported, its
 * trace is printed, and null is returned, so callers must handle null.
 */
package com.cylatra.application.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import com.cylatra.application.App;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;
import com.cylatra.resources2.ResourceIds;
import com.cylatra.image.ImageUtils;

public class HintBitmaps {
    /**
     * Sized once from an integer resource and indexed by section; slots fill on first request and
     * are never cleared here.
     */
    private static Bitmap[] cachedBitmaps;

    /**
     * Section must lie in 0..count-1, or the array access throws. If the allocation fails, null is
     * returned and the slot stays empty, so a later call tries again.
     */
    public static Bitmap getCachedBitmap(int section) {
        if (cachedBitmaps == null) {
            cachedBitmaps = new Bitmap[App.getInstance().getResources().getInteger(ResourceIds.IntegerIds.yourname_number)];
        }
        if (cachedBitmaps[section] == null) {
            Bitmap bitmap = ImageUtils.loadAsset("yourname/yourname" + section + ".lwp");
            // The square side is the asset width divided by 3.5 and truncated, e.g. a 700 px wide
            // asset gives a 200×200 bitmap.
            int size = (int) (bitmap.getWidth() / 3.5f);
            Bitmap scaled;
            try {
                scaled = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                ErrorReporter.report(e);
                e.printStackTrace();
                return null;
            }
            Canvas canvas = new Canvas(scaled);
            // The whole source image is drawn into the rectangle that ImageUtils.getFitBounds
            // returns for a size×size target.
            canvas.drawBitmap(bitmap, null, ImageUtils.getFitBounds(bitmap, size, size), null);
            // Only the scaled copy is kept, so the full-size source is recycled as soon as it has
            // been drawn.
            bitmap.recycle();
            cachedBitmaps[section] = scaled;
        }
        return cachedBitmaps[section];
    }

    /**
     * Draws "ABC" with the highlight colour chosen by mode == position. The canvas is always 2.5×
     * the base size; only the text scales. With a 20 px dimension, the base is 28 and the canvas
     * 70×70; position 0 gives text 36.4, 2 gives about 21.5, 3 gives 17.5, and every other
     * position keeps 28.
     */
    public static Bitmap createDefaultIndicator(Context context, int position, int mode) {
        IndicatorPainter.resetPaint();
        float textSize = context.getResources().getDimension(R.dimen.indicator_text_hint) * 1.4f;
        float baseTextSize = textSize;
        switch (position) {
            case 0: {
                baseTextSize = textSize * 1.3f;
                break;
            }
            case 2: {
                baseTextSize = textSize / 1.3f;
                break;
            }
            case 3: {
                baseTextSize = textSize / 1.6f;
                break;
            }
        }
        float canvasSize = textSize * 2.5f;
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap((int) canvasSize, (int) canvasSize, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        IndicatorPainter.indicatorPaint.setStyle(Paint.Style.FILL);
        IndicatorPainter.setIndicatorColor(context, mode == position);
        IndicatorPainter.indicatorPaint.setTextSize(baseTextSize);
        IndicatorPainter.indicatorPaint.setTypeface(Typeface.DEFAULT);
        // The measured width centres the text horizontally; the baseline at centre + size/2 places
        // it around the middle vertically.
        float textWidth = IndicatorPainter.indicatorPaint.measureText("ABC");
        float center = canvasSize / 2;
        canvas.drawText("ABC", center - textWidth / 2, center + baseTextSize / 2, IndicatorPainter.indicatorPaint);
        return bitmap;
    }

    /**
     * Same layout as createDefaultIndicator but at a fixed text size on a 2.2× canvas. Position 1
     * or 2 loads a typeface from assets on every call; every other position uses the default
     * typeface.
     */
    public static Bitmap createFontIndicator(Context context, int position, int mode) {
        IndicatorPainter.resetPaint();
        float textSize = context.getResources().getDimension(R.dimen.indicator_text_hint) * 1.4f;
        float canvasSize = textSize * 2.2f;
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap((int) canvasSize, (int) canvasSize, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        IndicatorPainter.indicatorPaint.setStyle(Paint.Style.FILL);
        IndicatorPainter.setIndicatorColor(context, mode == position);
        IndicatorPainter.indicatorPaint.setTextSize(textSize);
        Typeface font = Typeface.DEFAULT;
        switch (position) {
            case 1: {
                font = Typeface.createFromAsset(context.getAssets(), "princess.ttf");
                break;
            }
            case 2: {
                font = Typeface.createFromAsset(context.getAssets(), "knight.ttf");
            }
        }
        IndicatorPainter.indicatorPaint.setTypeface(font);
        float textWidth = IndicatorPainter.indicatorPaint.measureText("ABC");
        float center = canvasSize / 2;
        canvas.drawText("ABC", center - textWidth / 2, center + textSize / 2, IndicatorPainter.indicatorPaint);
        return bitmap;
    }

    /**
     * Produces a square the size of the bitmap's shorter side, showing a crop of the bitmap inside
     * a circle. The crop is a square of side width/3, centred horizontally and vertically. For
     * 300×500 it is (100, 200, 200, 300), scaled up to fill 300×300.
     */
    public static Bitmap createCircularBitmap(Context context, int position, Bitmap bitmap, int offset) {
        IndicatorPainter.resetPaint();
        int size = bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        Bitmap result;
        try {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(result);
        IndicatorPainter.indicatorPaint.setAntiAlias(true);
        IndicatorPainter.indicatorPaint.setColor(context.getResources().getColor(R.color.colorPrimary));
        Rect sourceRect = new Rect(0, 0, size, size);
        RectF destRectF = new RectF(sourceRect);
        canvas.drawARGB(0, 0, 0, 0);
        // The circle is filled with colorPrimary; its alpha is the mask for the next draw.
        canvas.drawCircle(destRectF.left + (destRectF.width() / 2f), destRectF.top + (destRectF.height() / 2f), (float) (size / 2), IndicatorPainter.indicatorPaint);
        // SRC_IN keeps the bitmap only where the circle already has alpha, so the corners stay
        // transparent.
        IndicatorPainter.indicatorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Each RGB channel is multiplied by 0x99/0xFF (about 0.6), then the matching byte of
        // offset is added, clamped at 255.
        IndicatorPainter.indicatorPaint.setColorFilter(new LightingColorFilter(0x999999, offset));
        canvas.drawBitmap(bitmap, new Rect(bitmap.getWidth() / 3, (bitmap.getHeight() - bitmap.getWidth() / 3) / 2, bitmap.getWidth() / 3 * 2, (bitmap.getHeight() - bitmap.getWidth() / 3) / 2 + bitmap.getWidth() / 3), sourceRect, IndicatorPainter.indicatorPaint);
        return result;
    }

    /**
     * Draws the 3×3 dot grid with the position's dot left out, then a bold "A" at half the text
     * size near that empty cell. With text size 28, the canvas is 42 and a cell 16.8. Position 0
     * gives gridX 12.6 and gridY 29.4, so the letter sits at (16.8, 25.2); position 1 puts it at
     * (4.2, 12.6).
     */
    public static Bitmap createBoldIndicator(Context context, int position, int mode) {
        IndicatorPainter.resetPaint();
        float textSize = context.getResources().getDimension(R.dimen.indicator_text_hint) * 1.4f;
        float canvasSize = textSize * 1.5f;
        float boldTextSize = textSize / 2;
        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap((int) canvasSize, (int) canvasSize, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        IndicatorPainter.setIndicatorColor(context, mode == position);
        IndicatorPainter.indicatorPaint.setStyle(Paint.Style.FILL);
        IndicatorPainter.drawDotGrid(canvas, IndicatorPainter.indicatorPaint, position, canvasSize);
        // A cell is 1/2.5 of the canvas; it feeds both offset helpers so the letter lines up with
        // the grid's columns and rows.
        float cellSize = canvasSize / 2.5f;
        float gridX = IndicatorPainter.alignOffset(position, canvasSize, cellSize);
        // Argument -1 shifts the letter to the opposite side; gridY becomes the vertical and gridX
        // the horizontal coordinate.
        float gridY = IndicatorPainter.gridOffset(position, canvasSize, cellSize, -1);
        float letterOffsetX = cellSize / 4;
        float letterY = gridY - letterOffsetX;
        float letterX = gridX + letterOffsetX;
        IndicatorPainter.setIndicatorColor(context, mode == position);
        IndicatorPainter.indicatorPaint.setTextSize(boldTextSize);
        IndicatorPainter.indicatorPaint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText("A", letterX, letterY, IndicatorPainter.indicatorPaint);
        return bitmap;
    }

}
