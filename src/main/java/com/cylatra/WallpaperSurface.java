/*
 * Adapts the shared wallpaper view for a surface drawn above its window. It makes the surface
 * transparent and top-most, passes null to the base class for any background or touch bitmap,
 * ignores touches, and builds a back stack that opens the settings screen.
 */
package com.cylatra;

import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cylatra.application.SettingsActivity;
import com.cylatra.render.WallpaperView;

public class WallpaperSurface extends WallpaperView {

	public WallpaperSurface(Context context) {
		super(context);
	}

	public WallpaperSurface(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WallpaperSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public WallpaperSurface(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

	@Override
	protected void initialize() {
		super.initialize();
		// Putting the surface on top with a transparent pixel format lets what is beneath show
		// through wherever nothing is drawn.
		this.setZOrderOnTop(true); 
		this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT); 
	}
	
	@Override
	public TaskStackBuilder createBackStack(Context context) {
	    Intent startIntent = new Intent(context, SettingsActivity.class);
	    // The extra marks the launch as coming from the wallpaper, and NEW_TASK allows starting it
	    // from a context that is not an activity.
	    startIntent.putExtra("start_from_wallpaper", true);
	    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    TaskStackBuilder builder = TaskStackBuilder.create(context).addNextIntent(startIntent);
	    return builder;
	}
	
	@Override
	public void drawBackground(Bitmap background, int elementCount) {
		// Whatever bitmap is given, the base draws with null and keeps only the element count.
		super.drawBackground(null, elementCount);
	}

	@Override
	public void setTouchBitmap(Bitmap touchBitmap) {
		super.setTouchBitmap(null);
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch unconsumed.
		return false;
	}
	
}
