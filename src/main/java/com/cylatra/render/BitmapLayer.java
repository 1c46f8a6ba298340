/*
 * Holds one full-layer bitmap and draws it stretched into a rectangle anchored at the origin,
 * whose right and bottom edges the caller sets. reload, setBitmap and draw share one lock, so a
 * draw never runs while the stored bitmap is being recycled and swapped.
 */
package com.cylatra.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.cylatra.application.App;
import com.cylatra.application.BitmapProvider;
import com.cylatra.application.ErrorReporter;

public class BitmapLayer {
	private Bitmap bitmap;
	private final Object lock = new Object();
	private RectF area = new RectF();

	public BitmapLayer setRight(final int x) {
		area.right = x;
		return this;
	}

	public BitmapLayer setBottom(final int y) {
		area.bottom = y;
		return this;
	}

	public void reload() {
		synchronized (lock) {
			final Bitmap bmp = BitmapProvider.getBitmap(App.getContext());
			replaceBitmap(bmp);
		}
	}

	public void setBitmap(final Bitmap bmp) {
		synchronized (lock) {
			if (bmp == null || bmp.isRecycled()) {
				replaceBitmap(null);
			} else {
				replaceBitmap(bmp);
			}
		}
	}

	public void release() {
	}

	/**
	 * Assigns a new bitmap, recycling the old one if its previous contents are of no further use.
	 *
	 * @param bmp the new bitmap
	 */
	private void replaceBitmap(final Bitmap bmp) {
		// old bitmap not needed anymore
		if (bitmap != null && !bitmap.isRecycled() && bitmap != bmp) {
			bitmap.recycle();
			bitmap = null;
		}

		if (bmp == null || bmp.isRecycled()) {
			bitmap = null;
		} else {
			// The stored bitmap is only ever this class's own mutable copy, so the recycle above
			// never touches a bitmap a caller passed in; callers keep ownership of what they give.
			bitmap = bmp.copy(bmp.getConfig(), true);
		}
	}

	public void draw(Canvas canvas) {
		synchronized (lock) {
			if (bitmap == null || bitmap.isRecycled()) {
				return;
			}

			if (canvas == null) {
				return;
			}

			try {
				canvas.drawBitmap(bitmap, null, area, null);
			} catch (RuntimeException e) {
				ErrorReporter.report(e);
			}
		}
	}
}
