/*
 * Registry of the shared movement strategies and the contract they implement. Each constant is a
 * single instance used by every sprite with that movement, so per-sprite state lives on the Sprite
 * passed in. Ids 0 to 9 map to the constants through a SparseArray.
 */
package com.cylatra.render.animation;

import android.graphics.RectF;
import android.util.SparseArray;

import com.cylatra.actors.Sprite;

/**
 * Each <code>Movement</code> defines how a sprite moves (bouncing, etc.)
 */
public abstract class Movement {

	public static final Movement BOUNCE          	= new BounceMovement();
	public static final Movement SWAY            		= new SwayMovement();
	public static final Movement RANDOM_BOUNCE   	= new RandomBounceMovement();
	public static final Movement WRAP            	= new WrapMovement();
	public static final Movement LOOPING         	= new LoopingRenderer();
	public static final Movement FALL            		= new FallMovement();
	public static final Movement STILL_SWAY      		= new StillSwayMovement();
	public static final Movement FIXED 	 			= new FixedRenderer();
	public static final Movement FADING	 			= new FadingMovement();
	public static final Movement DRIFT	 			= new DriftMovement();
    
	private static final SparseArray<Movement> movementsById = new SparseArray<Movement>();
    
	static {
		movementsById.append(0, BOUNCE);
		movementsById.append(1, SWAY);
		movementsById.append(2, RANDOM_BOUNCE);
		movementsById.append(3, WRAP);
		movementsById.append(4, LOOPING);
		movementsById.append(5, FALL);
		movementsById.append(6, STILL_SWAY);
		movementsById.append(7, FIXED);
		movementsById.append(8, FADING);
		movementsById.append(9, DRIFT);
	}

	public static Movement getMovementById(int id) {
		// An unknown id gives null.
		return movementsById.get(id, null);
	}

	public static int indexOf(Movement movement) {
		// Compares by identity. Because keys were appended in ascending order, the position equals
		// the id, and an unregistered movement gives -1.
		return movementsById.indexOfValue(movement);
	}
	
	public static int count() {
		return movementsById.size();
	}

	abstract public void applyLayout(Sprite info, int elementSize, RectF insets, float offsetX, float offsetY);
	
	public abstract void randomizeStart(Sprite info);
	
	/**
	 * The shown subclasses use this to turn speed into a frame step.
	 */
	abstract protected float getSpeedFactor();

	abstract public void randomizeSpeed(Sprite info);

	abstract public boolean isLooping();

	abstract public void placeInBounds(Sprite info, RectF bounds);

	abstract public void step(Sprite info, RectF bounds);
}
