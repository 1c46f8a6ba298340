/*
 * A sway movement that reports it does not loop.
 */
package com.cylatra.render.animation;

class StillSwayMovement extends SwayMovement {
	
	@Override
	public boolean isLooping() {
		return false;
	}

}
