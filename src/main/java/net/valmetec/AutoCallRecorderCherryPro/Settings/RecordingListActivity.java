/*
 * Shows the contacts on the recording list (status RecordingListContact). The user can add one
 * through the system contact picker, remove one with a long press and confirmation, or go back to
 * SettingsActivity. onCreate wires the views, reads the three panic-switch flags and calls
 * BindData; the picker result and each confirmed removal call BindData again so the list is
 * rebuilt. Common.IsAppDeactive is a shared flag: it is set true on create and resume and cleared
 * just before each deliberate navigation. onPause checks it to finish and exit the process when
 * the screen is left any other way. onResume starts the accelerometer and proximity listeners that
 * onPause stops.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.valmetec.AutoCallRecorderCherryPro.CallRecorder;
import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerListener;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerManager;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchActivityMethods;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.adapter.ContactInfoAdapter;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.ContactInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

public class RecordingListActivity  extends Activity implements AccelerometerListener, SensorEventListener
{
	ImageButton btnBack,btnContactsLauncher;
	TextView lblTitle;
	ListView lv_RecordingList;
	ArrayList<RecordedCallEnt> recordedCallInfoList;
	ContactInfoAdapter contactInfoAdapter;
	private SensorManager sensorManager;
	//For Panic Switch
	 Settings settings;
	 /**
	  * Copied from PanicSwitchSharedPreferences only in onCreate, so a preference changed later is
	  * not seen until the activity is created again.
	  */
	 boolean IsFlickOn = false,IsShakeOn = false,IsPalmOn = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ignorelist_activity);
		btnContactsLauncher=(ImageButton)findViewById(R.id.btnContactsLauncher);
		lv_RecordingList=(ListView)findViewById(R.id.lv_ignoreList);
		btnBack=(ImageButton)findViewById(R.id.btnBack);
		lblTitle=(TextView)findViewById(R.id.lblTitle);
		// Set before any navigation so that onPause treats leaving this screen as the app going
		// away, unless a handler clears it first.
		Common.IsAppDeactive = true;
		lblTitle.setText("Recording List");
		settings=new Settings();
		//Screen Always On
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		PanicSwitchSharedPreferences panicSwitchSharedPreferences=PanicSwitchSharedPreferences.GetObject(this);
		IsFlickOn = panicSwitchSharedPreferences.GetIsFlickOn();
		IsShakeOn = panicSwitchSharedPreferences.GetIsShakeOn();
		IsPalmOn = panicSwitchSharedPreferences.GetIsPalmOnScreenOn();
		Common.initImageLoader(this);
		CallRecorder callRecorder = new CallRecorder();
		callRecorder.applyKitKatTranslucency(this);
		btnContactsLauncher.setOnClickListener(new View.OnClickListener() 
	    {
	        @Override
	        public void onClick(View v) 
	        {
	        	doLaunchContactPicker();
	        }
	    });
		btnBack.setOnClickListener(new View.OnClickListener() 
		{
		    @Override
		    public void onClick(View v) 
		    {
		    	// Cleared so the onPause caused by startActivity does not reach System.exit.
		    	Common.IsAppDeactive = false;
		    	Intent intent= new Intent(getApplicationContext(), SettingsActivity.class);
		    	startActivity(intent);
		    	finish();
		    	 overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		    }
		});
		lv_RecordingList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// position indexes recordedCallInfoList. BindData replaces that list and the
				// adapter together, so rows and list entries stay in step.
				RemoveContactFromListDialog(RecordingListActivity.this,recordedCallInfoList.get(position)); 
				return true;
			}
			});
		BindData();
	}
	public void BindData()
	{
		recordedCallInfoList = new ArrayList<RecordedCallEnt>();
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(this);
		contactInfoDAL.open();
		// The empty list created above is discarded, and the DAL result becomes the list behind
		// the adapter. The DAL is opened only around this one query.
		recordedCallInfoList =contactInfoDAL.GetIgnoredList(Common.RecordingCallStatus.RecordingListContact.ordinal());
		contactInfoDAL.close();
		contactInfoAdapter = new ContactInfoAdapter(this, android.R.layout.simple_list_item_1,recordedCallInfoList);       
		lv_RecordingList.setAdapter(contactInfoAdapter);
		
	}
	public void doLaunchContactPicker()
    {
    	// Cleared because the picker takes the foreground and would otherwise trigger the exit in
    	// onPause.
    	Common.IsAppDeactive = false;
    	Intent contactPickerIntent = 
                new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(contactPickerIntent, 1);
   }
	@Override
	protected void onActivityResult(int RequestCode, int resultCode, Intent data) {  
	            	 super.onActivityResult(RequestCode, resultCode, data);
	            	 // Runs for every result, including a cancel. BindContact ignores a null
	            	 // Intent, so then only BindData runs. The RecordingListContact ordinal is the
	            	 // status given to the picked contact.
	            	 settings.BindContact(data,this,Common.RecordingCallStatus.RecordingListContact.ordinal());
	                 BindData();
	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Both listener kinds are stopped before the exit check, so no sensor callback reaches a
		// paused or exiting activity.
		sensorManager.unregisterListener(this);
		if (AccelerometerManager.isListening()) 
		{
			AccelerometerManager.stopListening();
		}
		// Still true here only when no handler cleared it, as when the Home key is pressed or
		// another app comes up; the activity then finishes and the whole process is ended.
		if(Common.IsAppDeactive)
		{
	     	finish();
	     	System.exit(0);
		 }
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Re-armed on every resume, because the back and picker paths clear it.
		Common.IsAppDeactive = true;
		if(AccelerometerManager.isSupported(this))
		{
			AccelerometerManager.startListening(this);
		}
		// Registration here is undone by unregisterListener(this) in onPause.
		sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),SensorManager.SENSOR_DELAY_NORMAL);
	}
	@Override
	public void onBackPressed() 
	{
		// Same path as the back button: clear the flag, open SettingsActivity, then finish with a
		// fade.
		Common.IsAppDeactive = false;
        Intent intent= new Intent(getApplicationContext(), SettingsActivity.class);
    	startActivity(intent);
    	finish();
    	 overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	public void RemoveContactFromListDialog(final Context context,final RecordedCallEnt recordedCallEnt)
	{
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
	    dialog.setContentView(R.layout.deleteconfirmation_dialog);
	    dialog.setCancelable(true);
	    dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.lyCancel);
		TextView lblDeleteConfirmation = (TextView) dialog.findViewById(R.id.lblDeleteConfirmation);
		lblDeleteConfirmation.setText("Are you sure you want to remove this contact from Recording List?");
		btnOk.setOnClickListener(new View.OnClickListener() 
		{
		    @Override
		    public void onClick(View v) 
		    {
		    	
		    	CallRecorder callRecorder = new CallRecorder();
		    	// Setting the status to ContactNotAdded and saving it through the "isIgnore"
		    	// update takes the contact off this list. BindData then reloads, so the row
		    	// disappears.
		    	recordedCallEnt.setisIgnored(Common.RecordingCallStatus.ContactNotAdded.ordinal());
		    	callRecorder.SetContactInfoEntityUpdate(context,recordedCallEnt,"isIgnore");
		    	BindData();
		    	dialog.dismiss();
		    }
		});
		btnCancel.setOnClickListener(new View.OnClickListener() 
		{
		    @Override
		    public void onClick(View v) 
		    {
		    	dialog.dismiss();
		    }
		});
		 dialog.show();
	}
	@Override
	public void onAccelerationChanged(float x, float y, float z) {
		
	}
	@Override
	public void onShake(float force) {
		// Flick and shake both arrive through this one callback, so either flag is enough to
		// switch apps.
		if(IsFlickOn || IsShakeOn)
			PanicSwitchActivityMethods.SwitchApp(this);
		
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
		
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY)
        {

            // Only a reading of exactly 0 counts as the palm covering the sensor; any other
            // distance is ignored.
            if(event.values[0] == 0.0f && IsPalmOn)
            {
               PanicSwitchActivityMethods.SwitchApp(this);
            }

        }
		
	}
}
