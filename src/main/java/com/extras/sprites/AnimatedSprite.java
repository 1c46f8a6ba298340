package com.extras.sprites;

import android.graphics.RectF;

import com.cylatra.actors.Sprite;
import com.cylatra.render.animation.Movement;

/**
 * Sprite that steps through its columns on its own: besides the movement's frame advance, which
 * follows the time scale, it moves on by its frame step every tick, so it keeps animating while
 * the speed setting stops the movement.
 */
public class AnimatedSprite extends Sprite {

	public AnimatedSprite(Grid grid, Movement movement) {
		super(grid, movement);
	}

	@Override
	public void update(RectF bounds) {
		super.update(bounds);
		frameIndex += frameStep;
		// One subtraction wraps only while frameIndex stays below twice the column count: 4
		// columns, index 3, step 2 gives 5, then 1.
		if (frameIndex >= grid.columns) {
			frameIndex -= grid.columns;
		}
	}
}
