/*
 * Paints a string of one or more lines onto a canvas in a bold, softly blurred paint, placed at
 * one of nine positions and optionally filled with a background image and tinted. Lines are
 * separated by '+'. Any change to size, text, typeface or text size re-runs measure, text size,
 * background shader and alignment in turn, because the position depends on the measured bounds and
 * the shader on the width.
 */
package com.cylatra.render;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.cylatra.application.ErrorReporter;

public class TextPainter {
	private Paint paint;
	private String text;
	private Bitmap bitmap;
	private int textX;
	private int textY;
	private Rect textBounds;
	private int textSize;
	private int alignment;
	private int width;
	private int height;
	private Typeface typeface = Typeface.DEFAULT;
	private int tint;

	public TextPainter() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		text = "";
		paint.setFakeBoldText(true);

		textBounds = new Rect();
	}

	public void draw(Canvas canvas) {
		if (canvas == null || text == null || text.equals("")) {
			return;
		}

		drawMultiline(canvas, text, textX, textY, paint);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		setTextSize(this.textSize);
		setBackground(bitmap);
		setAlignment(alignment);
	}

	public void setText(String value) {
		text = value;

		if (text == null) {
			text = "";
		}

		measure(paint, text, textBounds);
		setTextSize(this.textSize);
		setBackground(bitmap);
		setAlignment(alignment);
	}

	public void release() {
	}

	public void setBackground(Bitmap bitmap) {
		// The incoming bitmap is copied, so the caller keeps its own; the previous stored copy is
		// recycled unless it is that same object.
		if (this.bitmap != null && !this.bitmap.isRecycled() && this.bitmap != bitmap) {
			this.bitmap.recycle();
		}

		if (bitmap == null || bitmap.isRecycled()) {
			this.bitmap = null;
			paint.setShader(null);
		} else {
			this.bitmap = bitmap.copy(bitmap.getConfig(), true);
		}

		if (this.bitmap != null && textBounds.height() > 0 && textBounds.width() > 0) {
			// scaleBitmap recycles what it is given, so it gets a copy and the stored bitmap stays
			// for the next size or text change.
			Bitmap scaled = scaleBitmap(this.bitmap.copy(this.bitmap.getConfig(), false), width);
			// The shader is only set while the measured text has area, and MIRROR tiling fills
			// text taller than the scaled image.
			paint.setShader(new BitmapShader(scaled, Shader.TileMode.MIRROR,
					Shader.TileMode.MIRROR));
		}
	}

	public void setTint(int color) {
		tint = color;
		// LightingColorFilter multiplies each channel by the 0x999999 factor and then adds the
		// tint, so the tint lightens the dimmed text.
		paint.setColorFilter(new LightingColorFilter(0x999999, tint));
	}

	public void setTypeface(Typeface face) {
		typeface = face;
		paint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
		measure(paint, text, textBounds);
		setTextSize(this.textSize);
		setBackground(bitmap);
		setAlignment(alignment);
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;

		switch (this.alignment) {
			// top left
			case 1:
				alignLeft();
				alignTop();
				break;

			// top center
			case 2:
				centerX();
				alignTop();
				break;

			// top right
			case 3:
				alignRight();
				alignTop();
				break;

			// middle left
			case 4:
				alignLeft();
				centerY();
				break;

			// middle right
			case 5:
				alignRight();
				centerY();
				break;

			// bottom left
			case 6:
				alignLeft();
				alignBottom();
				break;

			// bottom center
			case 7:
				centerX();
				alignBottom();
				break;

			// bottom right
			case 8:
				alignRight();
				alignBottom();
				break;

			default:
				centerX();
				centerY();
				break;
		}
	}

	private void centerX() {
		textX = (width - textBounds.width()) / 2;
	}

	private void centerY() {
		// y is the baseline, so adding the text height centres the text: height 800 and text
		// height 60 give 430.
		textY = (height + textBounds.height()) / 2;
	}

	private void alignLeft() {
		textX = (int) (width * .05f);
	}

	private void alignTop() {
		textY = (int) (height * .05f) + textBounds.height();
	}

	private void alignRight() {
		// Left and right alignment keep a 5% margin: width 1000 and text width 400 give x 550 here
		// and 50 from alignLeft.
		textX = width - textBounds.width() - ((int) (width * .05f));
	}

	private void alignBottom() {
		textY = height - ((int) (height * .05f));
	}

	public void setTextSize(int sizePercent) {
		textSize = sizePercent;
		// Size is a percent of the height: height 800 at 10 gives 80 pixels and a 4-pixel solid
		// blur; at zero the previous mask filter stays in place.
		float textSizePx = (height / 100f) * textSize;
		paint.setTextSize(textSizePx);

		float blurSize = textSizePx * 0.05f;
		if (blurSize > 0) {
			BlurMaskFilter blurMaskFilter = new BlurMaskFilter(
					blurSize,
					BlurMaskFilter.Blur.SOLID
			);
			paint.setMaskFilter(blurMaskFilter);
		}

		measure(paint, text, textBounds);
		setBackground(bitmap);
		setAlignment(alignment);
	}

	public Bitmap scaleBitmap(Bitmap bitmap, int maxWidth) {
		if (bitmap == null) {
			return null;
		}

		int sourceWidth = bitmap.getWidth();
		int sourceHeight = bitmap.getHeight();
		// Height follows the width's scale to keep the aspect ratio: 200 by 100 scaled to a width
		// of 1000 gives 1000 by 500. The input is recycled when a new bitmap is made; on out of
		// memory or a zero size it is returned unchanged.
		float xScale = (float) maxWidth / sourceWidth;
		int height = Math.round(sourceHeight * xScale);

		if (maxWidth > 0 && height > 0) {
			Bitmap newBitmap;
			try {
				newBitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
			} catch (OutOfMemoryError e) {
				ErrorReporter.report(e);
				e.printStackTrace();
				return bitmap;
			}
			if (newBitmap != bitmap) {
				bitmap.recycle();
			}
			return newBitmap;
		} else {
			return bitmap;
		}
	}

	public void drawMultiline(Canvas canvas, String text, int x, int y, Paint paint) {
		String[] lines = text.split("\\+");

		for (String line : lines) {
			canvas.drawText(line, x, y, paint);
			// Each following line moves down by the font's ascent plus descent.
			y += -paint.ascent() + paint.descent();
			x += -paint.ascent() + paint.descent();
		}
	}

	public void measure(Paint paint, String text, Rect bounds) {
		String[] lines = text.split("\\+");

		if (lines.length >= 1) {
			// Only the first line is measured, so alignment uses the first line's bounds.
			text = lines[0];
		}

		paint.getTextBounds(text, 0, text.length(), bounds);
	}
}
