/*
 * Lets a sprite drift without edge reflection while it fades and shrinks, then restarts it fully
 * opaque at a new spot in the bounds it last received. Opacity drives size, so applyLayout
 * recomputes width and height on every call.
 */
package com.cylatra.render.animation;

import android.graphics.RectF;

import com.cylatra.actors.Sprite;
import com.cylatra.image.ImageUtils;

class FadingMovement extends LoopingRenderer {
	
	@Override
	public void stepX(Sprite info, RectF bounds) {
		info.x += info.speedX * info.timeScale;
	}

	@Override
	public void stepY(Sprite info, RectF bounds) {
		info.y += info.speedY * info.timeScale;
	}

	@Override
	public void randomizeSpeed(Sprite info){
		info.speedX = 2;
		info.speedY = 2;
		info.frameStep = info.speedX / getSpeedFactor();
		if(info.speedX < 0)
			info.speedX = -info.speedX;
		if(info.speedY < 0)
			info.speedY = -info.speedY;
	}

	@Override
	public void placeInBounds(Sprite info, RectF bounds) {
		// The range reaches one cell past each edge, so a sprite may start partly outside the
		// bounds.
		info.x = bounds.left + ImageUtils.randomInt(bounds.width() + info.grid.frameWidth * 2) - info.grid.frameWidth;
		info.y = bounds.top + ImageUtils.randomInt(bounds.height() + info.grid.frameHeight * 2) - info.grid.frameHeight;
	}

	@Override
	public void advanceFrame(Sprite info) {
		// With scale 1 and time scale 1, opacity drops by 0.03 a step, so from 1.0 it restarts
		// after about 33 steps; frames hold on the last column instead of wrapping.
		info.alpha -= info.scale * info.timeScale * 0.03f;
		info.frameIndex += info.frameStep * info.timeScale;
		if (info.frameIndex >= info.grid.columns) {
			info.frameIndex = info.grid.columns - 1;
		}
		if(info.alpha < 0.01f){
			info.alpha = 1.0f;
			placeInBounds(info, info.bounds);
			info.frameIndex = 0;
		}
	}

	@Override
	public void randomizeStart(Sprite info) {
		super.randomizeStart(info);
		// A random starting opacity staggers the moments when sprites restart.
		info.alpha = ImageUtils.randomInt(100) / 100.0f;
	}
	
	@Override
	public void applyLayout(Sprite info, int elementSize, RectF insets,
			float offsetX, float offsetY) {
		float offsetXf = offsetX * info.scale;
		float offsetYf = offsetY * info.scale;
		info.offsetXf = offsetXf;
		info.offsetYf = offsetYf;
		int width = elementSize;
		int height = width * info.grid.frameHeight / info.grid.frameWidth;
		// Element 200, scale 1, sizeScale 1 and alpha 0.5 give width 100.
		info.width = (int) (width * info.scale * info.sizeScale * info.alpha);
		info.height = (int) (height * info.scale * info.sizeScale * info.alpha);
	}
}
