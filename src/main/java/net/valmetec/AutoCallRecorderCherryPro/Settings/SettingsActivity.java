/*
 * Shows the call recorder's stored preferences as checkboxes and text labels, and writes the
 * user's changes back to CallRecorderSharedPreferences. Rows either flip a checkbox, whose change
 * listener saves the new value, or hand the work to SettingsDialog, which receives the preferences
 * and the label to refresh. Other rows open another activity. Each of those paths sets
 * Common.IsAppDeactive to false before finish(), so that onPause, which checks that shared flag,
 * does not end the process. While the screen is resumed it listens to the accelerometer and the
 * proximity sensor, and calls the panic switch according to flags loaded in onCreate.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.valmetec.AutoCallRecorderCherryPro.CallRecorder;
import net.valmetec.AutoCallRecorderCherryPro.CallRecorderSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.MainActivity;
import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerListener;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.AccelerometerManager;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchActivityMethods;
import net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch.PanicSwitchSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Settings.RecoveryCredentials.RecoveryOfCredentialsActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.ConfirmPasswordPinActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.ConfirmPatternActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsCommon;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.dropbox.DropboxLoginActivity;
import net.valmetec.securebackupcloud.CloudCommon;

/**
 * Receives shake callbacks through AccelerometerListener and proximity readings through
 * SensorEventListener; both can call PanicSwitchActivityMethods.SwitchApp.
 */
public class SettingsActivity extends Activity implements AccelerometerListener, SensorEventListener{
	
	/**
	 * Each checkbox mirrors one boolean preference; its stored value is applied in onCreate before
	 * any listener is attached.
	 */
	CheckBox cbisRecordingCall,
			cbNewCallNotification,
			cbAfterCallDialog,
			cbBeforeCallNotification,
			cbRecordingVolume,
			cbStealthModeOn;
	
	/**
	 * Clickable rows; a tap either toggles the matching checkbox, opens a SettingsDialog choice,
	 * or starts another activity.
	 */
	RelativeLayout lyisRecordingCall,
		lyActionForCall,
		lyRecordingList,
		lyAudioSource,
		lyFiletype,
		lyInboxSize,
		lyNewCallNotification,
		lyIgnoreList,
		lyAfterCallDialog,
		lyBeforeCallNotification,
		lyRecordingVolume,
		lySecurityCredentials,
		lyDataRecovery;
	
	/**
	 * Show the current value of the choice-type preferences; SettingsDialog methods receive these
	 * views so they can update them after a choice.
	 */
	TextView lblActionForCallDescription,
		lblFiletypeDescription,
		lblAudioSourceDescription,
		lblInboxSizeDescription;
	
	ImageButton btnBack;
	CallRecorderSharedPreferences  callRecorderSharedPreferences;
	
	SettingsDialog settingsDialog;
	Settings settings;
	
	RelativeLayout lyStealthMode;
	
	
	RelativeLayout lyRecoveryCredentials; 
	
	/**
	 * Obtained in onCreate, registered for the proximity sensor in onResume and unregistered in
	 * onPause, so readings arrive only while the screen is in the foreground.
	 */
	private SensorManager sensorManager;
	RelativeLayout lyPanicswitch,lyCloud; 
	
	 /**
	  * Panic switch triggers, read once in onCreate; a change saved elsewhere takes effect here
	  * only when the activity is created again.
	  */
	 boolean IsFlickOn = false;
	 boolean IsShakeOn = false;
	 boolean IsPalmOn = false;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		
		// Marks that leaving this screen by any route other than an in-app navigation should end
		// the process; onPause acts on it, and every navigation handler below clears it first.
		Common.IsAppDeactive = true;
		
		lyisRecordingCall = (RelativeLayout)findViewById(R.id.lyisRecordingCall);
		lyActionForCall = (RelativeLayout)findViewById(R.id.lyActionForCall);
		lyRecordingList = (RelativeLayout)findViewById(R.id.lyRecordingList);
		lyAudioSource = (RelativeLayout)findViewById(R.id.lyAudioSource);
		lyFiletype = (RelativeLayout)findViewById(R.id.lyFiletype);
		lyInboxSize = (RelativeLayout)findViewById(R.id.lyInboxSize);
		lyNewCallNotification = (RelativeLayout)findViewById(R.id.lyNewCallNotification);
		lyIgnoreList = (RelativeLayout)findViewById(R.id.lyIgnoreList);
		lyAfterCallDialog = (RelativeLayout)findViewById(R.id.lyAfterCallDialog);
		lyBeforeCallNotification = (RelativeLayout)findViewById(R.id.lyBeforeCallNotification);
		lyRecordingVolume = (RelativeLayout)findViewById(R.id.lyRecordingVolume);
		lyStealthMode = (RelativeLayout)findViewById(R.id.lyStealthMode);
		lySecurityCredentials = (RelativeLayout)findViewById(R.id.lySecurityCredentials);
		lyRecoveryCredentials = (RelativeLayout)findViewById(R.id.lyRecoveryCredentials);
		lyDataRecovery = (RelativeLayout)findViewById(R.id.lyDataRecovery);
		lyPanicswitch = (RelativeLayout)findViewById(R.id.lyPanicswitch);
		lyCloud = (RelativeLayout)findViewById(R.id.lyCloud);
		
		cbisRecordingCall = (CheckBox)findViewById(R.id.cbisRecordingCall);
		cbNewCallNotification = (CheckBox)findViewById(R.id.cbNewCallNotification);
		cbAfterCallDialog = (CheckBox)findViewById(R.id.cbAfterCallDialog);
		cbBeforeCallNotification = (CheckBox)findViewById(R.id.cbBeforeCallNotification);
		cbRecordingVolume = (CheckBox)findViewById(R.id.cbRecordingVolume);
		cbStealthModeOn = (CheckBox)findViewById(R.id.cbStealthModeOn);
		
		lblActionForCallDescription = (TextView)findViewById(R.id.lblActionForCallDescription);
		lblFiletypeDescription = (TextView)findViewById(R.id.lblFiletypeDescription);
		lblAudioSourceDescription = (TextView)findViewById(R.id.lblAudioSourceDescription);
		lblInboxSizeDescription = (TextView)findViewById(R.id.lblInboxSizeDescription);

		// Keeps the display awake for as long as this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		
		sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);	
		
		PanicSwitchSharedPreferences panicSwitchSharedPreferences = PanicSwitchSharedPreferences.GetObject(this);		
		IsFlickOn = panicSwitchSharedPreferences.GetIsFlickOn();
		IsShakeOn = panicSwitchSharedPreferences.GetIsShakeOn();
		IsPalmOn = panicSwitchSharedPreferences.GetIsPalmOnScreenOn();
		
		btnBack = (ImageButton)findViewById(R.id.btnBack);
		
		CallRecorder callRecorder = new CallRecorder();
		callRecorder.applyKitKatTranslucency(this);
		
		callRecorderSharedPreferences = CallRecorderSharedPreferences.getInstance(this);
		
	    settings =new Settings();
		
		settingsDialog = new SettingsDialog();
		
		
		// These setChecked calls run before the change listeners are attached further down, so
		// loading the stored values does not write them back.
		if(callRecorderSharedPreferences.getIsRecordingOn()){
			cbisRecordingCall.setChecked(true);
		}else{
			cbisRecordingCall.setChecked(false);
		}
		if(callRecorderSharedPreferences.getIsNewCallNotification()){
			cbNewCallNotification.setChecked(true);
		}else {
			cbNewCallNotification.setChecked(false);
		}
		
		if(callRecorderSharedPreferences.getIsBeforeCallNotification()){
			cbBeforeCallNotification.setChecked(true);
		}else {
			cbBeforeCallNotification.setChecked(false);
		}
		
		if(callRecorderSharedPreferences.getIsAfterCallDialog()) {
			cbAfterCallDialog.setChecked(true);
		}else {
			cbAfterCallDialog.setChecked(false);
		}
		
		if(callRecorderSharedPreferences.getIsIncreaseRecordingVolume()) {
			cbRecordingVolume.setChecked(true);
		}else {
			cbRecordingVolume.setChecked(false);
		}
		
		if(callRecorderSharedPreferences.getIsStealthModeOn()) {
			cbStealthModeOn.setChecked(true);
		}else {
			cbStealthModeOn.setChecked(false);
		}
		
		// The stored action is shown with a "Record " prefix.
		lblActionForCallDescription.setText("Record "+callRecorderSharedPreferences.getActionForCall());
		lblFiletypeDescription.setText(callRecorderSharedPreferences.getFileType());
		lblAudioSourceDescription.setText(callRecorderSharedPreferences.getAudioSource());				
		// An inbox size of 0 is shown as "Unlimited"; any other value is shown as its number, so
		// 50 reads "50".
		if(callRecorderSharedPreferences.getInboxSize() == 0) {
			lblInboxSizeDescription.setText("Unlimited");	
		}else{
			lblInboxSizeDescription.setText(String.valueOf(callRecorderSharedPreferences.getInboxSize()));
		}
		
			
		// Returns to MainActivity like onBackPressed, but without the fade transition.
		btnBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Common.IsAppDeactive = false;
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			    startActivity(intent); 
			    finish();
			}
		});
					
		// Turning recording on is saved and shown at once; turning it off is left to
		// SettingsDialog.RecordingTurnedOffConfirmation, which is handed the checkbox.
		lyisRecordingCall.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				if(cbisRecordingCall.isChecked()) {
					settingsDialog.RecordingTurnedOffConfirmation(SettingsActivity.this, cbisRecordingCall);
				}else {
					callRecorderSharedPreferences.SetIsRecordingOn(true);
					cbisRecordingCall.setChecked(true);
				}
			}
		});
		
		
		// Chooses the recovery route from the stored login type. Pattern leads to
		// ConfirmPatternActivity with isBackupPattern set. Pin or Password leads to
		// ConfirmPasswordPinActivity with isBackupPasswordPin set. Any other value, null included
		// (equals(null) is false), opens RecoveryOfCredentialsActivity directly.
		lyRecoveryCredentials.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SecurityCredentialsSharedPreferences  securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(SettingsActivity.this);				
		        
				String LoginOption = securityCredentialsSharedPreferences.GetLoginType();
				
								
				if(SecurityCredentialsCommon.LoginOptions.Pattern.toString().equals(LoginOption)) {
					Common.IsAppDeactive = false;
					SecurityCredentialsCommon.isBackupPattern = true;
					 Intent intentRecoverEamil = new Intent(SettingsActivity.this,ConfirmPatternActivity.class);
						startActivity(intentRecoverEamil);
						finish();	
				}
				else if(SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption) || SecurityCredentialsCommon.LoginOptions.Password.toString().equals(LoginOption))
				{
					Common.IsAppDeactive = false;
					SecurityCredentialsCommon.isBackupPasswordPin = true;
					Intent intentRecoverData = new Intent(SettingsActivity.this,ConfirmPasswordPinActivity.class);
					startActivity(intentRecoverData);
					finish();					
				}
				else {
					Common.IsAppDeactive = false;
					Intent intentRecoverEamil = new Intent(SettingsActivity.this,RecoveryOfCredentialsActivity.class);
					startActivity(intentRecoverEamil);
					finish();	
				}				
				
			}
		});
		
		// Uses the same branching on login type as the recovery row, but sets different static
		// flags. isBackupPasswordPin is set to false here, clearing a value an earlier recovery
		// tap may have left in that shared field. With no known login type it opens
		// SecurityCredentialsActivity.
		lySecurityCredentials.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SecurityCredentialsSharedPreferences  securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(SettingsActivity.this);				
		        
				String LoginOption = securityCredentialsSharedPreferences.GetLoginType();
				
								
				if(SecurityCredentialsCommon.LoginOptions.Pattern.toString().equals(LoginOption)) {
					Common.IsAppDeactive = false;
					SecurityCredentialsCommon.IsConfirmPatternActivity = true;					
					 Intent intentRecoverData = new Intent(SettingsActivity.this,ConfirmPatternActivity.class);
						startActivity(intentRecoverData);
						finish();	
				}
				else if(SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(LoginOption) || SecurityCredentialsCommon.LoginOptions.Password.toString().equals(LoginOption))
				{
					Common.IsAppDeactive = false;
					SecurityCredentialsCommon.isBackupPasswordPin = false;
					Intent intentRecoverData = new Intent(SettingsActivity.this,ConfirmPasswordPinActivity.class);
					startActivity(intentRecoverData);
					finish();					
				}
				else {
					Common.IsAppDeactive = false;	
					Intent intentRecoverData = new Intent(SettingsActivity.this,SecurityCredentialsActivity.class);
					startActivity(intentRecoverData);
					finish();	
				}				
				
			}
		});
		
		lyActionForCall.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The dialog saves the choice through the preferences object and refreshes the
				// label it is given.
				settingsDialog.ActionForCallDialog(SettingsActivity.this,callRecorderSharedPreferences,lblActionForCallDescription);				
			}
		});
		
		lyRecordingList.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Common.IsAppDeactive = false;
				Intent intent = new Intent(getApplicationContext(), RecordingListActivity.class);
			    startActivity(intent);
			    finish();
			    // Called after finish() so the switch to the next screen fades instead of using
			    // the default animation.
			    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		
		lyIgnoreList.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Common.IsAppDeactive = false;
				Intent intent = new Intent(getApplicationContext(), IgnoreListActivity.class);
			    startActivity(intent);
			    finish();
			    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});		

		lyAudioSource.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// The audio source cannot be changed while the file type is wav; the user gets a
				// toast instead of the dialog.
				if(!callRecorderSharedPreferences.getFileType().equals(Common.FileType.wav.toString())){
					settingsDialog.ChangeAudioSource(SettingsActivity.this,callRecorderSharedPreferences,lblAudioSourceDescription);
				}else {
					Toast.makeText(SettingsActivity.this, "You can not change the audio source from current audio format", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		lyFiletype.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// Both the file type label and the audio source label are passed, so the dialog
				// can refresh either one.
				settingsDialog.ChangeFileType(SettingsActivity.this,callRecorderSharedPreferences,lblFiletypeDescription,lblAudioSourceDescription);
			}
		});
		
		lyInboxSize.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				settingsDialog.ChangeInboxSize(SettingsActivity.this,callRecorderSharedPreferences,lblInboxSizeDescription);
			}
		});
		
		
		// The row only flips the checkbox. Saving happens in the checkbox's change listener, so a
		// tap on the row and a tap on the box both store the value. The three rows below follow
		// the same pattern.
		lyNewCallNotification.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(cbNewCallNotification.isChecked()) {
					cbNewCallNotification.setChecked(false);
				}else {
					cbNewCallNotification.setChecked(true);
				}
			}
		});
		
		cbNewCallNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                
                // Runs on any change of checked state, whether from a user tap or a setChecked
                // call.
                if (isChecked) {  
                	callRecorderSharedPreferences.SetIsNewCallNotification(true);
                } else {
                	callRecorderSharedPreferences.SetIsNewCallNotification(false);
                }
            }
        });
		
		
		lyAfterCallDialog.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(cbAfterCallDialog.isChecked()) {
					cbAfterCallDialog.setChecked(false);
				}else {
					cbAfterCallDialog.setChecked(true);
				}
			}
		});
		
		cbAfterCallDialog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                
                if (isChecked) {  
                	callRecorderSharedPreferences.SetIsAfterCallDialog(true);
                } else {
                	callRecorderSharedPreferences.SetIsAfterCallDialog(false);
                }
            }
        });
		
		
		lyBeforeCallNotification.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(cbBeforeCallNotification.isChecked()) {
					cbBeforeCallNotification.setChecked(false);
				}else {
					cbBeforeCallNotification.setChecked(true);
				}
			}
		});
		
		cbBeforeCallNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                
                if (isChecked) {  
                	callRecorderSharedPreferences.SetIsBeforeCallNotification(true);
                } else {
                	callRecorderSharedPreferences.SetIsBeforeCallNotification(false);
                }
            }
        });
		
		lyRecordingVolume.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(cbRecordingVolume.isChecked()) {
					cbRecordingVolume.setChecked(false);
				}else {
					cbRecordingVolume.setChecked(true);
				}
			}
		});
		
		cbRecordingVolume.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                
                if (isChecked) {  
                	callRecorderSharedPreferences.SetIsIncreaseRecordingVolume(true);
                } else {
                	callRecorderSharedPreferences.SetIsIncreaseRecordingVolume(false);
                }
            }
        });
		
		
		// Turning stealth mode on goes through SettingsDialog.StealthModeDialog. Turning it off is
		// immediate: it clears the static flag, saves false, calls
		// Settings.EnableDisableStealthMode with true, shows a toast and unchecks the box.
		lyStealthMode.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				
				if(!cbStealthModeOn.isChecked()) {
					settingsDialog.StealthModeDialog(SettingsActivity.this,cbStealthModeOn);
				}else {
					Common.IsStealthModeOn = false;
					callRecorderSharedPreferences.SetIsStealthModeOn(false);
					settings.EnableDisableStealthMode(SettingsActivity.this,true);
					Toast.makeText(SettingsActivity.this, "Stealth mode is off", Toast.LENGTH_SHORT).show();
					cbStealthModeOn.setChecked(false);
				}
			}
		});
		
		
		// Opens DataRecoveryActivity with the same clear-flag, start, finish and fade sequence as
		// the other navigation rows.
		lyDataRecovery.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Common.IsAppDeactive = false;
				Intent intent = new Intent(getApplicationContext(), DataRecoveryActivity.class);
			    startActivity(intent);
			    finish();
			    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		
		// Opens PanicSwitchActivity. Any flags changed there reach this screen only through a new
		// onCreate.
		lyPanicswitch.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Common.IsAppDeactive = false;
				Intent intent = new Intent(getApplicationContext(), PanicSwitchActivity.class);
			    startActivity(intent);
			    finish();
			    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
		
		lyCloud.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Common.IsAppDeactive = false;
				// The static flag is set before the launch, so it is already in place when the
				// Dropbox login screen starts.
				CloudCommon.IsCameFromSettings = true;
				Intent intent = new Intent(getApplicationContext(), DropboxLoginActivity.class);
			    startActivity(intent);
			    finish();
			    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});
			
	}
	
	/**
	 * Back always goes to MainActivity rather than the previous task entry. The flag is cleared so
	 * the resulting onPause does not exit.
	 */
	@Override
	public void onBackPressed() {
		Common.IsAppDeactive = false;
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
	    startActivity(intent); 
	    finish();
	    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * Stops both sensor sources before the exit check, so no panic callback runs while the
	 * activity is going away.
	 */
	protected void onPause() {
		super.onPause();	
		
		sensorManager.unregisterListener(this);
		
		// Stops the accelerometer only when it is listening; it may never have started if
		// isSupported was false in onResume.
		if (AccelerometerManager.isListening()) {
			AccelerometerManager.stopListening();
		}
		
		// Leaving the app rather than navigating inside it closes the process
		if(Common.IsAppDeactive) {			
			// Reached only when the flag is still true, for example when the user presses Home.
			// Navigation from this screen clears the flag first, so pausing on the way to another
			// screen keeps the process.
			finish();
			System.exit(0);
		}
		
	}
	
	/**
	 * Starts the sensors before super.onResume; onPause stops both of them.
	 */
	protected void onResume() {
		
		// The accelerometer is started only on devices where AccelerometerManager reports support.
		if (AccelerometerManager.isSupported(this)) {
            AccelerometerManager.startListening(this);
        } 
		
		// On a device without a proximity sensor, getDefaultSensor returns null; registerListener
		// then returns false and palm detection stays off.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
		
		super.onResume();
	}

	/**
	 * Raw acceleration values are ignored; only the shake callback is used.
	 */
	@Override
	public void onAccelerationChanged(float x, float y, float z) {
		
	}

	/**
	 * Flick and shake share this single callback, so enabling either one makes any reported shake
	 * switch the app.
	 */
	@Override
	public void onShake(float force) {
		if(IsFlickOn || IsShakeOn) {
			PanicSwitchActivityMethods.SwitchApp(SettingsActivity.this);	  
	   }
	}

	/**
	 * Accuracy changes are not used.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		// A palm covering the proximity sensor triggers the panic switch
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // Only an exact reading of 0 counts as covered; any non-zero value, such as 5.0 from
            // an uncovered sensor, is ignored, and the switch fires only when the palm option was
            // on at onCreate.
            if (event.values[0] == 0) {
            	if(IsPalmOn) {
            		PanicSwitchActivityMethods.SwitchApp(SettingsActivity.this);	            		
            	}  
            } 
       }		
	}
	
}
