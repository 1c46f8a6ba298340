/*
 * A bounce that wanders: speeds start near 1 and now and then, during a step, get a random nudge.
 * They are then clamped to -1..1 and given random signs before the usual bounce step.
 */
package com.cylatra.render.animation;

import android.graphics.RectF;

import com.cylatra.actors.Sprite;
import com.cylatra.image.ImageUtils;

class RandomBounceMovement extends BounceMovement {

	@Override
	public void randomizeSpeed(Sprite info){
		info.speedX = 1;
		info.speedY = 1;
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
		// The offset of 8 keeps frames moving when speed is small or negative; speedX 2.5 gives
		// 10.5 / 56, about 0.19.
		info.frameStep = (info.speedX + 8) / getSpeedFactor();
	}

	@Override
	public void step(Sprite info, RectF bounds) {
		if (ImageUtils.randomInt(50) == 0) {
			float speedDeltaX = (float)ImageUtils.randomInt(20) / 10;
			if(ImageUtils.randomInt(2) == 0)
				info.speedX += speedDeltaX;
			else
				info.speedX -= speedDeltaX;
			// For example, 0.5 nudged up by 1.2 is 1.7, which clamps to 1.
			if(info.speedX <= -1) 
				info.speedX = -1;
			else if(info.speedX >= 1)
				info.speedX = 1;
			else if (info.speedX >= 0 && info.speedX <= 0)
				info.speedX = 0;
			else if (info.speedX >= 0 && info.speedX <= 0)
				info.speedX = 0;

			float speedDeltaY = (float)ImageUtils.randomInt(10) / 10;
			if(ImageUtils.randomInt(2) == 0)
				info.speedY += speedDeltaY;
			else 
				info.speedY -= speedDeltaY;
			if(info.speedY <= -1) 
				info.speedY = -1;
			else if(info.speedY >= 1)
				info.speedY = 1;
			else if (info.speedY >= 0 && info.speedY <= 0)
				info.speedY = 0;
			else if (info.speedY >= 0 && info.speedY <= 0)
				info.speedY = 0;

			// Signs are redrawn independently of the clamped magnitudes.
			info.speedX = ImageUtils.randomInt(2) == 1 ? info.speedX : -info.speedX;
			info.speedY = ImageUtils.randomInt(2) == 1 ? info.speedY : -info.speedY;
		}
		super.step(info, bounds);
	}

    @Override
    public float getSpeedFactor() {
        return 56f;
    }
}
