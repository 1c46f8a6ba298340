/*
 * A bounce that only falls: vertical speed stays positive and x does not change. A sprite that
 * passes the bottom reappears just above y 0 at a new random x.
 */
package com.cylatra.render.animation;

import android.graphics.RectF;

import com.cylatra.actors.Sprite;
import com.cylatra.image.ImageUtils;

class FallMovement extends BounceMovement {

	@Override
	public void randomizeSpeed(Sprite info) {
		super.randomizeSpeed(info);
		if (info.speedY < 0) {
			info.speedY = -info.speedY;
		}
	}

	@Override
	public void placeInBounds(Sprite info, RectF bounds) {
		super.placeInBounds(info, bounds);
		if (info.speedY < 0) {
			info.speedY = -info.speedY;
		}
	}

	@Override
	public void stepX(Sprite info, RectF bounds) {
	}

	@Override
	public void stepY(Sprite info, RectF bounds) {
		info.y += info.speedY * info.timeScale;
		if (info.y >= bounds.bottom) {
			info.y = 0 - info.height;
			info.x = bounds.left + ImageUtils.randomInt(bounds.width() - info.grid.frameWidth);
		}
		// Each occasional re-randomize adds to the current speeds, so the speed wanders over time.
		if (ImageUtils.randomInt(100) == 0) {
			randomizeSpeed(info);
		}
	}
}
