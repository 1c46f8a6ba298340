/*
 * Spawns sparkle sprites at the touch point while a finger is down, moves and prunes them on each
 * update, and draws them, optionally playing a sound on touch. onTouch only records the position
 * and the touching flag; update prunes, moves the remaining sprites and then spawns, and draw
 * renders whatever is in the list. Sprites live in a copy-on-write list, and each loop stops and
 * reports if an index goes out of range. Mode 0 turns spawning, updating and drawing off.
 */
package com.cylatra.render;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.cylatra.actors.SpriteFactory;
import com.cylatra.actors.StaticSprite;
import com.cylatra.application.App;
import com.cylatra.application.ErrorReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SparkleView implements View.OnTouchListener {
	private RectF bounds = new RectF();
	private int mode;
	private boolean touching = false;
	private float touchX;
	private float touchY;
	private float windX;
	private float windY;
	private final List<StaticSprite> particles = new CopyOnWriteArrayList<StaticSprite>();
	private int particleSize;
	private MediaPlayer sound;
	private String soundUri;
	private float volume;

	public SparkleView() {
	}

	/**
	 * Sets the amount of horizontal and vertical offset for all particles.
	 */
	public SparkleView setWind(float x, float y) {
		// Wind is a fifth of the bounds per 10 input units: x of 10 on bounds 1000 pixels wide
		// gives 200 pixels. It is pushed to every existing sprite here and given to new ones in
		// spawn.
		windX = (x / 10f) * bounds.width() * 0.2f;
		windY = (y / 10f) * bounds.height() * 0.2f;

		int len = particles.size();
		for (int i = 0; i < len; i++) {
			try {
				StaticSprite item = particles.get(i);
				item.setScaledOffset(windX, windY);
			} catch (IndexOutOfBoundsException e) {
				ErrorReporter.report(e);
				break;
			}
		}
		return this;
	}

	public void setSize(float width, float height) {
		bounds.set(0, 0, width, height);
		updateParticleSize();
	}

	private void updateParticleSize() {
		// Particles are 5% of the shorter side: bounds of 1080 by 1920 give 54 pixels.
		particleSize = (int) (Math.min(
				bounds.width(), bounds.height())
				* 0.05f);

		if (particles == null) {
			return;
		}

		int len = particles.size();
		for (int i = 0; i < len; i++) {
			try {
				StaticSprite item = particles.get(i);
				item.setSize(particleSize);
			} catch (IndexOutOfBoundsException e) {
				ErrorReporter.report(e);
				break;
			}
		}
	}

	public SparkleView setMode(int value) {
		mode = value;
		return this;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
			touching = true;

			touchX = event.getX();
			touchY = event.getY();

			if (sound != null) {
				sound.start();
			}

			// Returning true on down keeps the move events coming, and the sound is started on
			// each of these events.
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_POINTER_UP
				|| event.getAction() == MotionEvent.ACTION_UP) {
			touching = false;
		}

		return false;
	}

	/**
	 * Spawns a group of sparkle particles, at given location.
	 */
	private void spawn(float x, float y) {
		if (particles == null || mode == 0) {
			return;
		}

		List<StaticSprite> toAdd = new ArrayList<StaticSprite>();
		// Four sprites are built per update while touching and added with a single addAll, so the
		// copy-on-write list is copied once per group rather than once per sprite.
		for (int i = 0; i < 4; ++i) {
			StaticSprite sparkle = SpriteFactory.createDefaultSprite();
			sparkle.updateSize((int) x, (int) y,
					(int) (Math.min(bounds.width(), bounds.height()) * 0.05f));
			sparkle.setFrame(mode - 2);
			sparkle.setSize(particleSize);
			sparkle.setScaledOffset(windX, windY);
			toAdd.add(sparkle);
		}

		particles.addAll(toAdd);
	}

	public void update() {
		if (particles == null || mode == 0) {
			return;
		}

		List<StaticSprite> toRemove = new ArrayList<StaticSprite>();

		int len = particles.size();
		for (int i = 0; i < len; i++) {
			try {
				StaticSprite item = particles.get(i);
				// Only the newest 200 sprites survive, and any on its last frame is dropped as
				// well: with 250 in the list, indices 0 to 49 are removed.
				if (i < len - 200 || item.isLastFrame()) {
					toRemove.add(item);
				} else {
					item.update(bounds);
				}
			} catch (IndexOutOfBoundsException e) {
				ErrorReporter.report(e);
				break;
			}
		}

		particles.removeAll(toRemove);

		// Spawning after the pruning means new particles wait one update before they first move.
		if (touching) {
			spawn(touchX, touchY);
		}
	}

	public void draw(Canvas canvas) {
		if (particles == null || mode == 0 || canvas == null) {
			return;
		}

		int len = particles.size();
		for (int i = 0; i < len; i++) {
			try {
				StaticSprite item = particles.get(i);
				item.draw(canvas);
			} catch (IndexOutOfBoundsException e) {
				ErrorReporter.report(e);
				break;
			}
		}
	}

	public void setSoundUri(String uri) {
		soundUri = uri;

		if (sound != null) {
			sound.reset();
			sound.release();
		}

		if (uri == null || uri.equals("")) {
			sound = null;
			return;
		}

		// MediaPlayer.create returns null when the URI can't be played, which leaves the view
		// without sound.
		sound = MediaPlayer.create(App.getContext(), Uri.parse(uri));

		if (sound == null) {
			return;
		}

		sound.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				// The failed player is released and its replacement gets this same handler.
				mediaPlayer.release();
				if (soundUri != null) {
					sound = MediaPlayer.create(App.getContext(), Uri.parse(soundUri));
					if (sound != null) {
						sound.setOnErrorListener(this);
						sound.setVolume(volume, volume);
					}
				}

				return false;
			}
		});

		sound.setVolume(volume, volume);
	}

	public void setVolume(float volume) {
		this.volume = volume;
		if (sound != null) {
			sound.setVolume(this.volume, this.volume);
		}
	}
}
