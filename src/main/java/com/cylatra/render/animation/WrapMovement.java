/*
 * Moves only horizontally. After going two widths past either side it is re-placed and enters from
 * the nearer edge heading inward, with the half judged from x 0.
 */
package com.cylatra.render.animation;

import android.graphics.RectF;

import com.cylatra.actors.Sprite;

class WrapMovement extends BounceMovement {

	@Override
	public void stepX(Sprite info, RectF bounds) {
		info.x += info.speedX * info.timeScale;
		if (info.x >= bounds.right + info.width * 2 || info.x <= -info.width * 2) {
			placeInBounds(info, bounds);
			if (info.x < bounds.width() / 2.0f) {
				info.x = bounds.left - info.grid.frameWidth;
				info.speedX = Math.abs(info.speedX);
			} else {
				info.x = bounds.right + info.grid.frameWidth;
				info.speedX = -Math.abs(info.speedX);
			}
		}
	}

	@Override
	public void stepY(Sprite info, RectF bounds) {
	}

	@Override
	protected float getSpeedFactor() {
		// This is smaller than the bounce factor, so frames advance faster for the same speed.
		return 24.0f;
	}
}
