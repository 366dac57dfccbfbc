/*
 * Shows a menu screen whose rows each open another activity or an external view intent, while a
 * panic switch watches motion and proximity sensors. The flick, shake and palm preferences are
 * read once in onCreate. onResume registers the accelerometer and proximity listeners and onPause
 * unregisters them, so sensor callbacks arrive only while the screen is in the foreground. The
 * shared flag Common.IsAppDeactive is set true on resume, and onPause ends the whole process if it
 * is still true, so the handlers that start another activity clear it first.
 */
package net.valmetec.AutoCallRecorderCherryPro.more;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import net.valmetec.AutoCallRecorderCherryPro.CallRecorder;
import net.valmetec.AutoCallRecorderCherryPro.MainActivity;
import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerListener;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerManager;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchActivityMethods;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsCommon;
import net.valmetec.AutoCallRecorderCherryPro.Tutorial.TutorialActivity;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;

public class MoreActivity extends Activity implements AccelerometerListener,
		SensorEventListener {
	LinearLayout ll_more_list;
	LinearLayout ll_tutorilas;
	LinearLayout ll_about;
	LinearLayout ll_moreproduct;
	LinearLayout ll_rate_and_review;
	LinearLayout ll_tell_a_friend;
	LinearLayout ll_license_agrement;
	LinearLayout ll_hack_attempt;
	ImageButton btnBack;
	/**
	 * Panic-switch triggers copied from preferences in onCreate; they default to false and are not
	 * refreshed when the activity resumes.
	 */
	boolean IsFlickOn = false;
	boolean IsShakeOn = false;
	boolean IsPalmOn = false;
	private SensorManager sensorManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_activity);
		// Both deactivation flags start true here; each row handler below decides which of them to
		// clear before leaving.
		SecurityCredentialsCommon.IsAppDeactive = true;
		Common.IsAppDeactive = true;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ll_more_list = (LinearLayout) findViewById(R.id.ll_more_list);
		ll_hack_attempt = (LinearLayout) findViewById(R.id.ll_hack_attempt);
		ll_rate_and_review = (LinearLayout) findViewById(R.id.ll_rate_and_review);
		ll_tell_a_friend = (LinearLayout) findViewById(R.id.ll_tell_friend_icon);
		ll_moreproduct = (LinearLayout) findViewById(R.id.ll_more_products);
		ll_tutorilas = (LinearLayout) findViewById(R.id.ll_tutorial);
		ll_license_agrement = (LinearLayout) findViewById(R.id.ll_license_agrement);
		ll_about = (LinearLayout) findViewById(R.id.ll_about);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		CallRecorder callRecorder = new CallRecorder();
		callRecorder.applyKitKatTranslucency(this);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sensorManager = (SensorManager) MoreActivity.this
				.getSystemService(Context.SENSOR_SERVICE);
		PanicSwitchSharedPreferences panicSwitchSharedPreferences = PanicSwitchSharedPreferences
				.GetObject(MoreActivity.this);
		IsFlickOn = panicSwitchSharedPreferences.GetIsFlickOn();
		IsShakeOn = panicSwitchSharedPreferences.GetIsShakeOn();
		IsPalmOn = panicSwitchSharedPreferences.GetIsPalmOnScreenOn();
		// The back arrow returns to MainActivity, clearing both flags first so the onPause that
		// follows does not exit the process.
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SecurityCredentialsCommon.IsAppDeactive = false;
				Common.IsAppDeactive =false;
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// External store page: only Common's flag is cleared, which is the one onPause tests,
		// while SecurityCredentialsCommon's flag is set true.
		ll_moreproduct.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SecurityCredentialsCommon.IsAppDeactive = true;
				Common.IsAppDeactive = false;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
				startActivity(intent);
			}
		});
		// Finishes this screen after starting HackAttemptActivity, so it is not left on the back
		// stack.
		ll_hack_attempt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SecurityCredentialsCommon.IsAppDeactive = false;
				Common.IsAppDeactive =false;
				Intent intHackAttempt = new Intent(MoreActivity.this,
						HackAttemptActivity.class);
				startActivity(intHackAttempt);
				finish();
				
			}
		});
		// Opens the market listing for the package named in Common.StealthModePackageName, raising
		// IsRateReview and clearing both deactivation flags.
		ll_rate_and_review.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.IsAppDeactive = false;
				SecurityCredentialsCommon.IsRateReview = true;
				SecurityCredentialsCommon.IsAppDeactive = false;
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id="
									+ Common.StealthModePackageName)));
				} catch (ActivityNotFoundException ex) {
					
				}
			}
		});
		// Changes no flag before handing off to MoreCommonMethods.TellaFriendDialog.
		ll_tell_a_friend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MoreCommonMethods.TellaFriendDialog(MoreActivity.this);
			}
		});
		// Only Common's flag is cleared here; SecurityCredentialsCommon's flag keeps the value set
		// in onCreate.
		ll_tutorilas.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Common.IsAppDeactive =false;
				Intent intent = new Intent(MoreActivity.this,
						TutorialActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// Same flag pattern as the store link: Common cleared, SecurityCredentialsCommon set true.
		ll_license_agrement.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SecurityCredentialsCommon.IsAppDeactive = true;
				Common.IsAppDeactive = false;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://www.vendor.example/license"));
				startActivity(intent);
			}
		});
		ll_about.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SecurityCredentialsCommon.IsAppDeactive = false;
				Common.IsAppDeactive =false;
				Intent intAbout = new Intent(MoreActivity.this,
						AboutActivity.class);
				startActivity(intAbout);
				finish();
			}
		});
	}

	/**
	 * The back key mirrors the back arrow by clearing both flags, starting MainActivity and
	 * finishing; the event is still passed to the superclass afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityCredentialsCommon.IsAppDeactive = false;
			Common.IsAppDeactive =false;
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(MoreActivity.this);
		// The accelerometer is stopped only when AccelerometerManager reports it listening,
		// matching the isSupported check that guards startListening in onResume.
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
		// onResume sets this true and the navigation handlers clear it; if it is still true, the
		// activity is finished and System.exit(0) ends the process.
		if (Common.IsAppDeactive) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-arms the exit check each time the screen returns to the foreground, for example after
		// coming back from the store page, whose handler cleared it.
		Common.IsAppDeactive =true;
		if (AccelerometerManager.isSupported(this)) {
			AccelerometerManager.startListening(this);
		}
		// Proximity readings at normal delay feed onSensorChanged until onPause unregisters this
		// listener.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
				SensorManager.SENSOR_DELAY_NORMAL);
	}
	/**
	 * Raw acceleration values are ignored; only onShake acts on motion.
	 */
	@Override
	public void onAccelerationChanged(float x, float y, float z) {
		
	}

	@Override
	public void onShake(float force) {
		// Flick and shake share this one callback, so either preference alone turns the switch on.
		if (IsFlickOn || IsShakeOn) {
			PanicSwitchActivityMethods.SwitchApp(MoreActivity.this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			// A proximity value of exactly 0, meaning something covers the sensor, triggers the
			// switch only when the palm option is on; any nonzero reading is ignored.
			if (event.values[0] == 0 && IsPalmOn) {
				PanicSwitchActivityMethods.SwitchApp(MoreActivity.this);
			}
		}
		
	}

	
}
