/*
 * Behaves like LoopingRenderer but reports isLooping as false, which makes BitmapHelper choose the
 * sheet by absolute speed.
 */
package com.cylatra.render.animation;

class FixedRenderer extends LoopingRenderer {
    @Override
    public boolean isLooping() { return false; }
}
