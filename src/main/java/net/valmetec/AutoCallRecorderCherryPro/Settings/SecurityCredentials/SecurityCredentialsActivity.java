/*
 * Shows the list of login options and applies the one the user taps: row 0 stores no login at
 * once, while rows 1 to 3 open the password, pin or pattern setup screens with a LoginOption
 * extra. Where the screen leads next depends on the shared first-login flag: during first login it
 * goes on to MainActivity or just closes, and otherwise back returns to SettingsActivity.
 * Common.IsAppDeactive is set true on creation and cleared before each handled screen change, and
 * onPause ends the process if it is still true. While the screen is resumed, shake, flick and
 * proximity readings can trigger the panic switch.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import net.valmetec.AutoCallRecorderCherryPro.CallRecorder;
import net.valmetec.AutoCallRecorderCherryPro.MainActivity;
import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerListener;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerManager;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchActivityMethods;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SettingsActivity;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;

public class SecurityCredentialsActivity extends Activity implements AccelerometerListener, SensorEventListener {

	private ArrayList<SecurityCredentialsEnt> securityCredentialsEntList;
	private ListView securityCredentialsListView;
	private SecurityCredentialsListAdapter adapter;
	TextView lblloginoptionitem;
	ImageButton btnBack;

	SharedPreferences myPrefs;
	SharedPreferences.Editor prefsEditor;
	SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences;

	private SensorManager sensorManager;
	/**
	 * These panic switch flags are read once in onCreate, so a change made elsewhere takes effect
	 * the next time this screen is created.
	 */
	boolean IsFlickOn = false;
	boolean IsShakeOn = false;
	boolean IsPalmOn = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_credentials_activity);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		securityCredentialsListView = (ListView) findViewById(R.id.SecurityCredentialsListView);
		securityCredentialsListView.setScrollContainer(false);
		// Stays true until the user leaves through one of the handled paths; onPause reads it to
		// decide whether to exit the process.
		Common.IsAppDeactive = true;

		btnBack = (ImageButton) findViewById(R.id.btnBack);
		securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(SecurityCredentialsActivity.this);

		CallRecorder callRecorder = new CallRecorder();
		callRecorder.applyKitKatTranslucency(SecurityCredentialsActivity.this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		PanicSwitchSharedPreferences panicSwitchSharedPreferences = PanicSwitchSharedPreferences
				.GetObject(SecurityCredentialsActivity.this);
		IsFlickOn = panicSwitchSharedPreferences.GetIsFlickOn();
		IsShakeOn = panicSwitchSharedPreferences.GetIsShakeOn();
		IsPalmOn = panicSwitchSharedPreferences.GetIsPalmOnScreenOn();

		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Outside first login, back leads to SettingsActivity; during first login it only
				// finishes with IsAppDeactive still true, so onPause then ends the process.
				if (SecurityCredentialsCommon.IsFirstLogin == false) {
					Common.IsAppDeactive = false;
					Intent intDocument = new Intent(SecurityCredentialsActivity.this, SettingsActivity.class);
					startActivity(intDocument);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
				} else
					finish();

			}
		});

		securityCredentialsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> aItem, View view, int position, long id) {

				// Row positions 0 to 3 map to None, Password, Pin and Pattern; any other position
				// does nothing.
				switch (position) {
				case 0:
					// Saving None and rebuilding the adapter refreshes which row shows as checked;
					// the screen stays open unless this is the first login.
					securityCredentialsSharedPreferences.SetLoginType(SecurityCredentialsCommon.LoginOptions.None.toString());
					Toast.makeText(SecurityCredentialsActivity.this, "Warning: Your data is not secured", Toast.LENGTH_SHORT)
							.show();
					BindSecurityCredentials();
					if (SecurityCredentialsCommon.IsFirstLogin) {
						// The cleared flag is also written to preferences, so the cleared value
						// outlives this process, before the user is sent to MainActivity.
						SecurityCredentialsCommon.IsFirstLogin = false;
						Common.IsAppDeactive = false;
						securityCredentialsSharedPreferences.SetIsFirstLogin(SecurityCredentialsCommon.IsFirstLogin);

						Intent intentpass = new Intent(SecurityCredentialsActivity.this, MainActivity.class);
						startActivity(intentpass);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						finish();
					}
					break;
				case 1: // Set Password

					// The flag is cleared before leaving so that the pause caused by finish() does
					// not exit the process.
					Common.IsAppDeactive = false;
					Intent intentpass = new Intent(SecurityCredentialsActivity.this, SetPasswordActivity.class);
					intentpass.putExtra("LoginOption", "Password");
					startActivity(intentpass);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
					break;

				case 2: // Set Pin
					Common.IsAppDeactive = false;
					Intent intentpin = new Intent(SecurityCredentialsActivity.this, SetPasswordActivity.class);
					intentpin.putExtra("LoginOption", "Pin");
					startActivity(intentpin);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
					break;

				case 3: // Set Pattern
					Common.IsAppDeactive = false;
					Intent intentpattern = new Intent(SecurityCredentialsActivity.this, SetPatternActivity.class);
					intentpattern.putExtra("LoginOption", "Pattern");
					startActivity(intentpattern);
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
					break;

				default:
					break;
				}

			}
		});
		BindSecurityCredentials();
	}

	/**
	 * Builds a fresh entity list and a new adapter on every call instead of updating the old ones,
	 * so each call shows whatever GetSecurityCredentialsDetail returns at that moment.
	 */
	private void BindSecurityCredentials() {
		SecurityCredentialsActivityMethods securityCredentialsActivityMethods = new SecurityCredentialsActivityMethods();
		securityCredentialsEntList = securityCredentialsActivityMethods.GetSecurityCredentialsDetail(this);
		adapter = new SecurityCredentialsListAdapter(SecurityCredentialsActivity.this, android.R.layout.simple_list_item_1,
				securityCredentialsEntList);
		securityCredentialsListView.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key gets extra handling: outside first login it opens SettingsActivity and
		// finishes. In every case the key is also passed to super, so the default back handling
		// still applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (SecurityCredentialsCommon.IsFirstLogin == false) {
				Common.IsAppDeactive = false;
				Intent intDocument = new Intent(SecurityCredentialsActivity.this, SettingsActivity.class);
				startActivity(intDocument);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sensor and accelerometer listeners are released on every pause and registered again in
		// onResume, so panic gestures work only while this screen is in front.
		sensorManager.unregisterListener(this);
		if (AccelerometerManager.isListening()) {
			// stop listening
			AccelerometerManager.stopListening();
		}
		boolean isapp = Common.IsAppDeactive; // Get application is deactive or
												// not.
		if (isapp == true) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		// Accelerometer listening starts only on devices that support it, and shake events then
		// arrive in onShake.
		if (AccelerometerManager.isSupported(this)) {
			// start listening
			AccelerometerManager.startListening(this);
		}
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
				SensorManager.SENSOR_DELAY_NORMAL);

		super.onResume();
	}

	@Override
	public void onAccelerationChanged(float x, float y, float z) {
	}

	@Override
	public void onShake(float force) {
		// Flick and shake share this one callback, so either setting enables the switch.
		if (IsFlickOn || IsShakeOn)
			PanicSwitchActivityMethods.SwitchApp(SecurityCredentialsActivity.this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// A proximity distance of exactly 0 is treated as the screen being covered, which
			// triggers the switch when the palm option is on.
			if (event.values[0] == 0) {
				if (IsPalmOn) {
					PanicSwitchActivityMethods.SwitchApp(SecurityCredentialsActivity.this);
				}
			}
		}
	}

}
