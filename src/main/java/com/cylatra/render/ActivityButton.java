/*
 * Draws a tinted icon button near the top-right corner of a canvas and, when a touch lands inside
 * it, launches the activities held by a TaskStackBuilder. setSize must run first, since it
 * computes the rectangle that both draw and onTouch use; until then that rectangle is empty. The
 * icon is held as a private copy that setIcon recycles on replacement. Touches are ignored until a
 * context, a stack builder and a live icon are all set.
 */
package com.cylatra.render;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.cylatra.application.App;
import com.cylatra.ids.ResourceIds;

public class ActivityButton implements View.OnTouchListener {
	private Bitmap icon;
	private Context context;
	private TaskStackBuilder stackBuilder;
	private RectF bounds = new RectF();
	private RectF buttonRect = new RectF();
	private Paint paint;

	public ActivityButton() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// The primary colour gets alpha 192 and is applied with SRC_IN, so the icon's shape is
		// painted in that partly transparent colour instead of its own pixels.
		int color = App.getContext().getResources().getColor(ResourceIds.ColorIds.colorPrimary);
		color = Color.argb(192, Color.red(color), Color.green(color), Color.blue(color));

		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
	}

	private void layout() {
		// The button is a square one tenth of the width, inset half a side from the right edge and
		// one side from the top: width 1000 gives size 100 and the rect (850, 100, 950, 200).
		float size = bounds.width() * 0.1f;
		float left = bounds.width() - (1.5f * size);

		buttonRect.set(left, size, left + size, size + size);
	}

	public void setSize(float width, float height) {
		bounds.set(0, 0, width, height);
		layout();
	}

	public void setIcon(Bitmap bmp) {
		if (icon != null && !icon.isRecycled() && icon != bmp) {
			icon.recycle();
			icon = null;
		}

		if (bmp == null || bmp.isRecycled()) {
			icon = null;
		} else {
			// A mutable copy is kept, so the caller keeps its own bitmap and the recycle above
			// only reaches this class's copy.
			icon = bmp.copy(bmp.getConfig(), true);
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setStackBuilder(TaskStackBuilder stackBuilder) {
		this.stackBuilder = stackBuilder;
	}

	public void draw(Canvas canvas) {
		if (icon == null || icon.isRecycled()) {
			return;
		}

		canvas.drawBitmap(icon, null, buttonRect, paint);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (context == null || stackBuilder == null) {
			return false;
		}

		if (icon == null || icon.isRecycled()) {
			return false;
		}

		// The masked action drops the pointer index, which then picks the finger that went down.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN
				|| event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
			if (buttonRect.contains(event.getX(event.getActionIndex()), event.getY(event.getActionIndex()))) {
				// Returning true consumes the press; any other event, or a press outside the rect,
				// returns false so the view can handle it.
				stackBuilder.startActivities();
				return true;
			}
		}

		return false;
	}
}
