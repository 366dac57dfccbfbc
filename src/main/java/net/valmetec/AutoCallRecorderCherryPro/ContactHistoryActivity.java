/*
 * Shows the recorded calls of one contact, chosen by the id passed in the starting intent, and
 * runs the panic switch while it is on screen. onCreate reads the id, binds the list through the
 * static BindData and loads the panic switch settings. onResume starts the accelerometer and
 * proximity listeners, and onPause stops them. Common.IsAppDeactive is set true on create and
 * cleared only on back navigation. If it is still true when onPause runs, the activity finishes
 * and the process exits, so leaving by any other route ends the app.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerListener;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerManager;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchActivityMethods;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.adapter.RecordedCallInfoAdapter;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

/* Recorded calls from individual contact */

public class ContactHistoryActivity extends Activity implements AccelerometerListener,SensorEventListener 
{
	
	/* Common */
	public static boolean isContactHistoryActivity=false;
	
	/* Layout objects */
	static ListView recordedCallsList;
	ImageButton btnBack;
	
	/* Objects */
	static ArrayList<RecordedCallEnt> recordedCallInfoList;	
	Bundle extras;
	static RecordedCallInfoAdapter recordedCallInfoAdapter;
	
	/* variables */
	int ContactNumberInfoId=0;
	/**
	 * Copied from the panic switch preferences in onCreate; they decide which sensor callbacks
	 * call SwitchApp.
	 */
	boolean IsFlickOn=false; boolean IsShakeOn=false; boolean IsPalmOn=false;
	private SensorManager sensorManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacthistory_activity);
		
		// Stays true unless the user leaves through the back button or back key, which makes
		// onPause exit the process.
		Common.IsAppDeactive=true;
		
		/*Read data passed from intent */
		extras = getIntent().getExtras();
		// A missing extra gives 0, which is then used as the contact id filter as it stands.
		ContactNumberInfoId=getIntent().getIntExtra("ContactNumberInfo_Id_key", 0);
		
		
		/* control mapping */
		recordedCallsList=(ListView) findViewById(R.id.recordedCallsList);
		btnBack=(ImageButton) findViewById(R.id.btnBack);
		
		
		
		/* Keep screen on */
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The entity serves only as a query filter carrying the contact id.
		RecordedCallEnt ent=new RecordedCallEnt();
		ent.setcontact_Number_info_id(ContactNumberInfoId);
		
		isContactHistoryActivity=true;		
		
		CallRecorder info=new CallRecorder();	
		info.applyKitKatTranslucency(this);
		// Must run after findViewById, because the static BindData sets its adapter on the static
		// recordedCallsList.
		BindData(this,ent);
		
		// Set here because onResume registers the proximity listener with it and onPause
		// unregisters it.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);		
		PanicSwitchSharedPreferences prefs = PanicSwitchSharedPreferences.GetObject(this);
		IsFlickOn=prefs.GetIsFlickOn();
		IsShakeOn=prefs.GetIsShakeOn();
		IsPalmOn=prefs.GetIsPalmOnScreenOn();
		
		
		btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	// The flag is cleared before finish, so the onPause that follows returns to
            	// MainActivity instead of exiting the process.
            	ContactHistoryActivity.isContactHistoryActivity=false;
            	Common.IsAppDeactive=false;
            	Intent mainIntent = new Intent(getApplicationContext(),MainActivity.class);
				ContactHistoryActivity.this.startActivity(mainIntent);
				ContactHistoryActivity.this.finish();
				overridePendingTransition(android.R.anim.fade_in,	android.R.anim.fade_out);
            	
            }
        });
		
		
	}
	
	@Override
	protected void onResume()
	{
		ContactHistoryActivity.isContactHistoryActivity=true;
		// The accelerometer is started only where it is supported; its shakes arrive in onShake.
		if(AccelerometerManager.isSupported(this)){ AccelerometerManager.startListening(this);} 
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),SensorManager.SENSOR_DELAY_NORMAL);
		super.onResume();
		
	}
	
	
	/**
	 * Static, so it can be called without an instance, but it needs onCreate to have assigned
	 * recordedCallsList first. Each call replaces both the list and the adapter with the result of
	 * GetSortedRecordedCall, which is filtered on the Contact_Number_info_id column.
	 */
	public static void BindData(Context context,RecordedCallEnt RecordedCallInfoEnt)
	{
		recordedCallInfoList=new ArrayList<RecordedCallEnt>();
		
		CallRecorder info=new CallRecorder();
		recordedCallInfoList= info.GetSortedRecordedCall(context,RecordedCallInfoEnt,"Contact_Number_info_id",0);
		
		recordedCallInfoAdapter = new RecordedCallInfoAdapter(context, android.R.layout.simple_list_item_1,recordedCallInfoList);
		
		recordedCallsList.setAdapter(recordedCallInfoAdapter);
	}
	
	@Override
    protected void onPause() 
	{
		ContactHistoryActivity.isContactHistoryActivity=false;
        super.onPause();
        // Removes this listener from every sensor it was registered for, so proximity events stop
        // while the activity is paused.
        sensorManager.unregisterListener(this);        
        if(AccelerometerManager.isListening()) { AccelerometerManager.stopListening(); }               
        
		
        
    	// True unless back navigation cleared it, for example when another app comes to the front.
    	if(Common.IsAppDeactive)
        {
        	finish();           
            System.exit(0);        
        }
    }


	@Override
	public void onBackPressed() 
	{ 
		ContactHistoryActivity.isContactHistoryActivity=false;
		Common.IsAppDeactive=false;
		 Intent mainIntent = new Intent(getApplicationContext(),MainActivity.class);
		 this.startActivity(mainIntent);
		 finish();
		 overridePendingTransition(android.R.anim.fade_in,	android.R.anim.fade_out);
		
	}

	/* Sensors */
	
	@Override
	public void onAccelerationChanged(float x, float y, float z) {} 
	
	@Override
	public void onShake(float force) 
	{
		// Flick and shake both reach this callback, so either setting being on triggers the
		// switch.
		if(IsFlickOn || IsShakeOn)
        PanicSwitchActivityMethods.SwitchApp(this);
		
	} 

	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	@Override
	public void onSensorChanged(SensorEvent event) 
	{
	        if(event.sensor.getType()== Sensor.TYPE_PROXIMITY)
	        {
	            // A proximity reading of 0 means something is covering the sensor; it counts only
	            // when the palm option is enabled.
	            if(event.values[0]== 0 && IsPalmOn)
	            {
	                PanicSwitchActivityMethods.SwitchApp(this);
	            }
	        }
		
	}
	
	
}
