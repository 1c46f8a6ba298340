/*
 * Builds and animates text sprites for a string: one sprite per character in the foreground and
 * one per whitespace-separated word in the background, each repeated copies times. setText and
 * setCopies rebuild both lists. update moves every sprite inside the bounds, and draw paints the
 * words first so the characters sit on top, all with one shared paint. Size, speed, movement and
 * mirroring are read as each sprite is created, so sprites built before a later change keep the
 * older values.
 */
package com.cylatra.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.common.Strings;
import com.cylatra.actors.Sprite;
import com.cylatra.actors.TextSprite;
import com.cylatra.render.animation.Movement;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Layer of animated text sprites, built from single characters and whole words.
 */
public class TextLayer {
	private RectF bounds = new RectF();
	private List<TextSprite> foreground;
	private List<TextSprite> background;
	private String text;
	private int copies;
	private int movementId;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int textSizePercent;
	private int textSizePx;
	private float speed;
	private int mode;
	private float tiltX;
	private float tiltY;
	private float offsetX;
	private float offsetY;

	public void draw(Canvas canvas) {
		if (canvas == null) {
			return;
		}

		if (background != null) {
			for (TextSprite sprite : background) {
				sprite.drawText(canvas, paint);
			}
		}

		if (foreground != null) {
			for (TextSprite sprite : foreground) {
				sprite.drawText(canvas, paint);
			}
		}
	}

	public void update() {
		if (foreground != null) {
			for (TextSprite sprite : foreground) {
				sprite.update(bounds);
			}
		}

		if (background != null) {
			for (TextSprite sprite : background) {
				sprite.update(bounds);
			}
		}
	}

	public TextLayer setText(String value) {
		text = value;
		rebuild();
		return this;
	}

	public TextLayer setCopies(int value) {
		copies = value;
		rebuild();
		return this;
	}

	public void rebuild() {
		// Zero copies or empty text empties both lists but keeps them, so draw and update simply
		// find nothing.
		if (copies == 0 || text == null || text.length() == 0) {
			if (foreground != null) {
				foreground.clear();
			}

			if (background != null) {
				background.clear();
			}

			return;
		}

		if (foreground == null) {
			foreground = new CopyOnWriteArrayList<TextSprite>();
		} else {
			foreground.clear();
		}

		if (background == null) {
			background = new CopyOnWriteArrayList<TextSprite>();
		} else {
			background.clear();
		}

		List<String> charList = Strings.toCharacters(text);
		for (int i = 0; i < charList.size(); i++) {
			for (int j = 0; j < copies; j++) {
				foreground.add(createItem(charList.get(i)));
			}
		}

		String trimmedText = Strings.trim(text);
		// Words are split on runs of whitespace: "hi  yo" with 2 copies gives 4 background
		// sprites.
		String[] parts = trimmedText.split("\\s+");

		for (int i = 0; i < parts.length; i++) {
			for (int j = 0; j < copies; j++) {
				background.add(createItem("" + parts[i]));
			}
		}
	}

	public TextLayer setMovementId(int value) {
		movementId = value;

		if (foreground == null || foreground.size() == 0) {
			return this;
		}

		for (TextSprite sprite : foreground) {
			// Only foreground sprites get the new movement; background words keep the one they
			// were created with.
			sprite.setTextMovement(movementId, bounds);
		}
		return this;
	}

	public TextLayer setSpeed(float value) {
		speed = value;

		if (foreground != null) {
			// Speed, like movement, is pushed to foreground sprites only.
			for (Sprite sprite : foreground) {
				sprite.setTimeScale(speed);
			}
		}
		return this;
	}

	public TextLayer setTextSizePercent(int value) {
		textSizePercent = value;
		updateTextSize();
		return this;
	}

	public TextLayer setTilt(float x, float y) {
		if (mode != 0) {
			offsetX = (tiltX / 10f) * bounds.width() * 0.7f;
			offsetY = (tiltY / 10f) * bounds.height() * 0.7f;
		} else {
			offsetX = 0;
			offsetY = 0;
		}

		tiltX = x;
		tiltY = y;

		if (foreground != null) {
			for (Sprite sprite : foreground) {
				// Mode 2 mirrors every foreground sprite using the new tilt; any other mode turns
				// mirroring off.
				if (mode == 2) {
					sprite.setMirrored(true, tiltX, tiltY);
				} else {
					sprite.setMirrored(false, 0, 0);
				}
			}
		}
		return this;
	}

	public void setBounds(RectF bounds) {
		this.bounds.set(bounds);
		updateTextSize();
	}

	public void setSize(float width, float height) {
		bounds.set(0, 0, width, height);
		updateTextSize();
	}

	private void updateTextSize() {
		// Text size is a percent of the shorter side: bounds of 1080 by 1920 at 10 percent give
		// 108 pixels. createItem sizes each new sprite's grid from this value, so sprites already
		// built keep their old size.
		textSizePx = (int) (Math.min(bounds.width(), bounds.height()) * (textSizePercent / 100f));
		paint.setTextSize(textSizePx);
	}

	/**
	 * Creates a text item.
	 *
	 * @param c the text to draw
	 * @return the new sprite
	 */
	public TextSprite createItem(String c) {
		TextSprite text = new TextSprite(new Sprite.Grid(textSizePx, textSizePx, 10, 1),
				Movement.getMovementById(movementId));

		text.setText(c);
		text.setTimeScale(speed);
		// Each sprite roams a rectangle of the bounds' size placed at the origin, not at the
		// bounds' own position.
		text.moveWithin(new RectF(0, 0, bounds.width(), bounds.height()));

		if (mode == 2) {
			text.setMirrored(true, tiltX, tiltY);
		} else {
			text.setMirrored(false, 0, 0);
		}

		return text;
	}
}
