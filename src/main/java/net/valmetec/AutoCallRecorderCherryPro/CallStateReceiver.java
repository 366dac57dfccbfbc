/*
 * Records calls as the phone reports them. An outgoing call or a ringing incoming call stores the
 * number and call type; off-hook starts the recorder chosen by the file-type setting when
 * recording is on, the call passes the action-for-call setting and the contact is not ignored;
 * idle stops it, puts the contact, number and recording into the database, writes the recording's
 * XML log beside the audio file, stores the duration, trims the inbox and raises the notification
 * and after-call window that the settings ask for. A new receiver is made for each broadcast, so
 * the call in progress is kept in static fields.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import net.valmetec.AutoCallRecorderCherryPro.Recorder.RecordingCall;
import net.valmetec.AutoCallRecorderCherryPro.Recorder.RecordingCallWavFormat;
import net.valmetec.AutoCallRecorderCherryPro.Settings.Settings;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.ContactInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.entities.ContactInfoEnt;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

public class CallStateReceiver extends BroadcastReceiver {
	static String phoneNumber = "";
	/** The contact name looked up when the recording started, used again when it is saved. */
	static String contactName = "";
	static String callType = "";
	static String recordingFormat = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			callType = "Outgoing";
			return;
		}
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			callType = context.getString(R.string.call_type_incoming);
		} else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			StartRecording(context);
		} else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			StopRecording(context);
		}
	}

	void StartRecording(Context context) {
		CallRecorderSharedPreferences preferences = CallRecorderSharedPreferences.getInstance(context);
		if (recordingFormat.length() > 0 || phoneNumber == null || !preferences.getIsRecordingOn()) {
			return;
		}
		Settings settings = new Settings();
		String name = settings.getContactName(phoneNumber, context);
		if (!IsCallToRecord(context, preferences.getActionForCall(), name)
				|| settings.getIsContactIgnored(name, context) == Common.RecordingCallStatus.IgnoredContact.ordinal()) {
			return;
		}
		if (preferences.getIsIncreaseRecordingVolume()) {
			settings.SetVoiceCallVolume(context);
		}
		contactName = name;
		recordingFormat = preferences.getFileType();
		if (recordingFormat.equals(Common.FileType.wav.toString())) {
			RecordingCallWavFormat.getInstance().StartRecording(name, phoneNumber);
		} else {
			RecordingCall.getInstance().StartRecording(name, phoneNumber, recordingFormat,
					preferences.getAudioSource());
		}
		if (preferences.getIsBeforeCallNotification()) {
			Intent intent = new Intent(context, BeforeCallNotificationActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * all records every call, contacts only numbers found in the phone's contacts, unknown only
	 * numbers that are not, and list only contacts on the recording list.
	 */
	boolean IsCallToRecord(Context context, String actionForCall, String name) {
		boolean isKnownContact = !name.equals(phoneNumber);
		if (actionForCall.equals(Common.ActionForCall.contacts.toString())) {
			return isKnownContact;
		} else if (actionForCall.equals(Common.ActionForCall.unknown.toString())) {
			return !isKnownContact;
		} else if (actionForCall.equals(Common.ActionForCall.list.toString())) {
			ContactInfoEnt contactInfoEnt = GetContactInfo(context, name);
			return contactInfoEnt.getId() != 0
					&& contactInfoEnt.getContactIgnored() == Common.RecordingCallStatus.RecordingListContact.ordinal();
		}
		return true;
	}

	ContactInfoEnt GetContactInfo(Context context, String name) {
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
		contactInfoDAL.open();
		ContactInfoEnt contactInfoEnt = contactInfoDAL.GetContactInfo(name);
		contactInfoDAL.close();
		return contactInfoEnt;
	}

	void StopRecording(Context context) {
		if (recordingFormat.length() == 0) {
			return;
		}
		RecordedCallEnt recordedCallEnt = new RecordedCallEnt();
		if (recordingFormat.equals(Common.FileType.wav.toString())) {
			RecordingCallWavFormat.getInstance().StopRecording(context);
			recordedCallEnt.setRecorded_Calls_Path(RecordingCallWavFormat.recording_path);
			recordedCallEnt.setCreateDateTime(RecordingCallWavFormat.timestamp);
		} else {
			RecordingCall.getInstance().StopRecording(context);
			recordedCallEnt.setRecorded_Calls_Path(RecordingCall.recording_path);
			recordedCallEnt.setCreateDateTime(RecordingCall.timestamp);
		}
		BeforeCallNotificationActivity.isCallRecording = false;
		Settings settings = new Settings();
		CallRecorder callRecorder = new CallRecorder();
		String path = recordedCallEnt.getRecorded_Calls_Path();
		recordedCallEnt.setName(contactName);
		recordedCallEnt.setNumber(phoneNumber);
		recordedCallEnt.setCallType(settings.getCallType(callType, context));
		recordedCallEnt.setFormat(recordingFormat);
		recordedCallEnt.setIsInbox(1);
		recordedCallEnt.setSubject("");
		recordedCallEnt.setAudioDuration("");
		recordedCallEnt.setCallLogFilePath(path.substring(0, path.lastIndexOf('.')) + "#txt");
		ContactInfoEnt contactInfoEnt = GetContactInfo(context, recordedCallEnt.getName());
		recordedCallEnt.setisIgnored(contactInfoEnt.getId() != 0 ? contactInfoEnt.getContactIgnored()
				: Common.RecordingCallStatus.ContactNotAdded.ordinal());
		recordingFormat = "";
		phoneNumber = "";

		new AddContact().AddRecordedCall(recordedCallEnt, context);
		try {
			new WriteXMLCallLog().WriteCallLog(recordedCallEnt);
			RecordedCallEnt lastRecordedCall = callRecorder.UpdateAudioDuration(context,
					callRecorder.CalculateRecordingTime(path, context));
			callRecorder.SetRecordedCallEntitiyUpdate(context, lastRecordedCall, "Audio_Duration");
		} catch (Exception e) {
			Log.e("CallStateReceiver", e.toString());
		}
		settings.DeleteInboxExtraRecording(context);

		CallRecorderSharedPreferences preferences = CallRecorderSharedPreferences.getInstance(context);
		if (preferences.getIsNewCallNotification()) {
			ShowNewCallNotification(context, recordedCallEnt);
		}
		if (preferences.getIsAfterCallDialog()) {
			callRecorder.AfterCallNotificationWindow(context);
		}
	}

	/**
	 * Tapping the notification opens the login screen, which goes on to the recordings after the
	 * user signs in.
	 */
	void ShowNewCallNotification(Context context, RecordedCallEnt recordedCallEnt) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("Is_Notification", true);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder = new Notification.Builder(context);
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel("calls",
					"Recorded calls", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "calls");
		}
		notificationManager.notify(1, builder.setSmallIcon(R.drawable.list_incoming)
				.setContentTitle("New call recorded")
				.setContentText(recordedCallEnt.getName()).setContentIntent(pendingIntent)
				.setAutoCancel(true).build());
	}
}
