/*
 * Renders preview bitmaps: 96×144 thumbnails built from an app icon and its parallax layer assets,
 * 96-pixel frame thumbnails, 192-pixel settings and action icons, and small text indicators. Every
 * method draws with IndicatorPainter's shared static paint and calls resetPaint at the start, so
 * each call overwrites what the previous caller set. Both layer methods share the static
 * layersEnabled flag. Once a shared layers/ asset is missing, both switch to numbered layersN/
 * folders for the rest of the process. Allocation failures are reported and return null.
 */
package com.cylatra.application.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.cylatra.application.App;
import com.cylatra.application.AppHelper;
import com.cylatra.application.AppInfo;
import com.cylatra.application.ErrorReporter;
import com.cylatra.application.LayerMath;
import com.cylatra.application.R;
import com.cylatra.config.AppConfig;
import com.cylatra.image.ImageUtils;

import java.util.Locale;

public class ThumbnailRenderer {
	
	/**
	 * Starts true and is set false the first time a shared layer lookup fails. Nothing sets it
	 * back.
	 */
	static private boolean layersEnabled = true;
	
	public static Bitmap renderLayers(final int frame, int background) {
		IndicatorPainter.resetPaint();
		final int w = (int)96.0f;
		final int h = (int)144.0f;
		
		
		Bitmap bitmap;
		try {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			ErrorReporter.report(e);
			e.printStackTrace();
			return null;
		}		
		Canvas canvas = new Canvas(bitmap);
		IndicatorPainter.indicatorPaint.setAntiAlias(true);
		IndicatorPainter.indicatorPaint.setColor(App.getContext().getResources().getColor(R.color.colorPrimary));
		
		canvas.drawARGB(0, 0, 0, 0);
		// The opaque rounded rect acts as a mask. With SRC_IN set next, the icon shows only where
		// this shape was drawn, which gives it 6-pixel rounded corners.
		canvas.drawRoundRect(new RectF(0, 0, 96.0f, 144.0f), 6, 6, IndicatorPainter.indicatorPaint);
		
		IndicatorPainter.indicatorPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		
		final Bitmap iconBitmap = AppInfo.loadIconBitmap(App.getContext(), frame);
		// A missing icon yields null, even though the background is already drawn.
		if (iconBitmap == null) {
			return null;
		}		
		// Crops the icon to a 2:3 window centred vertically, matching the 96×144 target. For a
		// 100×200 icon, scale is 150, y is 25, and source rows 25..175 are used.
		float scale = 1.5f * iconBitmap.getWidth();
		int y = (int)((iconBitmap.getHeight() - scale) / 2);

		Rect iconRect = new Rect(0, y, iconBitmap.getWidth(), iconBitmap.getHeight() - y);
		Rect targetRect = new Rect(0, 0, w, h);
		canvas.drawBitmap(iconBitmap, iconRect, targetRect, IndicatorPainter.indicatorPaint);
		iconBitmap.recycle();		
		final int layers = AppConfig.getParallaxLayers();
		// Only frames below the custom option count get parallax layers. For other frames, or when
		// the layer count is zero or less, the masked icon alone is returned.
		if ((frame >= AppConfig.getCustomOptionCount()) || (layers <= 0)) {
			return bitmap;
		}
		
		IndicatorPainter.resetPaint();		
		for (int i = 0; i < layers; i++) {
			
			Bitmap layerBitmap = null;
			// Layer i comes from the shared layers/ folder while layersEnabled holds, otherwise
			// from layers<frame>/. Each layer uses the same iconRect crop as the icon, so they
			// line up.
			if (layersEnabled) { 
				layerBitmap  = ImageUtils.loadAsset(String.format(Locale.US, "layers/layer%d.lwp", i));
			}
			if (layerBitmap == null) {
				// no shared layers, fall back to per-frame layer folders
				layersEnabled = false;
				layerBitmap = ImageUtils.loadAsset(String.format(Locale.US, "layers%d/layer%d.lwp", frame, i));
			}
			
			if (layerBitmap == null) {
				// A missing layer ends the stack early, and the layers already drawn stay in the
				// returned bitmap.
				return bitmap;
			}

			
			canvas.drawBitmap(layerBitmap, iconRect, targetRect, IndicatorPainter.indicatorPaint);
			layerBitmap.recycle();
		}
		
		return bitmap;		
	}

	/**
	 * Draws the single layer numbered frame over a faint accent-tinted rounded rect. setEnabled is
	 * unboxed, so it must be non-null. When LayerMath reports the layer disabled for it,
	 * setIndicatorFilter(…, false) is applied before drawing.
	 */
	public static Bitmap renderTintedLayers(final int frame, int background, Integer setEnabled) {
		IndicatorPainter.resetPaint();
		final int w = (int)96.0f;
		final int h = (int)144.0f;
		
		
		Bitmap bitmap;
		try {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			ErrorReporter.report(e);
			e.printStackTrace();
			return null;
		}		
		Canvas canvas = new Canvas(bitmap);
		IndicatorPainter.indicatorPaint.setAntiAlias(true);
		IndicatorPainter.indicatorPaint.setColor(App.getContext().getResources().getColor(R.color.colorPrimary));
		
		canvas.drawARGB(0, 0, 0, 0);

		final int accentColor = App.getContext().getResources().getColor(R.color.colorAccent);
		// Uses the accent colour at alpha 50 of 255, about 20% opacity.
		final int tinyAccentColor = Color.argb(50, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));

		IndicatorPainter.indicatorPaint.setColor(tinyAccentColor);
		
		canvas.drawRoundRect(new RectF(0, 0, 96.0f, 144.0f), 6, 6, IndicatorPainter.indicatorPaint);
		
		Bitmap layerBitmap = null;
		if (layersEnabled) { 
			layerBitmap  = ImageUtils.loadAsset(String.format(Locale.US, "layers/layer%d.lwp", frame));
		}
		if (layerBitmap == null) {
			// no shared layers, fall back to per-frame layer folders
			layersEnabled = false;
			// Here the folder is numbered by background and the file by frame, whereas
			// renderLayers numbers the folder by frame.
			layerBitmap = ImageUtils.loadAsset(String.format(Locale.US, "layers%d/layer%d.lwp", background, frame));
		}
		
		if (layerBitmap == null) {
			// A missing layer yields null here, not a partly drawn bitmap.
			return null;
		}

		float scale = 1.5f * layerBitmap.getWidth();
		int y = (int)((layerBitmap.getHeight() - scale) / 2);
		Rect iconRect = new Rect(0, y, layerBitmap.getWidth(), layerBitmap.getHeight() - y);
		Rect targetRect = new Rect(0, 0, w, h);
		if (!LayerMath.isLayerEnabled(setEnabled.intValue(), frame)) {
			IndicatorPainter.setIndicatorFilter(App.getContext(), false);
		}
		IndicatorPainter.indicatorPaint.setColor(App.getContext().getResources().getColor(R.color.colorPrimary));
		canvas.drawBitmap(layerBitmap, iconRect, targetRect, IndicatorPainter.indicatorPaint);
		layerBitmap.recycle();
		
		return bitmap;		
	}
	
	/**
	 * Frame 0 is the ic_frame drawable drawn through drawPauseIcon with background -1. Any other
	 * frame loads frames/frame<frame-1>.lwp and fits it into the 96-pixel square, keeping its
	 * aspect ratio and centring it along the shorter side.
	 */
	public static Bitmap renderFrame(final int frame) {
		
		if (frame == 0) {
			IndicatorPainter.resetPaint();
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

			IndicatorPainter.drawPauseIcon(App.getContext(), canvas, w, frame, -1, IndicatorPainter.loadDrawableBitmap(App.getContext(), R.drawable.ic_frame));
			return bitmap;
		}

		IndicatorPainter.resetPaint();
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
		IndicatorPainter.indicatorPaint.setAntiAlias(true);
		IndicatorPainter.indicatorPaint.setColor(App.getContext().getResources().getColor(R.color.colorPrimary));
		Rect targetRect = new Rect(0, 0, w, w);
		canvas.drawARGB(0, 0, 0, 0);

		final Bitmap frameBitmap = ImageUtils.loadAsset("frames/frame" + (frame - 1) + ".lwp");
		if (frameBitmap == null) {
			return null;
		}
		
		Rect frameRect = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
		
		// Landscape or square frames get the full width, with height scaled and centred; a 200×100
		// frame gives scale 0.48, height 48, top 24, bottom 72. targetRect.width() still reads 96
		// after left and right are reset.
		if (frameRect.width() >= frameRect.height()) {
			
			float scale = (float) targetRect.width() / frameRect.width();
			targetRect.left  = 0;
			targetRect.right = targetRect.width();
			scale = scale * frameRect.height();
			targetRect.top   = (int) ((targetRect.width() - scale) / 2);
			targetRect.bottom = (int) ((targetRect.width() - scale) / 2 + scale);
			
			
		} else {
		
			// Portrait frames get the full height, with width centred; a 100×200 frame gives width
			// 48 at 24..72.
			float scale = (float) targetRect.height() / frameRect.height();

			targetRect.top  = 0;
			targetRect.bottom = targetRect.height();
			scale = scale * frameRect.width();
			targetRect.left   = (int) ((targetRect.height() - scale) / 2);
			targetRect.right = (int) ((targetRect.height() - scale) / 2 + scale);
			
		}
		
		canvas.drawBitmap(frameBitmap, frameRect, targetRect, IndicatorPainter.indicatorPaint);
		frameBitmap.recycle();
		
		return bitmap;
	}
	
	/**
	 * Options 1 to 4 each pick their own drawable and draw it with drawBitmapIcon. Any other
	 * option goes to drawPauseIcon with the wheel drawable.
	 */
	public static Bitmap renderSettingsIcon(final Context context, final int option, final int backgroundColor) {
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

		switch (option) {
		
		case 1: {
			IndicatorPainter.drawBitmapIcon(context, canvas, iconSize, option, backgroundColor, IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_settings_wheel));
			break;
		}
		case 2: {
			IndicatorPainter.drawBitmapIcon(context, canvas, iconSize, option, backgroundColor, IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_settings_heart));
			break;
		}
		case 3: {
			IndicatorPainter.drawBitmapIcon(context, canvas, iconSize, option, backgroundColor, IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_settings_flower));
			break;
		}
		case 4: {
			IndicatorPainter.drawBitmapIcon(context, canvas, iconSize, option, backgroundColor, IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_settings_emoji));
			break;
		}
		default: {
			IndicatorPainter.drawPauseIcon(context, canvas, iconSize, option, backgroundColor, IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_settings_wheel));
			break;
		}			
		}
		
		return bitmap;
	}

	/**
	 * The caller's backgroundColor is not passed on. Each case gives drawBitmapIcon the same
	 * constant for option and background, and every option other than 1 and 2 gets 0 with the
	 * download drawable.
	 */
	public static Bitmap renderActionIcon(final Context context, final int option, final int backgroundColor) {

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
		switch (option) {
		case 1: {
			IndicatorPainter.drawBitmapIcon(context, canvas, iconSize, 1, 1, IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_camera));
			break;
		}
		case 2: {
			IndicatorPainter.drawBitmapIcon(context, canvas, iconSize, 2, 2, IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_gallery));
			break;
		}
		default: {
			IndicatorPainter.drawBitmapIcon(context, canvas, iconSize, 0, 0, IndicatorPainter.loadDrawableBitmap(context, R.drawable.ic_download));
			break;
		}			
		}
		
		return bitmap;
	}
	
	/**
	 * Draws the label (index + 2) followed by D, so index 1 gives 3D. The label sits in a square
	 * twice the indicator_text_hint dimension, coloured by whether option equals index.
	 */
	public static Bitmap renderIndicator(Context context, int index, int option) {

		IndicatorPainter.resetPaint();
		String code = (index + 2) + "D";

		float textSize = context.getResources().getDimension(R.dimen.indicator_text_hint);

		float iconSize = textSize * 2;
		
		Bitmap bitmap;
		
		try {
			bitmap = Bitmap.createBitmap((int)iconSize, (int)iconSize, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			ErrorReporter.report(e);			
			e.printStackTrace();
			return null;
		}		
		Canvas canvas = new Canvas(bitmap);

		IndicatorPainter.indicatorPaint.setStyle(Paint.Style.FILL);
		IndicatorPainter.setIndicatorColor(context, option == index);
		IndicatorPainter.indicatorPaint.setTextSize(textSize);
		IndicatorPainter.indicatorPaint.setTypeface(AppHelper.getTypeface(context));

		float textLen = IndicatorPainter.indicatorPaint.measureText(code);
		
		// X centres the measured text width, and the baseline sits half a text size below the
		// middle, which roughly centres the glyphs vertically.
		canvas.drawText(code, (iconSize / 2) - (textLen / 2), (iconSize / 2) + (textSize / 2), IndicatorPainter.indicatorPaint);
		return bitmap;
	}
	

	
}
