/*
 * Falls slowly while swinging sideways between limits around its own centre, which ignores the
 * horizontal bounds. Passing the bottom restarts it above y 0 at a new centre.
 */
package com.cylatra.render.animation;

import android.graphics.RectF;

import com.cylatra.actors.Sprite;
import com.cylatra.image.ImageUtils;

class SwayMovement extends BounceMovement {

	@Override
	public void randomizeSpeed(Sprite info) {
		super.randomizeSpeed(info);
		// Slows the bounce speeds; 5.5 across becomes 1.375.
		info.speedX /= 4.0f;
		info.speedY /= 2.0f;
	}

	@Override
	public void placeInBounds(Sprite info, RectF bounds) {
		super.placeInBounds(info, bounds);
		if (info.speedY < 0) {
			info.speedY = -info.speedY;
		}
		// A draw of 100 lets it swing from centre - 300 to centre + 300, with its width counted at
		// the right.
		info.swayRange = 200 + ImageUtils.randomInt(400);
		info.swayCenter = bounds.left + ImageUtils.randomInt(bounds.width());
		info.x = info.swayCenter;
	}

	@Override
	public void stepX(Sprite info, RectF bounds) {
		info.x += info.speedX * info.timeScale;
		if (info.x + info.width >= info.swayCenter + info.swayRange) {
			info.speedX = info.speedX < 0 ? info.speedX : -info.speedX;
			info.x = info.swayCenter + info.swayRange - info.width;
		}
		if (info.x <= info.swayCenter - info.swayRange) {
			info.speedX = info.speedX > 0 ? info.speedX : -info.speedX;
			info.x = info.swayCenter - info.swayRange;
		}
	}

	@Override
	public void stepY(Sprite info, RectF bounds) {
		info.y += info.speedY * info.timeScale;
		if (info.y >= bounds.bottom) {
			info.y = 0 - info.height;
			info.swayCenter = bounds.left + ImageUtils.randomInt(bounds.width());
			info.x = info.swayCenter;
		}
	}
}
