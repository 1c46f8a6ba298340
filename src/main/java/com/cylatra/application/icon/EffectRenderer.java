/*
 * Builds small option-picker icons as new ARGB_8888 bitmaps. Some are scaled copies of a grid
 * image laid out by effect or grid size, some are speed labels, and some are line-drawn shape
 * glyphs. Every method draws through the static IndicatorPainter.indicatorPaint, which all callers
 * share. Each method first calls resetPaint and then setIndicatorFilter, passing a flag that is
 * true only when the icon's own option equals the game's current one. Each method allocates its
 * output before drawing and, on OutOfMemoryError, reports the error and returns null, so callers
 * must handle a null icon.
 */
package com.cylatra.application.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;

public class EffectRenderer {
    /**
     * The result has exactly gridBitmap's size, and the effect value only picks where shrunken
     * copies of the grid land inside it. Values other than 0 and 2 fall to the default two-copy
     * layout.
     */
    public static Bitmap createQuadrantEffectBitmap(Context context, int effect, Bitmap gridBitmap, int gridEffect) {
        IndicatorPainter.resetPaint();
        IndicatorPainter.setIndicatorFilter(context, effect == gridEffect);

        Bitmap output;
        try {
            output = Bitmap.createBitmap(gridBitmap.getWidth(), gridBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            // The error is reported and printed, and no canvas is made; null is the only failure
            // signal the caller gets.
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(output);
        switch (effect) {
            case 0:
                // Draws one half-size copy centred in the output. For a 200x200 grid the
                // destination is (50, 50, 150, 150). Integer division truncates, so a width of 101
                // gives 25 to 75 horizontally.
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(gridBitmap.getWidth() / 4, gridBitmap.getHeight() / 4, gridBitmap.getWidth() / 2 + gridBitmap.getWidth() / 4, gridBitmap.getHeight() / 2 + gridBitmap.getHeight() / 4), IndicatorPainter.indicatorPaint);
                break;
            case 2:
                // Draws four half-size copies, one per quadrant. The first is top-left, the next
                // is bottom-left, and the two after it fill the right half. The right and bottom
                // edges are written as half plus half, so an odd size such as 201 stops at 200 and
                // leaves a one-pixel strip empty.
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(0, 0, gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 2), IndicatorPainter.indicatorPaint);
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(0, gridBitmap.getHeight() / 2, gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 2 + gridBitmap.getHeight() / 2), IndicatorPainter.indicatorPaint);

                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(gridBitmap.getWidth() / 2, 0, gridBitmap.getWidth() / 2 + gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 2), IndicatorPainter.indicatorPaint);
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 2, gridBitmap.getWidth() / 2 + gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 2 + gridBitmap.getHeight() / 2), IndicatorPainter.indicatorPaint);
                break;
            default:
                // Draws two half-size copies side by side, centred vertically. For a 200x200 grid
                // they land at (0, 50, 100, 150) and (100, 50, 200, 150).
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(0, gridBitmap.getHeight() / 4, gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 4 + gridBitmap.getHeight() / 2), IndicatorPainter.indicatorPaint);
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 4, gridBitmap.getWidth() / 2 + gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 4 + gridBitmap.getHeight() / 2), IndicatorPainter.indicatorPaint);
                break;
        }

        return output;
    }

    /**
     * The grid value scales one copy of gridBitmap about the centre of a canvas of the same size.
     * Steps are eighths of the width and height, so larger values zoom further in and smaller ones
     * shrink the copy.
     */
    public static Bitmap createGridBitmap(Context context, int grid, Bitmap gridBitmap, int gridQuadrants) {
        IndicatorPainter.resetPaint();
        IndicatorPainter.setIndicatorFilter(context, grid == gridQuadrants);

        Bitmap output;
        try {
            output = Bitmap.createBitmap(gridBitmap.getWidth(), gridBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(output);

        // These are one eighth of the width and one eighth of the height. For a 160x160 grid both
        // are 20, and every destination below is a multiple of that.
        int eight = gridBitmap.getWidth() / 8;
        int eighth = gridBitmap.getHeight() / 8;

        switch (grid) {
            case 0:
                // Case 0 is quarter size: 60 to 100 on a 160 grid.
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(eight * 3, eighth * 3, eight * 5, eighth * 5), IndicatorPainter.indicatorPaint);
                break;
            case 2:
                // Case 2 is three-quarter size: 20 to 140 on a 160 grid.
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(eight, eighth, eight * 7, eighth * 7), IndicatorPainter.indicatorPaint);
                break;
            case 3:
                // Case 3 spans eight eighths, which matches the full size only when the dimension
                // divides by 8. A width of 165 gives 160, leaving a 5-pixel strip blank.
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(0, 0, eight * 8, eighth * 8), IndicatorPainter.indicatorPaint);
                break;
            case 4:
                // Case 4 starts at minus one eighth and ends at nine eighths, a 1.25x zoom. The
                // canvas clips the overflowing border, so on a 160 grid only -20 to 180 is mapped
                // and the outer 20 pixels are cut.
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(-eight, -eighth, eight * 9, eighth * 9), IndicatorPainter.indicatorPaint);
                break;
            case 5:
                // Case 5 is a 1.5x zoom from -2/8 to 10/8, clipping a quarter of the source width
                // in total.
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(-eight * 2, -eighth * 2, eight * 10, eighth * 10), IndicatorPainter.indicatorPaint);
                break;
            default:
                // The default, which covers grid 1 and any unknown value, is half size centred: 40
                // to 120 on a 160 grid.
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(eight * 2, eighth * 2, eight * 6, eighth * 6), IndicatorPainter.indicatorPaint);
                break;
        }

        return output;
    }

    /**
     * A non-zero speed is rendered as a text label on a square sized from a dimension resource.
     * Speed 0 is instead drawn by IndicatorPainter.drawPauseIcon on a fixed 192-pixel canvas using
     * the ic_speed drawable.
     */
    public static Bitmap createSpeedLabelIcon(Context context, int iconSpeed, Bitmap iconBitmap, int gameSpeed) {
        IndicatorPainter.resetPaint();
        IndicatorPainter.setIndicatorFilter(context, iconSpeed == gameSpeed);

        Bitmap output;
        if (iconSpeed != 0) {
            String text = "";
            // The label map is 1 to "0.5x", 3 to "1.5x" and 4 to "2x". Speed 2 and any unlisted
            // value fall to "1x".
            switch (iconSpeed) {
                case 1:
                    text = "0.5x";
                    break;
                case 3:
                    text = "1.5x";
                    break;
                case 4:
                    text = "2x";
                    break;
                default:
                    text = "1x";
                    break;
            }

            // The text is 1.4 times the hint dimension, and the text area is twice that. The image
            // adds 10%, truncated to an int. With a 20-pixel dimension this gives a text size of
            // 28, an area of 56 and an image of 61 pixels.
            float textSize = context.getResources().getDimension(R.dimen.indicator_text_hint) * 1.4f;
            float textArea = textSize * 2.0f;
            int imageSize = (int) (1.1f * textArea);

            try {
                output = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                ErrorReporter.report(e);
                e.printStackTrace();
                return null;
            }

            Canvas canvas = new Canvas(output);
            IndicatorPainter.indicatorPaint.setStyle(Paint.Style.FILL);
            // Colour follows the same equality test as the filter above, so the current speed gets
            // the true variant of both.
            if (gameSpeed == iconSpeed) {
                IndicatorPainter.setIndicatorColor(context, true);
            } else {
                IndicatorPainter.setIndicatorColor(context, false);
            }
            IndicatorPainter.indicatorPaint.setTextSize(textSize);
            Typeface font = Typeface.DEFAULT;
            IndicatorPainter.indicatorPaint.setTypeface(font);
            float textWidth = IndicatorPainter.indicatorPaint.measureText(text);
            float centerX = textArea / 2.0f;
            // The label is centred horizontally by its measured width. The baseline sits half a
            // text size below the area's centre, which puts the glyphs roughly mid-height, since
            // text is drawn upward from the baseline.
            float textX = centerX - (textWidth / 2.0f);
            float centerY = textArea / 2.0f;
            float textY = centerY + (textSize / 2.0f);
            // The 5% offset on both axes moves the text area into the middle of the 10% larger
            // image. With the numbers above, the baseline ends at 28 + 14 + 2.8 = 44.8.
            canvas.drawText(text,
                    textX + textArea * .05f, textY + textArea * 0.05f,
                    IndicatorPainter.indicatorPaint);
        } else {
            try {
                output = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                ErrorReporter.report(e);
                e.printStackTrace();
                return null;
            }
            Canvas canvas = new Canvas(output);
            IndicatorPainter.drawPauseIcon(context, canvas, 192, iconSpeed, gameSpeed,
                    IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_speed));
        }

        return output;
    }

    /**
     * Draws a glyph on a 192x192 canvas using fixed coordinates, so the shapes only line up at
     * that size. Shapes 1 to 4 have their own figures, and 0 or any unknown value falls to the
     * default polyline.
     */
    public static Bitmap createShapeBitmap(Context context, int shape, Bitmap iconBitmap, int gameShape) {
        IndicatorPainter.resetPaint();
        IndicatorPainter.setIndicatorFilter(context, shape == gameShape);

        Bitmap output;
        try {
            output = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(output);

        // The 8-pixel stroke width is set after the reset, so every line in the switch uses it.
        IndicatorPainter.indicatorPaint.setStrokeWidth(8f);
        switch (shape) {
            case 1:
                // Shape 1 is a three-segment path. Each segment starts where the last ended,
                // forming one connected zigzag.
                canvas.drawLine(54, 18, 126, 72, IndicatorPainter.indicatorPaint);
                canvas.drawLine(126, 72, 54, 126, IndicatorPainter.indicatorPaint);
                canvas.drawLine(54, 126, 108, 162, IndicatorPainter.indicatorPaint);
                break;
            case 2:
                canvas.drawLine(27, 45, 153, 162, IndicatorPainter.indicatorPaint);
                canvas.drawLine(153, 162, 36, 144, IndicatorPainter.indicatorPaint);
                canvas.drawLine(36, 144, 171, 18, IndicatorPainter.indicatorPaint);
                break;
            case 3:
                // Shape 3 is two parallel horizontal bars, each 108 pixels long, at y 54 and y
                // 126.
                canvas.drawLine(36, 54, 144, 54, IndicatorPainter.indicatorPaint);
                canvas.drawLine(36, 126, 144, 126, IndicatorPainter.indicatorPaint);
                break;
            case 4:
                // Shape 4 is three dots of radius 8 instead of lines.
                canvas.drawCircle(90, 27, 8f, IndicatorPainter.indicatorPaint);
                canvas.drawCircle(27, 153, 8f, IndicatorPainter.indicatorPaint);
                canvas.drawCircle(162, 135, 8f, IndicatorPainter.indicatorPaint);
                break;
            default:
                canvas.drawLine(90, 18, 162, 72, IndicatorPainter.indicatorPaint);
                canvas.drawLine(162, 72, 72, 162, IndicatorPainter.indicatorPaint);
                canvas.drawLine(72, 162, 18, 108, IndicatorPainter.indicatorPaint);
                break;
        }

        return output;
    }
}
