/*
 * A sprite for the magic sheet that always moves as DRIFT, draws from the fallback bitmap, and
 * offsets its drawing by amounts scaled when they are set.
 */
package com.cylatra.actors;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylatra.image.ImageUtils;
import com.cylatra.render.animation.Movement;
import com.cylatra.render.source.BitmapHelper;

public class StaticSprite extends Sprite {
	private float scaledX = 1.0f;
	private float scaledY = 1.0f;
	
	public StaticSprite(Grid grid) {
		super(grid, Movement.DRIFT);
	}

	/**
	 * Like updateSize, but it leaves the position unchanged.
	 */
	public void setSize(int boxSize) {
		if (((int) (this.scale * boxSize)) != this.width) {
			int height = boxSize * this.grid.frameHeight / this.grid.frameWidth;
			this.width = (int) (boxSize * this.scale);
			this.height = (int) (height * this.scale);
		}
	}

	public void setScaledOffset(float offsetX, float offsetY) {
		// Uses the scale current at call time; a later change of scale does not update these
		// offsets.
		this.scaledX = offsetX * this.scale;
		this.scaledY = offsetY * this.scale;
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(BitmapHelper.getFallbackBitmap(this.speedX), new Rect((int) frameIndex * grid.frameWidth, frame * grid.frameHeight, ((int) frameIndex + 1) * grid.frameWidth, (frame + 1) * grid.frameHeight), new RectF(x + scaledX, y + scaledY,  this.width + x + scaledX,  this.height + y + scaledY), ImageUtils.getPaint());	
	}
}
