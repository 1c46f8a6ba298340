/*
 * Holds the position, size, speed, opacity and animation cursor of one element, and draws one cell
 * of a frame sheet laid out as a grid. A Movement reads and writes these public fields directly.
 * The constructor asks it for a speed and a start, applyMovement sets the drawn size, and update
 * advances one step. draw then copies the cell at column frameIndex and row frame into the
 * sprite's rectangle.
 */
package com.cylatra.actors;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.cylatra.image.ImageUtils;
import com.cylatra.render.animation.Movement;
import com.cylatra.render.source.BitmapHelper;

public class Sprite {
	/**
	 * Cell size in pixels and cell counts of a frame sheet; frameIndex steps through the columns
	 * and frame chooses the row.
	 */
	public static class Grid {
		public int frameWidth, frameHeight;
		public int columns, rows;
		
		public Grid(int frameWidth, int frameHeight, int columns, int rows) {
			this.frameWidth = frameWidth;
			this.frameHeight = frameHeight;
			this.columns = columns;
			this.rows = rows;
		}
	};
	
	public Grid grid;
	public Movement movement;

	public float y;
	public float x;
	public float offsetXf;
	public float offsetYf;
	public int offsetX;
	public int offsetY;
	
	public float speedX = 4;
	public float speedY = 2;
	public float alpha;
	public float frameIndex;
	public float frameStep;
	public int height = 0;
	public int width = 0;
	public float scale = 0;
	public int frame;
	public float timeScale = 1;
	public float sizeScale = 1.0f;
	
	protected DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
	public boolean visible;
	public RectF bounds = new RectF();
	public int swayRange;
	public float swayCenter;
	private boolean mirrored = false;
	/**
	 * Shared by all sprites; holds the next row to hand out.
	 */
	private static int spriteIndex = 0;
	private int spriteOrder = 0;
	
	public Sprite(Grid grid, Movement movement) {
		this.grid = grid;
		this.movement = movement;
		// This runs before the rest of the constructor body, so it sees the field defaults speedX
		// 4 and speedY 2.
		this.movement.randomizeSpeed(this);
		frameIndex = ImageUtils.randomInt(this.grid.columns);
		// Hand out the grid rows to new sprites in turn
		this.spriteOrder = spriteIndex++;  
		if (spriteIndex == this.grid.rows) {
			spriteIndex = 0;
		}
		this.movement.randomizeStart(this);
		
	}
	
	public void setFrame(int frame){
		// An out-of-range row falls back to this sprite's handed-out row, first brought into
		// 0..rows-1; for example, rows 3 and spriteOrder 5 give row 2.
		if(frame <0 || frame>=grid.rows){
			if (spriteOrder < 0) {
				spriteOrder = 0;
			}
			else if (spriteOrder >= grid.rows) {
				if (grid.rows > 0) {
					spriteOrder %= grid.rows; 	// In range 0..(rows-1)
				}
				else {
					spriteOrder = 0;			// No frames at all!!!
				}
			}
			frame = spriteOrder;
		}
		this.frame = frame;
	}
	
	public void setTimeScale(float scale){
		this.timeScale = scale;
	}
	
	public void moveWithin(RectF bounds) {
		movement.placeInBounds(this, bounds);
	}

	public void updateSize(int centerX, int centerY, int width) {
		// Resizes only when the scaled width has changed, keeping the cell aspect, then centres
		// the sprite; width 100 at centre 540 puts x at 490.
		if (((int) (this.scale * width)) != this.width) {
			int height = width * this.grid.frameHeight / this.grid.frameWidth;
			this.width = (int) (width * this.scale);
			this.height = (int) (height * this.scale);
		}
		this.x = centerX - this.width / 2;
		this.y = centerY - this.height / 2;
	}
	
	public void applyMovement(int elementSize, RectF insets, float offsetX, float offsetY, RectF bounds ) {
		// Stored so a movement can later re-place the sprite without being given bounds.
		this.bounds = bounds;
		this.movement.applyLayout(this, elementSize, insets, offsetX, offsetY);
	}

	public void update(RectF bounds) {
		this.movement.step(this, bounds);
	}

	public boolean isLastFrame(){
		return ((int) frameIndex) >= grid.columns - 1;
	}

	// While mirrored, the size grows with the given speeds
	public void setMirrored(boolean mirror, float dx, float dy) {
		this.mirrored = mirror;
		if (!mirror) {
			this.sizeScale = 1.0f;
		}
		else {
			this.sizeScale = Math.abs((dx + dy)/4) + 0.75f;
		}
	}


	public void draw(Canvas canvas){
		// The bitmap depends on the movement and the current speed, and a missing or recycled one
		// skips the draw. With 64-pixel cells, frameIndex 2.7 and frame 1 copy the source from
		// 128,64 to 192,128.
		Bitmap b = BitmapHelper.getBitmap(this.movement, this.speedX);
		if(b!=null && !b.isRecycled()) {
			canvas.drawBitmap(b,
					new Rect((int) frameIndex * grid.frameWidth, frame * grid.frameHeight, ((int) frameIndex + 1) * grid.frameWidth, (frame + 1) * grid.frameHeight),
					new RectF(x + offsetXf, y + offsetYf, this.width + x + offsetXf, this.height + y + offsetYf),
					ImageUtils.getPaint());
		}
	}
	
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	public boolean isVisible(){
		return this.visible;
	}

	public void setOffset(int offsetX, int offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

}
