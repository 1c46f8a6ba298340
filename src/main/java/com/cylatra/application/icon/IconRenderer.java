/*
 * Renders 96x96 frame tiles cut from a shared sprite sheet, plus effect, quadrant and speed option
 * icons built from a grid bitmap or a text label. The frame methods draw with ImageUtils.getPaint
 * and can add a shadow layer first for a highlighted tile. The option methods draw through the
 * shared static IndicatorPainter.indicatorPaint after calling resetPaint. Among them, only
 * createSpeedIcon also calls setIndicatorFilter. Every method that allocates returns null after
 * reporting an OutOfMemoryError.
 */
package com.cylatra.application.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.cylatra.application.App;
import com.cylatra.application.AppImages;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;
import com.cylatra.config.AppConfig;
import com.cylatra.image.ImageUtils;
import com.cylatra.resources2.ResourceIds;

public class IconRenderer {
    public static Bitmap createFrameBitmap(int frame) {
        return createFrameBitmapHighlight(frame, false);
    }

    /**
     * The frame selects a row of the frame sheet. When AppConfig.hasMulti() is true, the frame is
     * first shifted down by one, so frame 0 becomes the blank tile.
     */
    public static Bitmap createFrameBitmapHighlight(int frame, boolean highlighted) {
        Bitmap output;
        try {
            output = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(output);
        // With multi enabled, caller frame n reads sheet row n - 1. createFrameBitmapAdjusted adds
        // the one back.
        if (AppConfig.hasMulti()) {
            frame -= 1;
        }

        Rect destination;
        // A negative frame stretches the whole blank sheet over the full 96x96 tile and returns
        // early, before any sheet-cell or padding maths.
        if (frame < 0) {
            Bitmap blank = AppImages.getBlankSheet();
            android.graphics.Rect source = new android.graphics.Rect(0, 0, blank.getWidth(), blank.getHeight());
            destination = new Rect(0, 0, 96, 96);

            if (highlighted) {
                // The shadow is drawn before the bitmap itself, so the image ends up on top of it.
                IndicatorPainter.drawShadowedBitmap(canvas, blank, source, destination);
            }
            canvas.drawBitmap(blank, source, destination, ImageUtils.getPaint());

            return output;
        }

        Bitmap sheet = AppImages.getFrameSheet();

        int sheetFrames = App.getContext().getResources().getInteger(ResourceIds.IntegerIds.frames);
        int sheetStates = App.getContext().getResources().getInteger(ResourceIds.IntegerIds.states);

        // The cell size is the sheet size divided by the column and row counts from the resource
        // integers. With 640x480 and counts of 10 and 10, a cell is 64x48.
        int w = AppImages.getFrameSheetWidth() / sheetFrames;
        int h = AppImages.getFrameSheetHeight() / sheetStates;
        int hPadding = 0, vPadding = 0;

        // Half the difference between the sides, scaled by 96 / w, becomes padding on the shorter
        // axis. For a 64x48 cell, the padding is 8, times 1.5, giving a vPadding of 12. The
        // destination is then (0, 12, 96, 84), which keeps the 4:3 shape.
        int padding = Math.abs(w - h) / 2;
        float scaleX = 96f / w;
        if (w > h) {
            vPadding = (int) (padding * scaleX);
        } else if (h > w) {
            hPadding = (int) (padding * scaleX);
        }

        // The column is the middle value of R.integer.frames, clamped to 0 if negative. With 5 the
        // result is column 2, and every frame uses that same column.
        int state = App.getContext().getResources().getInteger(R.integer.frames) / 2;
        if (state < 0) state = 0;
        int left = state * w;
        // The frame indexes the row, so a frame at or past the row count reads outside the sheet's
        // height.
        int top = frame * h;
        int right = (state + 1) * w;
        int bottom = (frame + 1) * h;

        android.graphics.Rect source = new android.graphics.Rect(left, top, right, bottom);
        destination = new Rect(hPadding, vPadding, 96 - hPadding, 96 - vPadding);

        if (highlighted) {
            IndicatorPainter.drawShadowedBitmap(canvas, sheet, source, destination);
        }
        canvas.drawBitmap(sheet, source, destination, ImageUtils.getPaint());

        return output;
    }

    /**
     * Cancels the multi decrement in createFrameBitmapHighlight, so frame n always maps to sheet
     * row n. No blank tile is produced for frame 0 here.
     */
    public static Bitmap createFrameBitmapAdjusted(int frame) {
        return AppConfig.hasMulti() ? createFrameBitmap(frame + 1) : createFrameBitmap(frame);
    }

    /**
     * Effect 0 delegates to drawPauseIcon with gridBitmap as its image. The other effects lay out
     * half-size copies of gridBitmap the same way EffectRenderer's quadrant layouts do, but with
     * the indices moved up by one. Only the reset is applied to the paint here.
     */
    public static Bitmap createEffectBitmap(Context context, int effect, Bitmap gridBitmap, int gridEffect) {
        IndicatorPainter.resetPaint();
        Bitmap output;
        try {
            // Effect 0 draws on a fixed 192-pixel canvas. Every other effect reuses the grid's own
            // dimensions.
            if (effect == 0) {
                output = Bitmap.createBitmap(192, 192, Bitmap.Config.ARGB_8888);
            } else {
                output = Bitmap.createBitmap(gridBitmap.getWidth(), gridBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(output);
        switch (effect) {
            case 0:
                IndicatorPainter.drawPauseIcon(context, canvas, 192, effect, gridEffect, gridBitmap);
                break;
            case 1:
                // Effect 1 is a single half-size copy, centred.
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(gridBitmap.getWidth() / 4, gridBitmap.getHeight() / 4, gridBitmap.getWidth() / 2 + gridBitmap.getWidth() / 4, gridBitmap.getHeight() / 2 + gridBitmap.getHeight() / 4), IndicatorPainter.indicatorPaint);
                break;
            case 3:
                // Effect 3 fills all four quadrants with half-size copies.
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(0, 0, gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 2), IndicatorPainter.indicatorPaint);
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(0, gridBitmap.getHeight() / 2, gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 2 + gridBitmap.getHeight() / 2), IndicatorPainter.indicatorPaint);

                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(gridBitmap.getWidth() / 2, 0, gridBitmap.getWidth() / 2 + gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 2), IndicatorPainter.indicatorPaint);
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 2, gridBitmap.getWidth() / 2 + gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 2 + gridBitmap.getHeight() / 2), IndicatorPainter.indicatorPaint);
                break;
            default:
                // Effect 2 and unknown values give two half-size copies side by side, centred
                // vertically.
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(0, gridBitmap.getHeight() / 4, gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 4 + gridBitmap.getHeight() / 2), IndicatorPainter.indicatorPaint);
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 4, gridBitmap.getWidth() / 2 + gridBitmap.getWidth() / 2, gridBitmap.getHeight() / 4 + gridBitmap.getHeight() / 2), IndicatorPainter.indicatorPaint);
                break;
        }

        return output;
    }

    /**
     * Scales one copy of gridBitmap into a canvas of the same size, choosing the scale from the
     * quadrants value.
     */
    public static Bitmap createQuadrantBitmap(Context context, int quadrants, Bitmap gridBitmap, int gridQuadrants) {
        IndicatorPainter.resetPaint();
        Bitmap output;
        try {
            output = Bitmap.createBitmap(gridBitmap.getWidth(), gridBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(output);
        switch (quadrants) {
            case 0:
                // Case 0 is a full-size copy.
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), IndicatorPainter.indicatorPaint);
                break;
            case 2:
                // Case 2 is half size and centred: 40 to 120 on a 160 grid.
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(gridBitmap.getWidth() / 4, gridBitmap.getHeight() / 4, gridBitmap.getWidth() / 2 + gridBitmap.getWidth() / 4, gridBitmap.getHeight() / 2 + gridBitmap.getHeight() / 4), IndicatorPainter.indicatorPaint);
                break;
            default:
                // The default is three-quarter size, starting at one eighth and spanning six
                // eighths. On a 160 grid this is 20 to 140.
                canvas.drawBitmap(gridBitmap, new Rect(0, 0, gridBitmap.getWidth(), gridBitmap.getHeight()), new RectF(gridBitmap.getWidth() / 8, gridBitmap.getHeight() / 8, gridBitmap.getWidth() / 8 + gridBitmap.getWidth() / 8 * 6, gridBitmap.getHeight() / 8 + gridBitmap.getHeight() / 8 * 6), IndicatorPainter.indicatorPaint);
                break;
        }

        return output;
    }

    /**
     * Produces the same kind of label or pause icon as EffectRenderer.createSpeedLabelIcon, using
     * the same sizing. The only difference is that speed 4 has no entry here.
     */
    public static Bitmap createSpeedIcon(Context context, int iconSpeed, Bitmap iconBitmap, int gameSpeed) {
        IndicatorPainter.resetPaint();
        IndicatorPainter.setIndicatorFilter(context, iconSpeed == gameSpeed);

        Bitmap output;
        if (iconSpeed != 0) {
            String text = "";
            // The labels are 1 to "0.5x" and 3 to "1.5x". Any other non-zero speed, including 2
            // and 4, shows "1x".
            switch (iconSpeed) {
                case 1:
                    text = "0.5x";
                    break;
                case 3:
                    text = "1.5x";
                    break;
                default:
                    text = "1x";
                    break;
            }

            float textSize = context.getResources().getDimension(R.dimen.indicator_text_hint) * 1.4f;
            float textArea = textSize * 2.0f;
            // The image is 1.1 times the text area, which is twice the text size. A 28-pixel text
            // size gives a 61-pixel square.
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
            float textX = centerX - (textWidth / 2.0f);
            float centerY = textArea / 2.0f;
            float textY = centerY + (textSize / 2.0f);
            // Shifting by 5% of the area centres the area inside the larger image.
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
            // Speed 0 uses the ic_speed drawable on a 192 canvas instead of a label.
            IndicatorPainter.drawPauseIcon(context, canvas, 192, iconSpeed, gameSpeed,
                    IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_speed));
        }

        return output;
    }
}
