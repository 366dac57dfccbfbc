/*
 * Shows three toggles for the panic switch triggers (flick, shake, palm on screen), saves each
 * change to PanicSwitchSharedPreferences, and also watches for those triggers while it is visible.
 * onCreate loads the saved states into the toggles before it attaches any listener. onResume
 * starts the accelerometer through AccelerometerManager and registers for the proximity sensor,
 * and onPause stops both. A shake callback with flick or shake enabled, or a proximity reading of
 * 0 with palm enabled, calls PanicSwitchActivityMethods.SwitchApp to bring up the home screen. The
 * static SecurityCredentialsCommon.IsAppDeactive flag decides in onPause whether the activity
 * finishes and the process exits.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import net.valmetec.AutoCallRecorderCherryPro.CallRecorder;
import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsCommon;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SettingsActivity;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;

public class PanicSwitchActivity extends Activity  implements AccelerometerListener,SensorEventListener  {

	
	
	ToggleButton btnFlick,btnShake,btnPalmOnScreen;
	/**
	 * Cached copies of the saved trigger settings. They are read from preferences in onCreate,
	 * updated by the toggle listeners and read in the sensor callbacks, so a toggle change takes
	 * effect at once without reloading preferences.
	 */
	boolean IsFlickOn=false,IsShakeOn=false,IsPalmOn=false;
	private SensorManager sensorManager;
	ImageButton btnBack;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.panic_switch_activity);
		
		CallRecorder callRecorder=new CallRecorder();
		callRecorder.applyKitKatTranslucency(PanicSwitchActivity.this);
		// Set to true on entry so that onPause finishes the activity and exits the process unless
		// a navigation path clears the flag first.
		SecurityCredentialsCommon.IsAppDeactive=true;
		// Keeps the display from timing out while this window is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		SecurityCredentialsCommon.IsAppDeactive=true;
		btnFlick=(ToggleButton)findViewById(R.id.togglebtnFlick);
		btnShake=(ToggleButton)findViewById(R.id.togglebtnShake);
		btnPalmOnScreen=(ToggleButton)findViewById(R.id.togglebtnPalmOnScreen);
		
		btnBack=(ImageButton)findViewById(R.id.btnBack);
		
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// One preferences wrapper is held in a final local so the toggle listeners below can
		// capture it and write each change.
		final PanicSwitchSharedPreferences panicSwitchSharedPreferences=PanicSwitchSharedPreferences.GetObject(PanicSwitchActivity.this);
		
		IsFlickOn=panicSwitchSharedPreferences.GetIsFlickOn();
		IsShakeOn=panicSwitchSharedPreferences.GetIsShakeOn();
		IsPalmOn=panicSwitchSharedPreferences.GetIsPalmOnScreenOn();
		
		btnBack=(ImageButton)findViewById(R.id.btnBack);
		// The toggles get their saved states before any listener is attached, so restoring them
		// here neither writes preferences back nor shows a toast.
		if(IsFlickOn)
		{
			btnFlick.setChecked(true);
		}
		else
		{
			btnFlick.setChecked(false);
		}
		
		if(IsShakeOn)
		{
			btnShake.setChecked(true);
		}
		else
		{
			btnShake.setChecked(false);
		}
		
		if(IsPalmOn)
		{
			btnPalmOnScreen.setChecked(true);
		}
		else
		{
			btnPalmOnScreen.setChecked(false);
		}
		
		
		
		btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
				Common.IsAppDeactive=false;
				
				Intent intent=new Intent(getApplicationContext(),SettingsActivity.class);
				startActivity(intent);				
				finish();
            }
        });
		
	
		// Each toggle listener saves the new state, shows a toast and updates the cached field.
		// Calling setChecked with the state the button already has does not fire the listener
		// again, so the call inside does not recurse.
		btnFlick.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					btnFlick.setChecked(true);
					panicSwitchSharedPreferences.SetIsFlickOn(true);
					Toast.makeText(PanicSwitchActivity.this, "Panic Switch’s Flick now activated", Toast.LENGTH_SHORT).show();
					IsFlickOn=true;
				}
				else
				{
					btnFlick.setChecked(false);
					panicSwitchSharedPreferences.SetIsFlickOn(false);
					Toast.makeText(PanicSwitchActivity.this, "Panic Switch’s Flick now deactivated", Toast.LENGTH_SHORT).show();
					IsFlickOn=false;
				}
			}
		});
		
	
		// Same pattern as the flick toggle, but it writes the shake preference and IsShakeOn,
		// which onShake reads.
		btnShake.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					btnShake.setChecked(true);
					panicSwitchSharedPreferences.SetIsShakeOn(true);
					Toast.makeText(PanicSwitchActivity.this, "Panic Switch’s Flick now activated", Toast.LENGTH_SHORT).show();
					IsShakeOn=true;
				}
				else
				{
					btnShake.setChecked(false);
					panicSwitchSharedPreferences.SetIsShakeOn(false);
					Toast.makeText(PanicSwitchActivity.this, "Panic Switch’s Flick now deactivated", Toast.LENGTH_SHORT).show();
					IsShakeOn=false;
				}
			}
		});
		
		
		// Writes the palm preference and IsPalmOn, which gates the proximity check in
		// onSensorChanged.
		btnPalmOnScreen.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					btnPalmOnScreen.setChecked(true);
					panicSwitchSharedPreferences.SetIsPalmOnScreenOn(true);
					Toast.makeText(PanicSwitchActivity.this, "Panic Switch’s Flick now activated", Toast.LENGTH_SHORT).show();
					IsPalmOn=true;
				}
				else
				{
					btnPalmOnScreen.setChecked(false);
					panicSwitchSharedPreferences.SetIsPalmOnScreenOn(false);
					Toast.makeText(PanicSwitchActivity.this, "Panic Switch’s Flick now deactivated", Toast.LENGTH_SHORT).show();
					IsPalmOn=false;
				}
			}
		});
		
		
	}

	
	/**
	 * Public handler that takes a View. Unlike the btnBack listener, it clears
	 * SecurityCredentialsCommon.IsAppDeactive, the flag that onPause tests, before it opens
	 * SettingsActivity and finishes.
	 */
	public void btnBackonClick(View V)
	{
		SecurityCredentialsCommon.IsAppDeactive=false;
		
		Intent intent=new Intent(PanicSwitchActivity.this,SettingsActivity.class);
		startActivity(intent);				
		finish();
	  }

	/**
	 * Per-axis readings are ignored; only onShake acts.
	 */
	@Override
	public void onAccelerationChanged(float x, float y, float z) 
	{}

	/**
	 * Called through the listener that onResume hands to AccelerometerManager. The force value is
	 * not used, and either flick or shake being enabled is enough to switch to the home screen.
	 */
	@Override
	public void onShake(float force) 
	{
		if(IsFlickOn || IsShakeOn)
		{
			PanicSwitchActivityMethods.SwitchApp(PanicSwitchActivity.this);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		// Only the proximity sensor is registered in onResume, but the type is still checked
		// before values are read.
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) 
		{
	        // values[0] is the reported distance. Only an exact 0 with the palm trigger on
	        // switches away, so any nonzero reading, such as 5.0, does nothing.
	        if (event.values[0] == 0 && IsPalmOn ) 
	        {
				PanicSwitchActivityMethods.SwitchApp(PanicSwitchActivity.this);	
	        } 
	    }
		
	}
	
	/**
	 * Sensor listeners are removed on every pause, matching the registration in onResume, so the
	 * triggers are live only while this screen is in front.
	 */
	@Override
	protected void onPause() {
	    // unregister listener
	    sensorManager.unregisterListener(this);

		   if (AccelerometerManager.isListening()) 
		   {
		        AccelerometerManager.stopListening();		       
		   }
		   
		   // When the flag is still true, as onCreate and SwitchApp both leave it, the activity
		   // finishes and System.exit(0) ends the whole process, so super.onPause is not reached.
		   if(SecurityCredentialsCommon.IsAppDeactive)
		   {
			   finish();
			   System.exit(0);
		   }
	    super.onPause();
	}
	
	@Override
	protected void onResume() {

		
		// The accelerometer starts only when AccelerometerManager reports support. The proximity
		// listener is registered on every resume and balanced by unregisterListener in onPause.
		if (AccelerometerManager.isSupported(this)) 
		 {
			//Start Accelerometer Listening
            AccelerometerManager.startListening(this);
		 }
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
		
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		
		// The back key clears the exit flag before it opens SettingsActivity and finishes, so the
		// onPause that follows does not end the process. The event then still goes on to the
		// default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{			
			SecurityCredentialsCommon.IsAppDeactive=false;
			Intent intent=new Intent(getApplicationContext(),SettingsActivity.class);
			startActivity(intent);				
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	
	 
	
}
