/*
 * Produces bitmaps for clock-themed icons. renderClock composites six asset layers of a numbered
 * clock into a 96-pixel square, sets the hands to a random time and keeps the result in a static
 * per-index cache. The other three methods allocate a fresh ARGB bitmap and draw through
 * IndicatorPainter's shared static paint, calling resetPaint first so settings left by an earlier
 * caller do not carry over. An OutOfMemoryError during allocation is reported and turns into a
 * null return.
 */
package com.cylatra.application.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylatra.application.App;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.R;
import com.cylatra.config.AppConfig;
import com.cylatra.image.ImageUtils;
import com.cylatra.resources2.ResourceIds;

import java.util.Random;

public class ClockRenderer {
	
	/**
	 * Sized from the clocks_number integer resource on first use. Slot i holds the finished bitmap
	 * for clock i, so each clock is rendered once and its random hand positions stay fixed for the
	 * life of the process.
	 */
	private static Bitmap[] clockCache;
	
	/**
	 * Negative indexes fall back to clock 0, and an index at or above clocks_number lies outside
	 * the cache array. Callers get the cached instance itself, which is shared with every later
	 * call for the same index.
	 */
	public static Bitmap renderClock(int background) {
		if (background < 0) {
			background = 0;
		}
		if (clockCache == null) {
			clockCache = new Bitmap[App.getContext().getResources().getInteger(ResourceIds.IntegerIds.clocks_number)];
		}
		if (clockCache[background] == null) {
			final int w = (int)96.0f;
			
			Bitmap bitmap;
			try {
				bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				ErrorReporter.report(e);
				e.printStackTrace();
				return null;
			}
			
			Canvas canvas = new Canvas(bitmap);
			final String clockId = "clock" + background;
			
			// layers:
			// 0..2 - drawn unrotated
			// 3 - hour hand
			// 4 - minute hand
			// 5 - second hand

			final Bitmap[] layers = new Bitmap[AppConfig.layerFileNames.length];
			// Loads each layer from the folder clocks/clock<index>/. The code below reads indexes
			// 0 to 5, so layerFileNames needs at least six entries.
			for (int i = 0; i < AppConfig.layerFileNames.length; i++) {
				layers[i] = ImageUtils.loadAsset("clocks/" + clockId + "/" + AppConfig.layerFileNames[i]);
			}
			
			canvas.drawBitmap(layers[0], null, new RectF(0.0f, 0.0f, 96.0f, 96.0f), null);
			canvas.drawBitmap(layers[1], null, new RectF(0.0f, 0.0f, 96.0f, 96.0f), null);
			canvas.drawBitmap(layers[2], null, new RectF(0.0f, 0.0f, 96.0f, 96.0f), null);
			
			final Random rnd = new Random();
			final int seconds = rnd.nextInt(60);
			final int minutes = rnd.nextInt(60);
			final int hours = rnd.nextInt(12);
			
			final Bitmap layerHours = layers[3];
			final Bitmap layerMinutes = layers[4];
			final Bitmap layerSeconds = layers[5];
			
			final RectF rectHours = new RectF();
			final RectF rectMinutes = new RectF();
			final RectF rectSeconds = new RectF();
			
			// Each hand is scaled to the full 96-pixel height, keeping its aspect ratio, and
			// centred horizontally. A 10×120 hand gets width 8 and x 44, giving the rect 44..52 by
			// 0..96.
			float width = (96.0f / layerHours.getHeight()) * layerHours.getWidth(); 
			float x = (96.0f - width) / 2 + 0.0f;
			rectHours.set(x, 0f, x + width, w);            
			

			width = (96.0f / layerMinutes.getHeight()) * layerMinutes.getWidth(); 
			x = (96.0f - width) / 2 + 0.0f;
			rectMinutes.set(x, 0f, x + width, w);

			width = (96.0f / layerSeconds.getHeight()) * layerSeconds.getWidth(); 
			x = (96.0f - width) / 2 + 0.0f;
			rectSeconds.set(x, 0f, x + width, w);
			
			Matrix rotateHours = new Matrix();
			Matrix rotateSeconds = new Matrix();
			Matrix rotateMinutes = new Matrix();
			Matrix identity = new Matrix();

			// hand rotations
			rotateSeconds.setRotate(seconds * 6, rectSeconds.width() / 2 
					+ rectSeconds.left, rectSeconds.height() / 2 + rectSeconds.top);
			// Seconds turn 6° per second about their rect's centre, which is (48,48) because the
			// rect is centred and spans the full height. Minutes use (minutes*2 + seconds/30)*3
			// with integer division, so minute 10, second 45 gives 63°. Hours use (hours*10 +
			// minutes/6)*3, so 3:30 gives 105°.
			rotateMinutes.setRotate((minutes * 2 + seconds /30) * 3, w / 2, w / 2);
			rotateHours.setRotate((hours * 10 + minutes / 6) * 3, w / 2, w / 2);

			// setMatrix replaces the canvas matrix rather than concatenating it, so each hand is
			// drawn under only its own rotation. The second hand is drawn last and ends up on top.
			canvas.setMatrix(rotateHours);           
	
			canvas.drawBitmap(layerHours, null, rectHours, null);
			canvas.setMatrix(identity);
			canvas.setMatrix(rotateMinutes);
			canvas.drawBitmap(layerMinutes, null, rectMinutes, null);
			canvas.setMatrix(identity);
			canvas.setMatrix(rotateSeconds);
			canvas.drawBitmap(layerSeconds, null, rectSeconds, null);
			canvas.setMatrix(identity);
			
			// free memory
			for (Bitmap layer : layers) {
				// Only the composite is kept; the source layers are recycled once drawn.
				layer.recycle();
			}
			clockCache[background] = bitmap;
		}
		return clockCache[background]; 
	}
		
	/**
	 * Draws the ic_clock drawable onto a fresh 192-pixel square through drawPauseIcon, forwarding
	 * option and backgroundColor unchanged.
	 */
	public static Bitmap renderClockIcon(Context context, final int option, final int backgroundColor) {

		IndicatorPainter.resetPaint();
		final int iconSize = 192;
		Bitmap bitmap;
		
		try {
			bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			ErrorReporter.report(e);			
			e.printStackTrace();
			return null;
		}
		Canvas canvas = new Canvas(bitmap);

		IndicatorPainter.drawPauseIcon(context, canvas, iconSize, option, backgroundColor, IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_clock));
		
		return bitmap;
	}
	
	/**
	 * Copies origImage into a same-sized bitmap, shrunk toward the centre by an amount picked by
	 * option, using integer division on the dimensions.
	 */
	public static Bitmap applyFrameEffect(Context context, final int option, Bitmap origImage, final int backgroundColor) {
		
		IndicatorPainter.resetPaint();
		
		Bitmap transformedImage;
		try {
			transformedImage = Bitmap.createBitmap(origImage.getWidth(), origImage.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			ErrorReporter.report(e);			
			e.printStackTrace();
			return null;
		}	
		
		final Canvas canvas = new Canvas(transformedImage);
		
		switch (option) {
		case 0: {
			
			canvas.drawBitmap(origImage, new Rect(0, 0, origImage.getWidth(), origImage.getHeight()), new RectF(0, 0, origImage.getWidth(), origImage.getHeight()), IndicatorPainter.indicatorPaint);
			break;
		}
		default:
		// Option 1, and any unmatched option, insets by an eighth on each side, so a 96-pixel
		// image lands at 12..84.
		case 1: {
			
			canvas.drawBitmap(origImage, new Rect(0, 0, origImage.getWidth(), origImage.getHeight()), new RectF(origImage.getWidth() / 8, origImage.getHeight() / 8,	
																											    origImage.getWidth() / 8 *6 + origImage.getWidth() / 8, 
																											    origImage.getHeight() / 8 *6 + origImage.getHeight() / 8), IndicatorPainter.indicatorPaint);
			break;
		}
		case 2: {
			// Insets by a quarter, so a 96-pixel image lands at 24..72, half its size.
			canvas.drawBitmap(origImage, new Rect(0, 0, origImage.getWidth(), origImage.getHeight()), new RectF(origImage.getWidth() / 4,        origImage.getHeight() / 4,	
																											    origImage.getWidth() / 2 + origImage.getWidth() / 4, 
																											    origImage.getHeight() / 2 + origImage.getHeight() / 4), IndicatorPainter.indicatorPaint);
			break;
		}
		case 3: {
			// Keeps the middle third, so a 96-pixel image lands at 32..64.
			canvas.drawBitmap(origImage, new Rect(0, 0, origImage.getWidth(), origImage.getHeight()), new RectF(origImage.getWidth() / 3, 		origImage.getHeight() / 3,	
																											    origImage.getWidth() / 3 + origImage.getWidth() / 3, 
																											    origImage.getHeight() / 3 + origImage.getHeight() / 3), IndicatorPainter.indicatorPaint);
			break;
		}
		}
		return transformedImage;
	}
	
	/**
	 * Draws the dot grid first, then origImage on top as a square 40% of its own width (38.4 for
	 * 96 pixels), placed by alignOffset and gridOffset for this option.
	 */
	public static Bitmap applyAnimatedEffect(Context context, final int option, Bitmap origImage, final int backgroundColor) {

		IndicatorPainter.resetPaint();
		final Bitmap transformedImage;
		try {
			transformedImage = Bitmap.createBitmap(origImage.getWidth(), origImage.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			ErrorReporter.report(e);			
			e.printStackTrace();
			return null;
		}		
		final Canvas canvas = new Canvas(transformedImage);
		// The colour depends on whether option equals backgroundColor. The same paint fills the
		// dots and draws the image.
		IndicatorPainter.setIndicatorColor(context, option == backgroundColor);
		IndicatorPainter.indicatorPaint.setStyle(Paint.Style.FILL);
		IndicatorPainter.drawDotGrid(canvas, IndicatorPainter.indicatorPaint, option, origImage.getWidth());
		float w = origImage.getWidth() / 2.5f;
		float x = IndicatorPainter.alignOffset(option, origImage.getWidth(), w);
		float y = IndicatorPainter.gridOffset(option, origImage.getHeight(), w, 1);				
		
		canvas.drawBitmap(origImage, new Rect(0, 0, origImage.getWidth(), origImage.getHeight()), new RectF(x, y, x + w, y + w), IndicatorPainter.indicatorPaint);
		return transformedImage;
	}	
}
