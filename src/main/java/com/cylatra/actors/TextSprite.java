package com.cylatra.actors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.cylatra.render.animation.Movement;

/**
 * Sprite that draws a text string instead of a bitmap frame.
 */
public class TextSprite extends Sprite {

	private String text;
	private static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public TextSprite(Grid grid, Movement movement) {
		super(grid, movement);
	}

	public void setTextMovement(int movement, RectF zone) {
		// An unknown movement id falls back to movement 0.
		movement = movement < 0 || movement >= Movement.count() ? 0 : movement;
		this.movement = Movement.getMovementById(movement);
		this.movement.randomizeSpeed(this);
		this.movement.placeInBounds(this, zone);
	}
	
	public void setText(String text){
		this.text = text;
	}
	
	public void drawText(Canvas canvas, Paint paint){
		// Text size is the paint's size times the sprite scale; width and height both hold it. The
		// rest of the style comes from the given paint.
		if(((int) (paint.getTextSize() * scale)) != width) {
			width = (int) (paint.getTextSize() * scale);
			height = (int) (paint.getTextSize() * scale);
		}
		textPaint.set(paint);
		textPaint.setTextSize(width);
		canvas.drawText(text, x, y, textPaint);
	}
	
}
