/*
 * Lets the user restore recordings from a fixed folder on external storage, doing the work off the
 * UI thread and reporting the outcome in a toast. Tapping the recover layout starts RecoverData:
 * onPreExecute sets isDataRecoveryWorking and shows a progress dialog, doInBackground hands the
 * folder to Settings.RecoverFiles, and onPostExecute clears the flag, hides the dialog, then reads
 * and resets the shared Common.isDataRecovered flag. The shared Common.IsAppDeactive flag decides
 * whether onPause ends the process, so in-app navigation clears it before leaving. While the
 * screen is in front, shake and proximity events go to the panic switch when the matching saved
 * options are on.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerListener;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerManager;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchActivityMethods;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;

public class DataRecoveryActivity extends Activity implements AccelerometerListener, SensorEventListener
{
	LinearLayout lyRecover;
	ImageButton btnBack;
	public ProgressDialog myProgressDialog = null;
	private SensorManager sensorManager;
	/**
	 * True only between onPreExecute and onPostExecute; onPause reads it so the process is not
	 * exited while recovery is running.
	 */
	private boolean isDataRecoveryWorking = false;
	/**
	 * Read once in onCreate, so option changes made elsewhere are only seen when this activity is
	 * created again.
	 */
	boolean IsFlickOn = false, IsShakeOn = false, IsPalmOn = false; 

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datarecoveryactivity);
		lyRecover = (LinearLayout) findViewById(R.id.lyRecover);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		// While true, onPause treats leaving this screen as leaving the app and ends the process;
		// navigation to another app screen clears it first.
		Common.IsAppDeactive = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		
		PanicSwitchSharedPreferences objSharedPreferenceObject = PanicSwitchSharedPreferences.GetObject(DataRecoveryActivity.this);
		IsFlickOn = objSharedPreferenceObject.GetIsFlickOn();
		IsShakeOn = objSharedPreferenceObject.GetIsShakeOn();
		IsPalmOn = objSharedPreferenceObject.GetIsPalmOnScreenOn();
		
		
		lyRecover.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Each tap starts a new task; the progress dialog from onPreExecute covers the
				// screen until it finishes.
				new RecoverData().execute();
			}
		});
		
		btnBack.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Cleared before startActivity so the onPause that follows as this screen leaves
				// does not end the process.
				Common.IsAppDeactive = false;
				Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
				startActivity(i);
				finish();
			}
		});
		
	}
	public class RecoverData extends AsyncTask<Void, Void, Void>
	{
		Exception error;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (RecoverData.this != null)
			{
				isDataRecoveryWorking = true;
				showDataRecoveryProgress();
			}
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			if (RecoverData.this != null)
			{
				isDataRecoveryWorking = false;
				hideProgress();
				// Reset after reading so a later run does not report this run's success; when
				// false, the no-data toast is shown, and a run that failed says so instead.
				if(error != null)
				{
					Common.isDataRecovered = false;
					Toast.makeText(DataRecoveryActivity.this,
		            		  "Data recovery failed.",
		            		  Toast.LENGTH_SHORT).show();
				}
				else if(Common.isDataRecovered)
				{
					Common.isDataRecovered = false;
					Toast.makeText(DataRecoveryActivity.this,
		            		  "Data recovered successfully.",
		            		  Toast.LENGTH_SHORT).show();
					
				}
				else
				{
					Toast.makeText(DataRecoveryActivity.this,
		            		  "You have no data to be recovered.",
		            		  Toast.LENGTH_SHORT).show();
				}
			}

		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				// The external storage root plus two fixed app folders, ending in a slash.
				String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
						+ "/AutoCallRecorderAppData" + "/CallRecorder/";
				Settings objSettings = new Settings();
				objSettings.RecoverFiles(dirPath,DataRecoveryActivity.this);

			}
			catch (Exception ex)
			{
				error = ex;
			}
			// Exceptions from RecoverFiles are caught above and kept for onPostExecute to report.
			return null;

		}

	}
	
	private void showDataRecoveryProgress()
	{
		// The four-argument show makes an indeterminate dialog that the back key cannot cancel; it
		// is kept so hideProgress can dismiss it.
		myProgressDialog = ProgressDialog.show(DataRecoveryActivity.this, null, "Your data is being recovered\u2026\nWarning: Please be patient and do not close this app otherwise you may lose your data.", true);
	}
	private void hideProgress()
	{
		try
		{
			if (myProgressDialog != null && myProgressDialog.isShowing())
			{
				myProgressDialog.dismiss();

			}
		}
		catch (IllegalArgumentException e)
		{

		}
		catch (Exception e)
		{

		}
		finally
		{
			// Cleared whether or not dismiss succeeded, so a second hideProgress call does
			// nothing.
			myProgressDialog = null;
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Sensors are unregistered here and registered again in onResume, so panic events only
		// fire while this screen is in front.
		sensorManager.unregisterListener(this);
		 
        if (AccelerometerManager.isListening()) 
        {
        	AccelerometerManager.stopListening();
        }
		
		// While recovery runs, the process stays alive even if the app is left; otherwise a
		// still-set IsAppDeactive finishes the activity and System.exit ends the process.
		if(!isDataRecoveryWorking)
		{
			if(Common.IsAppDeactive)
			{
					finish();
					System.exit(0);
			}	
		}
	}
	@Override
	protected void onResume() 
	{
		if (AccelerometerManager.isSupported(this)) 
        {
			AccelerometerManager.startListening(this);
        }
		
		sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),SensorManager.SENSOR_DELAY_NORMAL);
		super.onResume();
	}
	@Override
	public void onBackPressed()
	{
		Common.IsAppDeactive = false;
		Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
		startActivity(i);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	@Override
	public void onAccelerationChanged(float x, float y, float z)
	{
		
	}

	@Override
	public void onShake(float force)
	{
		// Flick and shake both arrive through the accelerometer shake callback, so either option
		// enables the panic switch.
		if(IsFlickOn || IsShakeOn)
	    {
	      PanicSwitchActivityMethods.SwitchApp(DataRecoveryActivity.this);
	    }
		
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
		
	}
	
	
	
	
	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		Sensor mySensor = event.sensor; 

        if (mySensor.getType() == Sensor.TYPE_PROXIMITY) 
        { 
              // A distance reading of exactly 0, something held at the sensor, triggers the panic
              // switch only when the palm option is on.
              if ( event.values[0]== 0.0 && IsPalmOn) 
              { 
        	     PanicSwitchActivityMethods.SwitchApp(DataRecoveryActivity.this);
              } 
         }  
		
	}

}
