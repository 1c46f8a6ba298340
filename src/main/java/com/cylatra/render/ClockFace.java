/*
 * Draws an analog clock from six bitmaps: decoration, background and frame stretched over the face
 * rect, then hour, minute and second hands rotated about its center. updateLayout places a square
 * face inside the bounds by size percent and one of nine positions, and sizes each hand to the
 * face height; the scale, position, bounds and style setters each rerun it. updateRotation reads
 * the current time and rebuilds the three rotation matrices, which draw then uses, so
 * updateRotation must run before draw for the hands to move. Style 0 turns off both rotation and
 * drawing.
 */
package com.cylatra.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.cylatra.application.AppImages;

import java.util.Calendar;

public class ClockFace {

    public ClockFace setScalePercent(int scalePercent) {
        this.scalePercent = scalePercent;
        updateLayout();
        return this;
    }

    public ClockFace setPositionType(int positionType) {
        this.positionType = positionType;
        updateLayout();
        return this;
    }

    /**
     * Returns this without reading or storing the index.
     */
    public ClockFace ignoreIndex(int clockIndex) {
        return this;
    }

    public void setBounds(float sizeX, float sizeY) {
        bounds.set(0f, 0f, sizeX, sizeY);
        updateLayout();
    }

    public void setClockStyle(int clockIndex) {
        clockStyle = clockIndex;
        // Style 0 means no clock; bitmaps from an earlier style stay referenced, but
        // updateRotation and draw return early.
        if (clockStyle == 0) return;

        // Styles count from 1 here, so style 1 reads getClockBitmaps(0).
        clockIndex--;

        // Slots of the returned array: 0 decoration, 1 background, 2 frame, 3 hour hand, 4 minute
        // hand, 5 second hand.
        backgroundBitmap = AppImages.getClockBitmaps(clockIndex)[1];
        frameBitmap = AppImages.getClockBitmaps(clockIndex)[2];
        decorationBitmap = AppImages.getClockBitmaps(clockIndex)[0];

        hourHandBitmap = AppImages.getClockBitmaps(clockIndex)[3];
        minuteHandBitmap = AppImages.getClockBitmaps(clockIndex)[4];
        secondHandBitmap = AppImages.getClockBitmaps(clockIndex)[5];

        updateLayout();
    }

    public void updateLayout() {
        // The face is square and sized from the width only. Example: width 1080 at 40 percent
        // gives 432.
        faceSize = bounds.width() * (scalePercent / 100f);

        // Cases 1 to 8 place the face at left, center or right and at top, middle or bottom, with
        // a margin of 5 percent of each dimension; any other value, 0 included, centers it.
        switch (positionType) {
            default:
                faceRect.set((bounds.width() - faceSize) / 2f, (bounds.height() - faceSize) / 2f,
                        (bounds.width() - faceSize) / 2f + faceSize, (bounds.height() - faceSize) / 2f + faceSize);
                break;

            case 1:
                faceRect.set(bounds.width() * 0.05f, bounds.height() * 0.05f, bounds.width() * 0.05f + faceSize,
                        bounds.height() * 0.05f + faceSize);
                break;

            case 2:
                faceRect.set((bounds.width() - faceSize) / 2f, bounds.height() * 0.05f,
                        (bounds.width() - faceSize) / 2f + faceSize, bounds.height() * 0.05f + faceSize);
                break;

            case 3:
                // The right edge sits at 95 percent of the width. Example: width 1080 and face 432
                // give left 594 and right 1026.
                faceRect.set(bounds.width() * 0.95f - faceSize, bounds.height() * 0.05f, bounds.width() * 0.95f,
                        bounds.height() * 0.05f + faceSize);
                break;

            case 4:
                faceRect.set(bounds.width() * 0.05f, (bounds.height() - faceSize) / 2f, bounds.width() * 0.05f
                        + faceSize, (bounds.height() - faceSize) / 2f + faceSize);
                break;

            case 5:
                faceRect.set(bounds.width() * 0.95f - faceSize, (bounds.height() - faceSize) / 2f,
                        bounds.width() * 0.95f, (bounds.height() - faceSize) / 2f + faceSize);
                break;

            case 6:
                faceRect.set(bounds.width() * 0.05f, bounds.height() * 0.95f - faceSize,
                        bounds.width() * 0.05f + faceSize, bounds.height() * 0.95f);
                break;

            case 7:
                faceRect.set((bounds.width() - faceSize) / 2f, bounds.height() * 0.95f - faceSize,
                        (bounds.width() - faceSize) / 2f + faceSize, bounds.height() * 0.95f);
                break;

            case 8:
                faceRect.set(bounds.width() * 0.95f - faceSize, bounds.height() * 0.95f - faceSize,
                        bounds.width() * 0.95f, bounds.height() * 0.95f);
                break;
        }

        // Without a loaded hand bitmap the base rect keeps its last value, which starts empty.
        if (hourHandBitmap != null) {
            // The hand keeps its aspect ratio at the full face height and is centered
            // horizontally. Example: a 40x400 bitmap on a 432 face is 43.2 wide and starts 194.4
            // to the right of the face's left edge.
            float handWidth = faceRect.height() / hourHandBitmap.getHeight() * hourHandBitmap.getWidth();
            hourHandBase.set((faceRect.width() - handWidth) / 2f + faceRect.left, faceRect.top, (faceRect.width() - handWidth) / 2f
                    + faceRect.left + handWidth, faceRect.bottom);
        }

        if (minuteHandBitmap != null) {
            float handWidth = faceRect.height() / minuteHandBitmap.getHeight() * minuteHandBitmap.getWidth();
            minuteHandBase.set((faceRect.width() - handWidth) / 2f + faceRect.left, faceRect.top, (faceRect.width() - handWidth) / 2f
                    + faceRect.left + handWidth, faceRect.bottom);
        }

        if (secondHandBitmap != null) {
            float handWidth = faceRect.height() / secondHandBitmap.getHeight() * secondHandBitmap.getWidth();
            secondHandBase.set((faceRect.width() - handWidth) / 2f + faceRect.left, faceRect.top, (faceRect.width() - handWidth) / 2f
                    + faceRect.left + handWidth, faceRect.bottom);
        }

        // The rects that draw reads are copies of the computed layout.
        backgroundRect.set(faceRect);
        hourHandRect.set(hourHandBase);
        minuteHandRect.set(minuteHandBase);
        secondHandRect.set(secondHandBase);
    }

    public void updateRotation() {
        if (clockStyle == 0) return;

        // Calendar.HOUR runs from 0 to 11, which suits a 12-hour dial.
        Calendar calendar = Calendar.getInstance();
        float newSecond = calendar.get(Calendar.SECOND);
        float newMinute = calendar.get(Calendar.MINUTE);
        float newHour = calendar.get(Calendar.HOUR);

        // Nothing is recomputed within the same second. A layout change alone does not move the
        // pivot until the time changes.
        if ((lastSecond == newSecond) && (lastMinute == newMinute) && (lastHour == newHour)) return;
        else {
            lastSecond = newSecond;
            lastMinute = newMinute;
            lastHour = newHour;
        }

        pivotX = backgroundRect.width() / 2f + backgroundRect.left;
        pivotY = backgroundRect.height() / 2f + backgroundRect.top;

        // The second hand turns 6 degrees per second, the minute angle gains 0.1 degree per second
        // and the hour angle 0.5 degree per minute. At 3:15:30 that gives 93 degrees for minutes
        // and 97.5 for hours.
        secondMatrix.setRotate(newSecond * 6f, pivotX, pivotY);
        minuteMatrix.setRotate((newMinute * 60f + newSecond) * 0.1f, pivotX, pivotY);
        hourMatrix.setRotate((newHour * 60f + newMinute) * 0.5f, pivotX, pivotY);
    }

    public void draw(Canvas canvas) {
        // Nothing is drawn without a canvas or with style 0.
        if ((canvas == null) || (clockStyle == 0)) return;

        // Layers are painted in order, each over the last: decoration, background, frame, then the
        // hour, minute and second hands.
        if ((decorationBitmap != null) && (!decorationBitmap.isRecycled()))
            canvas.drawBitmap(decorationBitmap, null, backgroundRect, null);

        if ((backgroundBitmap != null) && (!backgroundBitmap.isRecycled()))
            canvas.drawBitmap(backgroundBitmap, null, backgroundRect, null);

        if ((frameBitmap != null) && (!frameBitmap.isRecycled()))
            canvas.drawBitmap(frameBitmap, null, backgroundRect, null);

        if ((hourHandBitmap != null) && (!hourHandBitmap.isRecycled())) {
            // The rotation replaces the canvas transform, and setMatrix(null) then resets it to
            // identity before the next layer.
            canvas.setMatrix(hourMatrix);
            canvas.drawBitmap(hourHandBitmap, null, hourHandRect, null);
            canvas.setMatrix(null);
        }

        if ((minuteHandBitmap != null) && (!minuteHandBitmap.isRecycled())) {
            canvas.setMatrix(minuteMatrix);
            canvas.drawBitmap(minuteHandBitmap, null, minuteHandRect, null);
            canvas.setMatrix(null);
        }

        if ((secondHandBitmap != null) && (!secondHandBitmap.isRecycled())) {
            canvas.setMatrix(secondMatrix);
            canvas.drawBitmap(secondHandBitmap, null, secondHandRect, null);
            canvas.setMatrix(null);
        }
    }

    private int scalePercent;
    private int positionType;
    private int clockStyle;

    private Bitmap decorationBitmap;
    private Bitmap frameBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap secondHandBitmap;
    private Bitmap minuteHandBitmap;
    private Bitmap hourHandBitmap;

    private float faceSize;

    /**
     * Start at -1, a value no time field holds, so the first updateRotation always computes.
     */
    private float lastSecond = -1f;
    private float lastMinute = -1f;
    private float lastHour = -1f;
    private float pivotX = 0f;
    private float pivotY = 0f;

    private RectF bounds = new RectF();
    private RectF faceRect = new RectF();
    private RectF hourHandBase = new RectF();
    private RectF minuteHandBase = new RectF();
    private RectF secondHandBase = new RectF();
    private RectF hourHandRect = new RectF();
    private RectF minuteHandRect = new RectF();
    private RectF secondHandRect = new RectF();
    private RectF backgroundRect = new RectF();
    private Matrix hourMatrix = new Matrix();
    private Matrix minuteMatrix = new Matrix();
    private Matrix secondMatrix = new Matrix();
}
