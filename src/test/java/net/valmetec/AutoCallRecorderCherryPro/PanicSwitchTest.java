/*
 * Tests the panic switch. Its toggles are saved and shown again on a new screen, and accelerometer
 * or proximity readings on the More screen send the user to the home screen only when the matching
 * switch is on. Before each test addSensors registers one accelerometer and one proximity sensor
 * with Robolectric's sensor manager. Send delivers an event to whichever listeners the started
 * activity registered. A trip home is recognised as a next started intent with ACTION_MAIN and
 * CATEGORY_HOME.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ToggleButton;

import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.more.MoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PanicSwitchTest extends AppTest {
	/**
	 * Shadow of the app's sensor manager, kept so Send can push events to registered listeners.
	 */
	ShadowSensorManager sensors;

	@Before
	public void addSensors() {
		sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
	}

	void Send(int type, float... values) {
		SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Looks up the sensor added in addSensors for this type, and sends the event to that
		// sensor's listeners only.
		Sensor sensor = sensorManager.getDefaultSensor(type);
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
	}

	static void AssertSentHome(MoreActivity more) {
		Intent home = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void togglesSurviveARestartOfTheScreen() {
		PanicSwitchActivity panicSwitch = Start(PanicSwitchActivity.class);
		// Flick is left untouched and must read off after restart, while Shake and Palm must read
		// on.
		Click(panicSwitch, R.id.togglebtnShake);
		Click(panicSwitch, R.id.togglebtnPalmOnScreen);

		PanicSwitchActivity restarted = Start(PanicSwitchActivity.class);
		assertFalse(((ToggleButton) restarted.findViewById(R.id.togglebtnFlick)).isChecked());
		assertTrue(((ToggleButton) restarted.findViewById(R.id.togglebtnShake)).isChecked());
		assertTrue(((ToggleButton) restarted.findViewById(R.id.togglebtnPalmOnScreen)).isChecked());
	}

	@Test
	public void aShakeSendsTheUserHomeOnlyWhenShakeIsOn() {
		MoreActivity more = Start(MoreActivity.class);
		// 30 on x with 9.8 on z is the reading that triggers once Shake is on. With Shake off it
		// launches nothing, and with Shake on a reading of 1 on x also launches nothing.
		Send(Sensor.TYPE_ACCELEROMETER, 30f, 0f, 9.8f);
		assertNull(shadowOf(more).getNextStartedActivity());

		PanicSwitchSharedPreferences.GetObject(app).SetIsShakeOn(true);
		// The setting is changed before a new More screen starts, and that new screen's started
		// activities are the ones checked.
		more = Start(MoreActivity.class);
		Send(Sensor.TYPE_ACCELEROMETER, 1f, 0f, 9.8f);
		assertNull(shadowOf(more).getNextStartedActivity());
		Send(Sensor.TYPE_ACCELEROMETER, 30f, 0f, 9.8f);
		AssertSentHome(more);
	}

	@Test
	public void aPalmOnTheProximitySensorSendsTheUserHomeWhenPalmIsOn() {
		PanicSwitchSharedPreferences.GetObject(app).SetIsPalmOnScreenOn(true);
		MoreActivity more = Start(MoreActivity.class);
		// A proximity reading of 5 launches nothing, while 0 sends the user home.
		Send(Sensor.TYPE_PROXIMITY, 5f);
		assertNull(shadowOf(more).getNextStartedActivity());
		Send(Sensor.TYPE_PROXIMITY, 0f);
		AssertSentHome(more);
	}
}
