/*
 * A bounce whose speeds are replaced, not adjusted: each axis gets a magnitude in tenths with a
 * random sign. Frame rate is set apart from speed, so a draw of 2 gives frameStep 0.035.
 */
package com.cylatra.render.animation;

import com.cylatra.actors.Sprite;
import com.cylatra.image.ImageUtils;

class DriftMovement extends BounceMovement {
	@Override
	public void randomizeSpeed(Sprite info) {
		info.speedX = (ImageUtils.randomInt(20) + 1) / 10.0f;
		info.speedY = (ImageUtils.randomInt(20) + 1) / 10.0f;
		if(ImageUtils.randomInt(2) == 0) {
			info.speedX = -info.speedX;
		}
		if(ImageUtils.randomInt(2) == 0) {
			info.speedY = -info.speedY;
		}
		info.frameStep = (ImageUtils.randomInt(4) + 1.5f) / 100.0f;
	}

	@Override
	public boolean isLooping() {
		return false;
	}
}
