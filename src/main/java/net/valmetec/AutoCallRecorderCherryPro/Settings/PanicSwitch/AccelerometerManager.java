/*
 * Listens to the accelerometer for one AccelerometerListener at a time. Every reading goes to
 * onAccelerationChanged; a reading whose strength, in g, reaches the shake threshold goes to
 * onShake as well, at most once per interval.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class AccelerometerManager {

	/** Acceleration, in multiples of gravity, from which a reading counts as a shake. */
	public static final float SHAKE_THRESHOLD = 2.5f;
	/** Shortest time between two shakes, in milliseconds. */
	public static final long SHAKE_INTERVAL = 1000;

	private static SensorManager sensorManager;
	private static AccelerometerListener listener;
	private static boolean running = false;
	private static long lastShake = 0;

	private static final SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			listener.onAccelerationChanged(x, y, z);
			float force = (float) Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
			long now = System.currentTimeMillis();
			if (force >= SHAKE_THRESHOLD && now - lastShake >= SHAKE_INTERVAL) {
				lastShake = now;
				listener.onShake(force);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public static boolean isListening() {
		return running;
	}

	public static boolean isSupported(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
	}

	public static void startListening(AccelerometerListener accelerometerListener) {
		stopListening();
		listener = accelerometerListener;
		lastShake = 0;
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		running = sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopListening() {
		if (running && sensorManager != null) {
			sensorManager.unregisterListener(sensorEventListener);
		}
		running = false;
	}
}
