/*
 * The screen opened after login: an Inbox and a Storage tab in a ViewPager, and a navigation
 * drawer whose rows filter both lists. actionBar, drawerLayout and isDataSorted are static so that
 * CallRecorder and the drawer adapter can retitle, close and flag the screen. Like MoreActivity it
 * ends the process when it is paused without a handler having cleared Common.IsAppDeactive, and it
 * watches the panic-switch sensors while in the foreground.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.app.ActionBar;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerListener;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerManager;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchActivityMethods;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.adapter.Navigation_Drawer_Adapter;
import net.valmetec.AutoCallRecorderCherryPro.adapter.TabAdapter;

/**
 * Implements AccelerometerManager's listener for shakes and a SensorEventListener for the
 * proximity sensor, so both panic-switch gestures reach the same switch call.
 */
public class MainActivity extends FragmentActivity implements AccelerometerListener,
		SensorEventListener {
	public static ActionBar actionBar;
	public static DrawerLayout drawerLayout;
	/**
	 * Reset to false in every onCreate, so a new screen always starts unsorted even though the
	 * field is static.
	 */
	public static boolean isDataSorted = false;
	public boolean isFirstLoginInboxMessages;
	/**
	 * Loaded once in onCreate from the panic-switch preferences; a change to those settings takes
	 * effect only when the screen is created again.
	 */
	boolean IsFlickOn = false;
	boolean IsShakeOn = false;
	boolean IsPalmOn = false;
	private SensorManager sensorManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		// Starts as true so that any pause exits the process unless a handler clears the flag
		// first.
		Common.IsAppDeactive = true;
		Common.initImageLoader(this);
		SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences
				.GetObject(this);
		isFirstLoginInboxMessages = securityCredentialsSharedPreferences.GetIsFirstLoginInboxMessage();
		isDataSorted = false;
		actionBar = getActionBar();
		actionBar.setTitle("All recordings");
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.RecyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(new Navigation_Drawer_Adapter(new String[] { "Header",
				"Recordings", "Menu", "Footer" }, new int[] { R.drawable.list_incoming,
				R.drawable.list_outgoing, R.drawable.list_favorites }, "", ""));

		// Kept in a field so that onResume can register the proximity listener and onPause can
		// unregister it.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		PanicSwitchSharedPreferences panicSwitchSharedPreferences = PanicSwitchSharedPreferences
				.GetObject(this);
		IsFlickOn = panicSwitchSharedPreferences.GetIsFlickOn();
		IsShakeOn = panicSwitchSharedPreferences.GetIsShakeOn();
		IsPalmOn = panicSwitchSharedPreferences.GetIsPalmOnScreenOn();

		// The email popup and the rating prompt run on each creation; whether each is shown
		// depends on their own stored settings.
		if (securityCredentialsSharedPreferences.GetShowFirstTimeEmailPopup()) {
			new CallRecorderDialog().FirstTimeEmailDialog(this);
		}
		new CallRecorder().Rate(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both sensor sources stop while the screen is not in the foreground. AccelerometerManager
		// holds a single static listener, so it must be stopped here or it would keep calling this
		// activity.
		sensorManager.unregisterListener(this);
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
		if (Common.IsAppDeactive) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on every resume because a handler may have cleared it before the previous
		// pause.
		Common.IsAppDeactive = true;
		// isSupported also stores the SensorManager that startListening uses, so it must run
		// first.
		if (AccelerometerManager.isSupported(this)) {
			AccelerometerManager.startListening(this);
		}
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onAccelerationChanged(float x, float y, float z) {
	}

	@Override
	public void onShake(float force) {
		// AccelerometerManager calls this at most once per second, for readings of 2.5 g or more.
		// Either the flick setting or the shake setting triggers the same switch.
		if (IsFlickOn || IsShakeOn) {
			PanicSwitchActivityMethods.SwitchApp(this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// The proximity sensor reports a distance, and 0 means something covers it, such as a palm
		// over the screen.
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY && event.values[0] == 0 && IsPalmOn) {
			PanicSwitchActivityMethods.SwitchApp(this);
		}
	}
}
