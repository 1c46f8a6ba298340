package com.cylatra.render.animation;

import android.graphics.RectF;

import com.cylatra.actors.Sprite;

/**
 * Sprite movement that steps through frames without stepping position; visible sprites stay in
 * place and hidden ones fall back to the bounce behaviour.
 */
class LoopingRenderer extends BounceMovement {
    @Override
    public void advanceFrame(Sprite sprite) {
        // The frame advance scales with timeScale, so a timeScale of 0 freezes the frame index.
        sprite.frameIndex += sprite.frameStep * sprite.timeScale;
        // Wrap around after the last frame and reposition when the sprite is not looping in place
        if (sprite.frameIndex >= sprite.grid.columns) {
            // Subtracting rather than resetting to 0 keeps the overshoot, e.g. index 10.5 with 10
            // frames becomes 0.5.
            sprite.frameIndex -= sprite.grid.columns;
            if(!sprite.isVisible()) {
                placeInBounds(sprite, sprite.bounds);
            }
        }
        // A negative step runs the frames backwards and wraps the same way past the first frame.
        if (sprite.frameIndex < 0) {
            sprite.frameIndex += sprite.grid.columns;
            if(!sprite.isVisible()) {
                placeInBounds(sprite, sprite.bounds);
            }
        }
    }

    @Override
    public void placeInBounds(Sprite sprite, RectF bounds) {
        // Visible sprites keep their current position; only hidden ones are placed again by the
        // parent.
        if(sprite.isVisible()) {
            return;
        }
        super.placeInBounds(sprite, bounds);
    }

    @Override
    public void applyLayout(Sprite sprite, int w, RectF bounds, float offsetX, float offsetY) {
        // Hidden sprites use the parent layout unchanged.
        if(!sprite.isVisible()) {
            super.applyLayout(sprite, w, bounds, offsetX, offsetY);
            return;
        }
        float ox = offsetX * sprite.scale;
        float oy = offsetY * sprite.scale;
        sprite.offsetXf = ox;
        sprite.offsetYf = oy;
        // The width is compared scaled but stored unscaled, and height keeps the frame aspect
        // ratio, e.g. w 200 with 64x32 frames gives height 100.
        if ((int) (w * sprite.scale) != sprite.width) {
            sprite.width = w;
            sprite.height = sprite.width * sprite.grid.frameHeight / sprite.grid.frameWidth;
        }
        // Offsets are percentages of the bounds
        sprite.x = (sprite.offsetX * bounds.width()) / 100f;
        sprite.y = (sprite.offsetY * bounds.height()) / 100f;
        sprite.x += bounds.left;
        sprite.y += bounds.top;
    }

    /**
     * Empty so that position never drifts on either axis.
     */
    @Override
    public void stepX(Sprite sprite, RectF bounds) {}

    @Override
    public void stepY(Sprite sprite, RectF bounds) {}
}
