/*
 * Shows the saved recovery email address and lets the user edit and save it, while applying the
 * same panic switch triggers as the panic switch screen. onCreate reads the trigger settings from
 * PanicSwitchSharedPreferences and the current email from SecurityCredentialsSharedPreferences.
 * The email field cannot take focus until it is tapped. Save checks the text for emptiness and
 * then for validity through RecoveryOfCredentialsMethods before storing it and returning to
 * SettingsActivity. Sensor listeners live between onResume and onPause. The static
 * Common.IsAppDeactive flag is set on entry and cleared by each path back to settings, and it
 * decides whether onPause finishes and ends the process.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.RecoveryCredentials;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.valmetec.AutoCallRecorderCherryPro.CallRecorder;
import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerListener;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerManager;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchActivityMethods;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SettingsActivity;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;

public class RecoveryOfCredentialsActivity extends Activity  implements AccelerometerListener,SensorEventListener  {

	EditText txtrecovery_email;
	
	LinearLayout ll_SetRecoveryEMailTopBaar,ll_Cancel,ll_Save ;
	TextView lblrecovery_email_description,lblCancel,lblSave,lblRecoveryEMailTop;
	ImageButton btn_back;
	String LoginOption="";

	/**
	 * Trigger settings are read only once, in onCreate. This screen has no toggles, so changes
	 * made elsewhere while it is open are not seen until it is created again.
	 */
	boolean IsFlickOn=false,IsShakeOn=false,IsPalmOn=false;
	private SensorManager sensorManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recovery_of_credentials_activity);
		// Set on entry. Back, Cancel, the back key and a successful save clear it before leaving;
		// otherwise onPause finds it still true and ends the process.
		Common.IsAppDeactive=true;
		
		txtrecovery_email=(EditText)findViewById(R.id.txtrecovery_email);
		
		lblrecovery_email_description=(TextView)findViewById(R.id.lblrecovery_email_description);
		
		lblCancel=(TextView)findViewById(R.id.lblCancel);
		lblSave=(TextView)findViewById(R.id.lblSave);
		
		btn_back=(ImageButton)findViewById(R.id.btnBack);

		ll_Cancel=(LinearLayout) findViewById(R.id.ll_Cancel);
		ll_Save=(LinearLayout) findViewById(R.id.ll_Save);
		ll_SetRecoveryEMailTopBaar=(LinearLayout) findViewById(R.id.ll_SetRecoveryEMailTopBaar);
		ll_SetRecoveryEMailTopBaar.setBackgroundColor(getResources().getColor(R.color.topbar_color));
		
		lblRecoveryEMailTop=(TextView)findViewById(R.id.lblRecoveryEMailTop);
		lblRecoveryEMailTop.setTextColor(getResources().getColor(R.color.white_color));
		lblRecoveryEMailTop.setText("Recovery of Credentials");
		
		lblrecovery_email_description.setText("In case of forgot security credential, an auto generated email will be sent to your set email address");


		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		final PanicSwitchSharedPreferences panicSwitchSharedPreferences=PanicSwitchSharedPreferences.GetObject(RecoveryOfCredentialsActivity.this);
		
		IsFlickOn=panicSwitchSharedPreferences.GetIsFlickOn();
		IsShakeOn=panicSwitchSharedPreferences.GetIsShakeOn();
		IsPalmOn=panicSwitchSharedPreferences.GetIsPalmOnScreenOn();

		SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences= SecurityCredentialsSharedPreferences.GetObject(RecoveryOfCredentialsActivity.this);
		// Fills in the stored email, then makes the field non-focusable so it does not take focus
		// or bring up the keyboard when the screen opens.
		txtrecovery_email.setText(securityCredentialsSharedPreferences.GetEmail());
		txtrecovery_email.setFocusable(false);
		txtrecovery_email.setFocusableInTouchMode(false);
		txtrecovery_email.setClickable(false);
		
		CallRecorder callRecorder=new CallRecorder();
		callRecorder.applyKitKatTranslucency(RecoveryOfCredentialsActivity.this);
			
			// Back, Cancel and the back key all leave the same way: clear the flag so onPause does
			// not end the process, open SettingsActivity, then finish.
			btn_back.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) 
	            {
	            	Common.IsAppDeactive=false;
					Intent intent=new Intent(RecoveryOfCredentialsActivity.this,SettingsActivity.class);
					startActivity(intent);				
					finish();
	            }
	        });
			
			
			// setOnClickListener makes the view clickable again, so the first tap reaches this
			// listener. The listener restores focusability, so a later tap can edit the text.
			txtrecovery_email.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) 
	            {
	            	txtrecovery_email.setFocusable(true);
	            	txtrecovery_email.setFocusableInTouchMode(true);
	            	txtrecovery_email.setClickable(true);
	            }
	        });
					
					
			ll_Cancel.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) 
	            {
	            	Common.IsAppDeactive=false;
					Intent intent=new Intent(RecoveryOfCredentialsActivity.this,SettingsActivity.class);
					startActivity(intent);				
					finish();
	            }
	        });
			
			ll_Save.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v) 
	            {
	            	Save();
	            }
	        });
						
	}
	
	
	public void Cancel()
	{
		
	}
	
	/**
	 * Empty text shows "Please enter email address". Non-empty text that isEmailValid rejects
	 * shows the validity toast and stays on this screen. Otherwise the email is stored, the flag
	 * is cleared and SettingsActivity opens.
	 */
	public void Save()
	{
		SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences= SecurityCredentialsSharedPreferences.GetObject(RecoveryOfCredentialsActivity.this);
		// Only length is checked here, so a single space counts as non-empty and goes on to
		// isEmailValid.
		if(txtrecovery_email.getText().toString().length()>0)
		{
			String email=txtrecovery_email.getText().toString();
			
			RecoveryOfCredentialsMethods recoveryOfCredentialsMethods=new RecoveryOfCredentialsMethods();
			if(recoveryOfCredentialsMethods.isEmailValid(email))
			{
				securityCredentialsSharedPreferences.SetEmail(txtrecovery_email.getText().toString());
				Toast.makeText(RecoveryOfCredentialsActivity.this, "Recovery Email address saved", Toast.LENGTH_SHORT).show();
				// Cleared before SettingsActivity starts, because that start pauses this screen
				// and onPause would otherwise end the process.
				Common.IsAppDeactive=false;
				Intent intent=new Intent(RecoveryOfCredentialsActivity.this,SettingsActivity.class);
				startActivity(intent);				
				finish();
			}
			else
			{
				Toast.makeText(RecoveryOfCredentialsActivity.this, "Please enter valid backup email", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			Toast.makeText(RecoveryOfCredentialsActivity.this, "Please enter email address", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		
		// Same exit as Cancel; the event then continues to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{		
			Common.IsAppDeactive=false;
			Intent intent=new Intent(RecoveryOfCredentialsActivity.this,SettingsActivity.class);
			startActivity(intent);				
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Here super.onPause runs first, so it is reached even when the flag leads to System.exit
	 * below.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	    // unregister listener
	    sensorManager.unregisterListener(this);

		   if (AccelerometerManager.isListening()) 
		   {
		        AccelerometerManager.stopListening();		       
		   }
		   
		   // Tests Common.IsAppDeactive rather than the SecurityCredentialsCommon flag that
		   // SwitchApp sets. It is still true from onCreate unless a navigation path cleared it,
		   // so switching away through the panic switch also ends the process here.
		   if(Common.IsAppDeactive)
		   {
			   finish();
			   System.exit(0);
		   }
	    
	}
	
	@Override
	protected void onResume() {

		
		// The accelerometer starts only when it is supported. The proximity listener is registered
		// on every resume and paired with unregisterListener in onPause.
		if (AccelerometerManager.isSupported(this)) 
		 {
			//Start Accelerometer Listening
            AccelerometerManager.startListening(this);
		 }
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
		
		super.onResume();
	}
	
	@Override
	public void onAccelerationChanged(float x, float y, float z) 
	{}

	/**
	 * Flick or shake being enabled is enough to switch away; the force value is ignored.
	 */
	@Override
	public void onShake(float force) 
	{
		if(IsFlickOn || IsShakeOn)
		{
			PanicSwitchActivityMethods.SwitchApp(RecoveryOfCredentialsActivity.this);
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) 
	{
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) 
		{
	        // Only an exact distance of 0 with palm enabled switches away; any nonzero reading,
	        // such as 5.0, is ignored.
	        if (event.values[0] == 0 && IsPalmOn ) 
	        {
				PanicSwitchActivityMethods.SwitchApp(RecoveryOfCredentialsActivity.this);	
	        } 
	    }
		
	}
	
	
}
