/*
 * Holds the shared drawing state and helpers for the indicator bitmaps: a package-visible static
 * Paint that callers reset, colour and draw with, plus selection colouring, a dot grid, bitmap
 * fitting and drawable conversion. Sections 0–8 map to cells of a 3×3 grid: 0 is the centre, 1–3
 * the top row, 4 and 5 the middle left and right, 6–8 the bottom row. The dot grid, alignOffset
 * and gridOffset all follow this mapping, so it must stay in step across them.
 */
package com.cylatra.application.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import com.cylatra.application.App;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;

public class IndicatorPainter {
    /**
     * resetPaint replaces this object rather than clearing it, so a reference held from before a
     * reset no longer affects drawing.
     */
    static Paint indicatorPaint;
    /**
     * Built on the first drawShadowedBitmap call, then kept with its accent tint fixed.
     */
    private static Paint highlightPaint;

    static {
        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    // Draws a 3x3 dot grid, leaving out the dot in the cell of the given section.
    static void drawDotGrid(Canvas canvas, Paint paint, int section, float sectionSize) {
        // Dot centres sit at the middle of each third, with radius sectionSize/24. For 42 that
        // gives centres at 7, 21 and 35 and radius 1.75. A section outside 0..8 leaves no cell
        // out, so all nine dots are drawn.
        float step = sectionSize / 3;
        int x;
        for (x = 0; x < 3; ++x) {
            int y;
            for (y = 0; y < 3; ++y) {
                if (section != 0 || x != 1 || y != 1) {
                    if (section != 1 || x != 0 || y != 0) {
                        if (section != 2 || x != 1 || y != 0) {
                            if (section != 3 || x != 2 || y != 0) {
                                if (section != 4 || x != 0 || y != 1) {
                                    if (section != 5 || x != 2 || y != 1) {
                                        if (section != 6 || x != 0 || y != 2) {
                                            if (section != 7 || x != 1 || y != 2) {
                                                if (section != 8 || x != 2 || y != 2) {
                                                    canvas.drawCircle(step / 2 + step * x, step / 2 + step * y, sectionSize / 24, paint);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A true flag takes item_indicator_normal; a false flag takes item_indicator_selected.
     */
    static void setIndicatorColor(Context context, boolean selected) {
        if (selected) {
            IndicatorPainter.indicatorPaint.setColor(context.getResources().getColor(R.color.item_indicator_normal));
        } else {
            IndicatorPainter.indicatorPaint.setColor(context.getResources().getColor(R.color.item_indicator_selected));
        }
    }

    /**
     * SRC_ATOP recolours the drawn pixels with the resource colour while keeping their alpha.
     */
    static void setIndicatorFilter(Context context, boolean dimming) {
        if (dimming) {
            IndicatorPainter.indicatorPaint.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.indicator_hint_current), PorterDuff.Mode.SRC_ATOP));
        } else {
            IndicatorPainter.indicatorPaint.setColorFilter(new PorterDuffColorFilter(context.getResources().getColor(R.color.indicator_hint_all), PorterDuff.Mode.SRC_ATOP));
        }
    }

    /**
     * A new paint drops the xfermode, colour filter, typeface and text size set by earlier
     * callers.
     */
    static void resetPaint() {
        IndicatorPainter.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Scales the bitmap to fit inside the box, keeping its aspect ratio, and centres it. For
     * 200×100 in 50×50, the ratio is 0.25, giving (0, 12.5, 50, 37.5). A non-positive box returns
     * the bitmap's own bounds at the origin.
     */
    public static RectF fitBitmapRect(Bitmap bitmap, int maxDimension, int secondMaxDimension) {
        if (maxDimension > 0 && secondMaxDimension > 0) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            float ratio = Math.min(((float)maxDimension) / ((float)bitmapWidth), ((float)secondMaxDimension) / ((float)bitmapHeight));
            float adjustedWidth = ((float)bitmapWidth) * ratio;
            float adjustedHeight = ((float)bitmapHeight) * ratio;
            float offsetX = (((float)maxDimension) - adjustedWidth) / 2f;
            float offsetY = (((float)secondMaxDimension) - adjustedHeight) / 2f;
            return new RectF(offsetX, offsetY, adjustedWidth + offsetX, adjustedHeight + offsetY);
        }
        return new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * A BitmapDrawable yields its own bitmap; a vector drawable is rendered at its intrinsic size.
     * Any other drawable type gives null, as does running out of memory.
     */
    public static Bitmap loadDrawableBitmap(Context context, int resourceId) {
        Bitmap bitmap = null;
        Drawable drawable = ContextCompat.getDrawable(context, resourceId);
        try {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else if ((drawable instanceof VectorDrawable) || (drawable instanceof VectorDrawableCompat)) {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        } catch (OutOfMemoryError e) {
            ErrorReporter.report(e);
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    static void drawPauseIcon(Context context, Canvas canvas, int width, int selectedPosition, int position, Bitmap icon) {
        if (icon == null) {
            return;
        }
        // The icon comes first; two bars are then laid across it, rotated −40° about the centre.
        IndicatorPainter.drawBitmapIcon(context, canvas, width, selectedPosition, position, icon);
        IndicatorPainter.resetPaint();
        // Each bar is 6% of the width, e.g. 6 px at width 100. The two bars meet at the centre
        // line and take opposite selection colours.
        float barWidth = ((float) width) * 0.06f;
        Matrix matrix = new Matrix();
        matrix.setRotate(-40.0f, (float) (width / 2), (float) (width / 2));
        canvas.setMatrix(matrix);
        IndicatorPainter.setIndicatorColor(context, position == selectedPosition);
        canvas.drawRect(((float) (width / 2)) - barWidth, 0f * (float) width, (float) (width / 2), width, IndicatorPainter.indicatorPaint);
        IndicatorPainter.setIndicatorColor(context, position != selectedPosition);
        canvas.drawRect(((float) (width / 2)), 0f * (float) width, ((float) (width / 2)) + barWidth, width, IndicatorPainter.indicatorPaint);
        // Clearing the matrix stops the rotation from affecting later draws on the same canvas.
        canvas.setMatrix(null);
    }

    static void drawBitmapIcon(Context context, Canvas canvas, int width, int selectedPosition, int currentPosition, Bitmap icon) {
        // The paint is reset before the null check, so it is cleared even when nothing is drawn.
        IndicatorPainter.resetPaint();
        if (icon == null) {
            return;
        }
        IndicatorPainter.indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        IndicatorPainter.setIndicatorFilter(context, selectedPosition == currentPosition);
        RectF bounds = IndicatorPainter.fitBitmapRect(icon, width, width);
        // The fitted rectangle is inset by 10% of the width on each side. For width 100 and a
        // square icon, it is drawn at 10..90.
        float padding = ((float) width) * 0.1f;
        canvas.drawBitmap(icon, new android.graphics.Rect(0, 0, icon.getWidth(), icon.getHeight()), new RectF(bounds.left + padding, bounds.top + padding, bounds.right - padding, bounds.bottom - padding), IndicatorPainter.indicatorPaint);
    }

    /**
     * Draws only an accent-tinted copy, at alpha 150, shifted down and right by 4% of the
     * destination width (4 px at width 100). Any unshifted image must be drawn by the caller.
     */
    public static void drawShadowedBitmap(Canvas canvas, Bitmap bitmap, Rect sourceRect, Rect destRect) {
        if (highlightPaint == null) {
            highlightPaint = new Paint();
            highlightPaint.setAntiAlias(true);
            int accentColor = App.getInstance().getResources().getColor(R.color.colorAccent);
            highlightPaint.setColorFilter(new PorterDuffColorFilter(Color.argb(150, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor)), PorterDuff.Mode.SRC_ATOP));
        }
        int blur = (int) ((float) destRect.width() * 0.04f);
        canvas.drawBitmap(bitmap, sourceRect, new Rect(destRect.left + blur, destRect.top + blur, destRect.right + blur, destRect.bottom + blur), highlightPaint);
    }

    /**
     * Returns a horizontal offset: 0 for the left column (1, 4, 6), gap − viewSize for the right
     * column (3, 5, 8), and centred otherwise.
     */
    static float alignOffset(int position, float gap, float viewSize) {
        switch (position) {
            case 1:
            case 4:
            case 6: {
                return 0f;
            }
            case 3:
            case 5:
            case 8: {
                return gap - viewSize;
            }
            default: {
                return (gap - viewSize) / 2;
            }
        }
    }

    /**
     * Returns a vertical coordinate by row: top for 1–3, bottom for 6–8, middle otherwise; axis
     * moves it by half a cell. With width 42, cell 16.8 and axis −1, the results are 16.8, 42 and
     * 29.4.
     */
    static float gridOffset(int section, float viewWidth, float viewHeight, int axis) {
        if (section == 1 || section == 2 || section == 3) {
            float halfViewHeight = viewHeight / 2;
            return halfViewHeight - (((float) axis) * halfViewHeight);
        } else if (section == 6 || section == 7 || section == 8) {
            float halfViewHeight = viewHeight / 2;
            return viewWidth - halfViewHeight + halfViewHeight * ((float) axis) * -1;
        } else {
            return (viewWidth - viewHeight * ((float) axis)) / 2;
        }
    }
}
