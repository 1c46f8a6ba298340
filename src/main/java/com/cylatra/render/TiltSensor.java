/*
 * Turns accelerometer readings into a tilt pair in -1..1 and reports it to a listener. The sensor
 * listener only stores the latest raw values. Each update call then low-pass filters them, takes
 * the change since the last filtered reading as a velocity, drops changes that are too small or
 * too large, and adds the rest to the clamped tilt. start registers the listener only when the
 * mode is non-zero, and both start and stop reset the tilt to zero and report it.
 */
package com.cylatra.render;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class TiltSensor {
	private SensorManager sensorManager;
	private Sensor sensor;
	private int mode;
	private float tiltX;
	private float tiltY;
	private float[] lastValues;
	private TiltListener tiltListener;
	private float[] smoothed = new float[2];
	private float[] filtered = new float[3];

	public void setTiltListener(TiltListener listener) {
		tiltListener = listener;
	}

	public TiltSensor setActive(int value) {
		mode = value;
		return this;
	}

	public void start(Context context) {
		if (context == null) {
			return;
		}

		if (sensorManager == null) {
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		}

		if (sensorManager == null) {
			return;
		}

		if (sensor == null) {
			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		if (sensor == null) {
			return;
		}

		if (mode == 0) {
			return;
		}

		tiltX = 0;
		tiltY = 0;

		if (tiltListener != null) {
			tiltListener.onTilt(tiltX, tiltY);
		}

		sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void stop(Context context) {
		if (context == null) {
			return;
		}

		if (sensorManager == null) {
			sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		}

		if (sensorManager == null) {
			return;
		}

		sensorManager.unregisterListener(listener);

		tiltX = 0;
		tiltY = 0;

		if (tiltListener != null) {
			tiltListener.onTilt(tiltX, tiltY);
		}
	}

	private float[] lowPass(float[] input, float[] output) {
		if (output == null) {
			return input;
		}

		final float LowPassAlpha = 0.13f;
		for (int i = 0; i < input.length; ++i) {
			// Each call moves the stored value 13% of the way toward the input: output 0 and input
			// 10 give 1.3.
			output[i] = output[i] + LowPassAlpha * (input[i] - output[i]);
		}

		return output;
	}

	public void update() {
		processValues(lastValues);
	}

	public SensorEventListener listener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// The array is cloned because the framework may reuse the event's values array.
				lastValues = event.values.clone();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/**
	 * Processes raw values, apply low-pass filter and limits the maximum velocity and range.
	 *
	 * @param values values to process
	 */
	private void processValues(float[] values) {
		if (values == null) {
			return;
		}

		// Low-pass filter the raw values.
		filtered = lowPass(values, filtered);

		final float tx = filtered[0];
		// The first and third accelerometer axes, x and z, drive the tilt; the y axis is not used.
		final float ty = filtered[2];

		// Carry out difference between old and new values (previously smoothed) to create
		// velocity.
		final float velX = tx - smoothed[0];
		final float velY = ty - smoothed[1];

		// Update smoothed values
		smoothed[0] = tx;
		smoothed[1] = ty;

		final float threshold = 1.f;
		// A velocity above 1 is treated as a jolt and ignored, and one below 0.01 as noise.
		final float velTargetX = ((Math.abs(velX) > threshold) ? 0 : velX);
		final float velTargetY = ((Math.abs(velY) > threshold) ? 0 : velY);

		final double velThresholdX = 0.01;
		final double velThresholdY = 0.01;
		final float targetX = (Math.abs(velX) < velThresholdX) ? 0 : velTargetX;
		final float targetY = (Math.abs(velY) < velThresholdY) ? 0 : velTargetY;

		final float div = 2.f;
		final float divY = 5.f;

		// X gains half of each velocity and y a fifth: a velocity of 0.4 on both adds 0.2 to x and
		// 0.08 to y.
		tiltX += targetX / div;
		tiltY += targetY / divY;

		if (tiltX < -1) {
			tiltX = -1;
		}

		if (tiltX > 1) {
			tiltX = 1;
		}

		if (tiltY < -1) {
			tiltY = -1;
		}

		if (tiltY > 1) {
			tiltY = 1;
		}

		if (tiltListener != null) {
			tiltListener.onTilt(tiltX, tiltY);
		}
	}

	public interface TiltListener {
		/**
		 * @param x range from -1 to 1
		 * @param y range from -1 to 1
		 */
		public void onTilt(float x, float y);
	}
}
