/*
 * Image view that can dim itself with a near-opaque accent overlay and cut a rounded-rectangle
 * hole through it. setHole stores the rectangle and corner radius and posts a redraw. onDraw then
 * draws the image, fills the whole canvas with the accent color at alpha 230, and clears the hole
 * back to transparent.
 */
package com.cylatra.application.open;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import com.cylatra.application.R;


public class OverlayWithHoleImageView extends AppCompatImageView {
    private Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private RectF holeRect;
    private float cornerRadius;

    public OverlayWithHoleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Software layer so the CLEAR xfermode punches through the overlay
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setHole(RectF rect, float radius) {
        // The rect is kept by reference, so changing it later affects the next draw; its
        // coordinates are in the view's own canvas space.
        this.holeRect = rect;
        this.cornerRadius = radius;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no hole set, the view draws like a plain image view.
        if (holeRect != null) {
            int accent = getResources().getColor(R.color.colorAccent);
            int transparent = Color.argb(230, Color.red(accent), Color.green(accent), Color.blue(accent));
            overlayPaint.setColor(transparent);
            overlayPaint.setStyle(Paint.Style.FILL);
            canvas.drawPaint(overlayPaint);

            holePaint.setXfermode(clearMode);
            canvas.drawRoundRect(holeRect, cornerRadius, cornerRadius, holePaint);
        }
    }
}
