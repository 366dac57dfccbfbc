/*
 * Shows the contacts marked as ignored and lets the user add one through the system contact picker
 * or remove one by long-press. BindData reloads the list from ContactInfoDAL and sets a new
 * adapter; it runs on creation, after the picker returns and after a removal, so the list shows
 * the saved state after each change. A picked contact goes to Settings.BindContact with the
 * IgnoredContact status ordinal, while removal sets the entity's ignore field to ContactNotAdded
 * and saves it through CallRecorder. Common.IsAppDeactive decides whether onPause ends the
 * process, and shake and proximity events go to the panic switch according to saved options.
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
import android.view.View.OnClickListener;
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

public class IgnoreListActivity extends Activity implements AccelerometerListener, SensorEventListener
{
	ListView lv_ignoreList;
	
	/**
	 * The same list the adapter is built from, so a long-press position indexes it directly.
	 */
	ArrayList<RecordedCallEnt> recordedCallInfoList;
	ContactInfoAdapter contactInfoAdapter;
	Settings settings;
	ImageButton btnContactsLauncher,btnBack;
	/**
	 * Read once in onCreate; changes made on other screens apply only once this activity is
	 * created again.
	 */
	boolean IsFlickOn = false, IsShakeOn = false, IsPalmOn = false; 
	private SensorManager sensorManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ignorelist_activity);

		btnContactsLauncher = (ImageButton)findViewById(R.id.btnContactsLauncher);
		lv_ignoreList = (ListView)findViewById(R.id.lv_ignoreList);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		settings = new Settings();
		Common.initImageLoader(this);
		// Cleared by doLaunchContactPicker and the back paths; onResume sets it again after
		// returning from the picker.
		Common.IsAppDeactive = true;
		CallRecorder callRecorder=new CallRecorder();
		callRecorder.applyKitKatTranslucency(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		PanicSwitchSharedPreferences objSharedPreferenceObject = PanicSwitchSharedPreferences.GetObject(IgnoreListActivity.this);
		IsFlickOn = objSharedPreferenceObject.GetIsFlickOn();
		IsShakeOn = objSharedPreferenceObject.GetIsShakeOn();
		IsPalmOn = objSharedPreferenceObject.GetIsPalmOnScreenOn();
		
		
		btnContactsLauncher.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				doLaunchContactPicker();
			}
		});

		btnBack.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Common.IsAppDeactive = false;
				Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
				startActivity(i);
				finish();
				overridePendingTransition(
						android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		
		lv_ignoreList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id)
			{
				// pos matches the index in recordedCallInfoList because BindData builds the
				// adapter from that list; returning true consumes the long press.
				RemoveContactFromIgnoreListDialog(IgnoreListActivity.this,recordedCallInfoList.get(pos));
				return true;
			}
		});
		
		BindData();
	}

	public void BindData()
	{

		// Replaced by the list the DAL returns two lines below.
		recordedCallInfoList = new ArrayList<RecordedCallEnt>();
		ContactInfoDAL objContactInfoDAL = new ContactInfoDAL(IgnoreListActivity.this);
		// The database is opened only for this one query and closed before the adapter is built.
		objContactInfoDAL.open();
		recordedCallInfoList = objContactInfoDAL.GetIgnoredList(Common.RecordingCallStatus.IgnoredContact.ordinal());
		objContactInfoDAL.close();
		contactInfoAdapter = new ContactInfoAdapter(IgnoreListActivity.this, android.R.layout.simple_list_item_1,
				recordedCallInfoList);
		lv_ignoreList.setAdapter(contactInfoAdapter);
	}
	
	public void doLaunchContactPicker() 
	{
		// Cleared so the onPause caused by the picker opening does not end the process; onResume
		// sets it back to true.
		Common.IsAppDeactive = false;
		Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // Request code 1; onActivityResult handles every result the same way, whatever its request
        // or result code.
        startActivityForResult(contactPickerIntent, 1); 
        
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The returned intent goes to BindContact with the IgnoredContact status ordinal, then the
		// list is reloaded to show the change.
		settings.BindContact(data,IgnoreListActivity.this,Common.RecordingCallStatus.IgnoredContact.ordinal());
		BindData();
	}
	
	@Override
	public void onBackPressed()
	{
		{
			Common.IsAppDeactive = false;
			Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
			startActivity(i);
			finish();
			overridePendingTransition(
					android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		sensorManager.unregisterListener(this);
		 
        if (AccelerometerManager.isListening()) 
        {
        	AccelerometerManager.stopListening();
        }
		// Any pause while the flag is set, such as pressing Home, finishes the activity and ends
		// the process.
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
		// Restores the flag that doLaunchContactPicker cleared, so leaving the app from this
		// screen again ends the process.
		Common.IsAppDeactive = true;
		if (AccelerometerManager.isSupported(this)) 
        {
        		AccelerometerManager.startListening(this);
        }
		
		sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	public void RemoveContactFromIgnoreListDialog(final Context context,final RecordedCallEnt recordedCallEnt)
	{
		final Dialog dialog = new Dialog(context,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.deleteconfirmation_dialog);
		// The back key closes the dialog without changing the contact.
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);


		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout)dialog.findViewById(R.id.lyCancel);
		
		TextView lblDeleteCallRecording  = (TextView) dialog.findViewById(R.id.lblDeleteConfirmation);
		lblDeleteCallRecording.setText("Are you sure you want to remove this contact from ignore list?");
		
		btnOk.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				CallRecorder callRecorder=new CallRecorder();
				// ContactNotAdded is the status used here to mean the contact is no longer on the
				// ignore list.
				recordedCallEnt.setisIgnored(Common.RecordingCallStatus.ContactNotAdded.ordinal());
				// Persist the updated ignore state
				callRecorder.SetContactInfoEntityUpdate(context, recordedCallEnt,"isIgnore");
				// Reloads from the database after the update so the list reflects the saved change
				// before the dialog closes.
				BindData();
				dialog.dismiss();
			}
		});
		btnCancel.setOnClickListener(new OnClickListener()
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
	public void onAccelerationChanged(float x, float y, float z)
	{
		
	}
	@Override
	public void onShake(float force)
	{
		// Flick and shake share the accelerometer shake callback, so either option enables the
		// panic switch.
		if(IsFlickOn || IsShakeOn)
	    {
	      PanicSwitchActivityMethods.SwitchApp(IgnoreListActivity.this);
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
              // Only a proximity reading of exactly 0 triggers the switch, and only when the palm
              // option is on.
              if ( event.values[0]== 0.0 && IsPalmOn) 
              { 
        	     PanicSwitchActivityMethods.SwitchApp(IgnoreListActivity.this);
              } 
        }  
	}
	
	
	
	
}
