/*
 * Builds sprites from sheet sizes and movement ids held in resources. Ordinary sprites take their
 * grid from the frames and states integers and their movement from the movement integer. When that
 * movement is the looping one, a per-style location table can also give them a fixed offset and
 * make them visible. Super sprites read columns, rows and movement from an int array chosen by a
 * preference. Magic sprites are static sprites over the magic sheet.
 */
package com.cylatra.actors;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.extras.sprites.AnimatedSprite;
import com.cylatra.actors.Sprite.Grid;
import com.cylatra.application.App;
import com.cylatra.application.AppImages;
import com.cylatra.config.PreferenceStore;
import com.cylatra.config.Settings;
import com.cylatra.ids.ResourceIds;
import com.cylatra.render.animation.Movement;

public class SpriteFactory {

	/**
	 * Settings read by createSprite; setPrefs replaces them, while the super-sprite path reads
	 * PreferenceStore directly.
	 */
	private static Settings sPrefs = PreferenceStore.getSettings();

	public static void setPrefs(Settings prefs) {
		sPrefs = prefs;
	}

	public static Sprite createSprite(int frameIndex) {
		return createSprite(frameIndex, false);
	}
	
	private static Sprite createSprite(int frameIndex, boolean animated) {
		int frames = App.getInstance().getResources().getInteger(ResourceIds.IntegerIds.frames);
		int states = App.getInstance().getResources().getInteger(ResourceIds.IntegerIds.states);
		// Each cell is the sheet size divided by the counts, so a 512-wide sheet with 8 frames
		// gives 64-pixel cells.
		Grid grid = new Grid(AppImages.getFrameSheetWidth() / frames, AppImages.getFrameSheetHeight() / states, frames, states);
		int movementIndex = App.getInstance().getResources().getInteger(ResourceIds.IntegerIds.movement);
		Movement renderer = Movement.getMovementById(movementIndex);
		Sprite sprite = newSprite(grid, renderer, animated);
		// Ids are appended 0 to 9 in order, so the position returned by indexOf equals the id.
		if (movementIndex == Movement.indexOf(Movement.LOOPING)) {
				Resources r = App.getInstance().getResources();
				TypedArray tarrLocs = r.obtainTypedArray(ResourceIds.ArrayIds.locations);
				if (tarrLocs.length() != 0) {
					// The background style picks a row of the locations table, and frameIndex
					// picks this sprite's entry in that row. Only a two-value entry sets the
					// offset and visibility; otherwise neither is set here.
					int locsId = (Integer)sPrefs.getValue("background_style");
					int index = tarrLocs.getResourceId(locsId, 0);
					if (index > 0) {
						TypedArray tarrStyle = r.obtainTypedArray(index);
						int tarrID = tarrStyle.getResourceId(frameIndex, 0);
						int[] location = r.getIntArray(tarrID);
						if (location.length == 2) {
							sprite.setVisible(true);
							sprite.setOffset(location[0], location[1]);
						}
						// TypedArrays must be recycled once they have been read.
						tarrStyle.recycle();
					}
				}				
				tarrLocs.recycle();
		}
		return sprite;
	}
	
	private static Sprite newSprite(Grid grid, Movement movement, boolean animated) {
		if (animated) {
			return new AnimatedSprite(grid, movement);
		}
		else {
			return new Sprite(grid, movement);
		}
	}
	
	public static Sprite createSuperSprite(int frameIndex) {
		return createSuperSprite(frameIndex, false);
	}

	private static Sprite createSuperSprite(int frameIndex, boolean animated) {
		int[] differentLocs = null;
		TypedArray tarrLocs = App.getInstance().getResources().obtainTypedArray(ResourceIds.ArrayIds.superactors);
		if (tarrLocs.length() != 0) {
			int index = tarrLocs.getResourceId((Integer)PreferenceStore.getSettings().getValue("superelement_style"), 0);
			if (index > 0) {
				differentLocs = App.getInstance().getResources().getIntArray(index);
			}
		}
		tarrLocs.recycle();
		// Entry 0 is the column count, entry 1 the row count and entry 3 the movement id.
		int frames = differentLocs[0];
		int states = differentLocs[1];
		Grid grid = new Grid(AppImages.getWidth((Integer)PreferenceStore.getSettings().getValue("superelement_style")) / frames, AppImages.getHeight((Integer)PreferenceStore.getSettings().getValue("superelement_style")) / states, frames, states);
		Movement renderer = Movement.getMovementById(differentLocs[3]);
		Sprite sprite = newSuperSprite(grid, renderer, animated);
		return sprite;
	}

	private static Sprite newSuperSprite(Grid grid, Movement movement, boolean animated) {
		if (animated) {
			return new AnimatedSprite(grid, movement);
		}
		else {
			return new Sprite(grid, movement);
		}
	}
	
	public static StaticSprite createDefaultSprite() {
		return createMagicSprite(0);
	}

	public static StaticSprite createMagicSprite(int frameIndex) {
		int frames = App.getInstance().getResources().getInteger(ResourceIds.IntegerIds.magic_frames);
		int states = App.getInstance().getResources().getInteger(ResourceIds.IntegerIds.magic_states);
		Grid grid = new Grid(AppImages.getMagicSheetWidth()/ frames, AppImages.getMagicSheetHeight() / states, frames, states);
		StaticSprite sprite = new StaticSprite(grid);
		// Picks the sheet row; an out-of-range index falls back to the sprite's handed-out row.
		sprite.setFrame(frameIndex);
		return sprite;
	}
	
}
