/*
 * Moves a sprite in a straight line and reflects it off the edges of the bounds, with the frame
 * advancing in step with horizontal speed. Several movements extend it and replace only stepX,
 * stepY, placement or speed. They keep its step order: x, then y, then frame.
 */
package com.cylatra.render.animation;

import android.graphics.RectF;

import com.cylatra.actors.Sprite;
import com.cylatra.image.ImageUtils;

class BounceMovement extends Movement {

	@Override
	public void step(Sprite info, RectF bounds) {
		stepX(info, bounds);
		stepY(info, bounds);
		advanceFrame(info);
	}

	public void stepX(Sprite info, RectF bounds) {
		info.x += info.speedX * info.timeScale;
		// Reflection forces the sign of the speed away from the edge instead of toggling it. For
		// example, right 1080, width 100, x 988 and speed 3 become x 980 and speed -3.
		if (info.x + info.width >= bounds.right) {
			info.speedX = info.speedX < 0 ? info.speedX : -info.speedX;
			info.x = bounds.right - info.width;
		}
		if (info.x <= bounds.left) {
			info.speedX = info.speedX > 0 ? info.speedX : -info.speedX;
			info.x = bounds.left;
		}
	}

	public void stepY(Sprite info, RectF bounds) {
		info.y += info.speedY * info.timeScale;
		if (info.y + info.height >= bounds.bottom) {
			info.speedY = info.speedY < 0 ? info.speedY : -info.speedY;
			info.y = bounds.bottom - info.height;
		}
		if (info.y <= bounds.top) {
			info.speedY = info.speedY > 0 ? info.speedY : -info.speedY;
			info.y = bounds.top;
		}
	}

	public void advanceFrame(Sprite info) {
		// Frames advance with speed and time scale and wrap around to the first column; a negative
		// step runs them backwards and wraps to the last column.
		info.frameIndex += info.frameStep * info.timeScale;
		if (info.frameIndex >= info.grid.columns) {
			info.frameIndex -= info.grid.columns;
		}
		if (info.frameIndex < 0) {
			info.frameIndex += info.grid.columns;
		}
	}

	@Override
	public void placeInBounds(Sprite info, RectF bounds) {
		// Placement uses the unscaled cell size, so the start keeps one cell inside the bounds.
		info.x = bounds.left + ImageUtils.randomInt(bounds.width() - info.grid.frameWidth);
		info.y = bounds.top + ImageUtils.randomInt(bounds.height() - info.grid.frameHeight);
		// random initial direction
		info.speedX = ImageUtils.randomInt(2) == 1 ? info.speedX : -info.speedX;
		info.speedY = ImageUtils.randomInt(2) == 1 ? info.speedY : -info.speedY;
	}

	@Override
	public void randomizeStart(Sprite info) {
		// random scale
		info.scale = (75 + ImageUtils.randomInt(50)) / 100.0f;
	}
	
	@Override
	public void randomizeSpeed(Sprite info){
		// Adds a random delta to the current speed, or subtracts it, instead of replacing the
		// speed. A draw of 15 turns speedX 4 into 5.5 or 2.5, and frameStep becomes 5.5 / 32,
		// about 0.17.
		float speedDeltaX = (float)ImageUtils.randomInt(20) / 10;
		if(ImageUtils.randomInt(2) == 0)
			info.speedX += speedDeltaX;
		else 
			info.speedX -= speedDeltaX;
		float speedDeltaY = (float)ImageUtils.randomInt(10) / 10;
		if(ImageUtils.randomInt(2) == 0)
			info.speedY += speedDeltaY;
		else 
			info.speedY -= speedDeltaY;
		info.frameStep = info.speedX / getSpeedFactor();
	}

	@Override
	public void applyLayout(Sprite info, int elementSize, RectF insets,
			float offsetX, float offsetY) {
		float offsetXf = offsetX * info.scale;
		float offsetYf = offsetY * info.scale;
		info.offsetXf = offsetXf;
		info.offsetYf = offsetYf;
		// Recomputes only when the scaled width changes, and height follows the cell aspect.
		// Element 200 with 64x96 cells, scale 1 and sizeScale 1.25 gives 250 by 375.
		if (((int) (info.scale * elementSize * info.sizeScale)) != info.width) {
			int width = elementSize;
			int height = width * info.grid.frameHeight / info.grid.frameWidth;
			info.width = (int) (width * info.scale * info.sizeScale);
			info.height = (int) (height * info.scale * info.sizeScale);
		}
	}

	@Override
	protected float getSpeedFactor() {
		return 32.0f;
	}

	@Override
	public boolean isLooping() {
		return true;
	}
}
