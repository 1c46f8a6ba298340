/*
 * Loads a stack of parallax layer bitmaps from assets and draws each one that the bit mask enables
 * into its own rectangle, which run shifts by the current scale. loadLayers must follow setBounds,
 * because it derives each layer's rectangle and pixel amplitude from the bounds at that moment.
 * setScale then turns the amplitudes into offsets, and run applies them. Loading, rectangle
 * updates and per-layer drawing synchronise on one lock, so a draw never sees a layer half
 * recycled.
 */
package com.cylatra.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.ErrorReporter;
import com.cylatra.application.LayerMath;
import com.cylatra.image.ImageUtils;

import java.util.Arrays;
import java.util.Locale;

public class FrameLayers implements Runnable {
	private final Object lock = new Object();
	private Bitmap[] layers;
	private int mask;
	private int animated;
	private RectF layerRects[];
	private RectF bounds = new RectF();
	private float[] amplitudeX;
	private float[] amplitudeY;
	private float[] offsetX;
	private float[] offsetY;
	protected int rowCount;
	protected int colCount;

	public FrameLayers() {
	}

	public FrameLayers setRowCount(int value) {
		rowCount = value;
		return this;
	}

	public FrameLayers setColCount(int value) {
		colCount = value;
		return this;
	}

	public void setMask(int value) {
		mask = value;
	}

	public FrameLayers setAnimated(int value) {
		animated = value;
		return this;
	}

	public FrameLayers setScale(float scaleX, float scaleY) {
		if (offsetX == null || offsetY == null) {
			return this;
		}

		if (amplitudeX == null || amplitudeY == null) {
			return this;
		}

		for (int i = 0; i < offsetX.length; i++) {
			// The offset is the amplitude times the scale, so a scale of 1 moves a layer by its
			// full amplitude; until loadLayers has filled both arrays this method does nothing.
			offsetX[i] = amplitudeX[i] * scaleX;
			offsetY[i] = amplitudeY[i] * scaleY;
		}

		return this;
	}

	public void setBounds(RectF bounds) {
		this.bounds = bounds;
	}

	public void loadLayers(int index, int layerCount, int[] amplitudePerLayer) {
		synchronized (lock) {
			// The array grows when a later call asks for more layers, keeping the old layers in
			// place so the loop below recycles them.
			if (layers == null || layers.length < layerCount) {
				layers = layers == null ? new Bitmap[layerCount] : Arrays.copyOf(layers, layerCount);
			}

			boolean useGlobalLayers = true;
			for (int i = 0; i < layers.length; i++) {
				if (layers[i] != null && !layers[i].isRecycled()) {
					layers[i].recycle();
					layers[i] = null;
				}

				layers[i] = null;

				// Slots past a smaller layerCount stay empty, so draw skips them.
				if (i >= layerCount) {
					continue;
				}

				String layerPath = "";

				// Shared assets are tried first; once a layer is missing there, that layer and
				// every later one come from the folder for index, while earlier layers keep the
				// shared versions.
				if (useGlobalLayers) {
					layerPath = String.format(Locale.US, "layers/layer%d.lwp", i);
					layers[i] = ImageUtils.loadAsset(layerPath);
				}

				if (layers[i] == null) {
					layerPath = String.format(Locale.US, "layers%d/layer%d.lwp", index, i);
					layers[i] = ImageUtils.loadAsset(layerPath);
					useGlobalLayers = false;
				}
			}

			offsetX = new float[amplitudePerLayer.length];
			offsetY = new float[amplitudePerLayer.length];

			layerRects = new RectF[layerCount];

			for (int i = 0; i < layerRects.length; i++) {
				layerRects[i] = new RectF();
				layerRects[i].set(bounds);
			}

			amplitudeX = new float[layerCount];
			amplitudeY = new float[layerCount];

			for (int i = 0; i < layerCount; i++) {
				// Amplitudes are in thousandths of the bounds: 50 on bounds 1000 pixels wide gives
				// 50 pixels of horizontal travel.
				amplitudeX[i] = (amplitudePerLayer[i] / 1000f) * bounds.width();
				amplitudeY[i] = (amplitudePerLayer[i] / 1000f) * bounds.height();
			}
		}
	}

	@Override public void run() {
		if (layerRects == null) {
			return;
		}

		for (int i = 0; i < layerRects.length; ) {
			synchronized (lock) {
				if (layerRects[i] == null) {
					layerRects[i] = new RectF();
				}

				if (animated != 0) {
					// Each rectangle is the bounds grown by the amplitude on all sides, then
					// shifted by the offset, so an offset within the amplitude never uncovers an
					// edge: width 1000, amplitude 50 and offset 50 give left 0 and right 1100.
					layerRects[i].set(
							bounds.left - amplitudeX[i] + offsetX[i],
							bounds.top - amplitudeY[i] + offsetY[i],
							bounds.right + amplitudeX[i] + offsetX[i],
							bounds.bottom + amplitudeY[i] + offsetY[i]);
				} else {
					layerRects[i].set(bounds);
				}
			}
			++i;
		}
	}

	public void draw(Canvas canvas) {
		if (layers == null) {
			return;
		}

		for (int i = 0; i < layers.length; ) {
			synchronized (lock) {
				if (LayerMath.isLayerEnabled(mask, i) && layers[i] != null && !layers[i].isRecycled()) {
					try {
						canvas.drawBitmap(layers[i], null, layerRects[i], null);
					} catch (RuntimeException e) {
						ErrorReporter.report(e);
					}
				}
			}

			++i;
		}
	}
}
