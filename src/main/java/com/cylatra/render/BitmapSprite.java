/*
 * Draws one bitmap, held as a private mutable copy, into a draw rect built from a source rect, an
 * expansion given per mille, and a fractional offset scaled by that expansion. setBitmap swaps the
 * copy under a lock that draw also takes, so a draw never uses a bitmap while it is being
 * replaced. setBitmap then calls run() to rebuild the draw rect.
 */
package com.cylatra.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.ErrorReporter;

public class BitmapSprite implements Runnable {

    public BitmapSprite setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public BitmapSprite setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public BitmapSprite setExpandMode(int expandMode) {
        this.expandMode = expandMode;
        return this;
    }

    public BitmapSprite setScaledOffset(float fractionX, float fractionY) {
        // Scales by the expansion from the last setBitmap, so it needs to follow setBitmap.
        // Example: 0.5 with expandX 10 gives 5. The draw rect changes only at the next run().
        this.scaledOffsetX = fractionX * expandX;
        this.scaledOffsetY = fractionY * expandY;
        return this;
    }

    public RectF getSourceRect() {
        return sourceRect;
    }

    public RectF getSecondaryRect() {
        return secondaryRect;
    }

    /**
     * The incoming bitmap is copied as mutable, and the previous copy is recycled unless it is the
     * same object. The expansion is given per mille of the source size. Example: 50 on a 200-wide
     * rect grows each side by 10.
     */
    public void setBitmap(Bitmap bitmap, int expansion, RectF sourceRect, RectF secondaryRect) {
        synchronized (lock) {
            if ((this.bitmap != null) && (!this.bitmap.isRecycled()) && (this.bitmap != bitmap))
                this.bitmap.recycle();

            if ((bitmap != null) && (!bitmap.isRecycled()))
                this.bitmap = bitmap.copy(bitmap.getConfig(), true);
            else this.bitmap = null;

            this.sourceRect.set(sourceRect);
            this.secondaryRect.set(secondaryRect);
        }

        float expand = (float) expansion / 1000f;
        expandX = this.sourceRect.width() * expand;
        expandY = this.sourceRect.height() * expand;
        // Rebuilds drawRect at once, so the new source rect and expansion apply before the next
        // draw.
        run();
    }

    @Override
    public void run() {
        // Recomputes the draw rect from the source rect, expansion and tilt offset.
        if (expandMode != 0)
            drawRect.set(sourceRect.left - expandX + scaledOffsetX, sourceRect.top - expandY + scaledOffsetY,
                    sourceRect.right + expandX + scaledOffsetX, sourceRect.bottom + expandY + scaledOffsetY);
        else drawRect.set(sourceRect);
    }

    public void draw(Canvas canvas) {
        // The check outside the lock skips locking when there is nothing to draw; it is repeated
        // inside because setBitmap may replace the bitmap in between.
        if ((bitmap == null) || (bitmap.isRecycled())) return;

        synchronized (lock) {
            if ((bitmap == null) || (bitmap.isRecycled()))
                return;

            try {
                canvas.drawBitmap(bitmap, null, drawRect, null);
            } catch (RuntimeException e) {
                ErrorReporter.report(e);
            }
        }
    }

    /**
     * Draws a bitmap supplied by the caller into the same drawRect; this object never recycles
     * snap.
     */
    public void drawBitmap(Canvas canvas, Bitmap snap) {
        if ((snap == null) || (snap.isRecycled())) return;

        synchronized (lock) {
            if ((snap == null) || (snap.isRecycled()))
                return;

            try {
                canvas.drawBitmap(snap, null, drawRect, null);
            } catch (RuntimeException e) {
                ErrorReporter.report(e);
            }
        }
    }

    protected int offsetX;
    protected int offsetY;

    /**
     * Zero makes run() use the source rect as it is, ignoring both expansion and offset.
     */
    private int expandMode;
    private float expandX;
    private float expandY;

    private float scaledOffsetX;
    private float scaledOffsetY;

    private Bitmap bitmap;

    private final Object lock = new Object();
    private RectF sourceRect = new RectF();
    private RectF drawRect = new RectF();
    private RectF secondaryRect = new RectF();
}
