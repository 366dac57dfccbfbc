/*
 * The after-call window that CallRecorder.AfterCallNotificationWindow opens: it shows the last
 * recording's contact, number and duration, and lets the user play it or call the number back.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

public class NotificationPopActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_pop_activity);
		final CallRecorder callRecorder = new CallRecorder();
		// The recording shown and used by all three buttons comes from BindContact and is fixed
		// when the window opens.
		final RecordedCallEnt recordedCallEnt = callRecorder.BindContact(this);
		((TextView) findViewById(R.id.lblName)).setText(recordedCallEnt.getName());
		((TextView) findViewById(R.id.lblNumber)).setText(recordedCallEnt.getNumber());
		((TextView) findViewById(R.id.lblDuration)).setText(recordedCallEnt.getAudioDuration());
		findViewById(R.id.lyPlay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the progress dialog without looping; PlaySong first stops any recording
				// already playing.
				PlayRecordedSong.getInstance().PlaySong(recordedCallEnt.getRecorded_Calls_Path(),
						NotificationPopActivity.this, true, recordedCallEnt, false);
			}
		});
		findViewById(R.id.lyCall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The window closes right after dialing, so the call screen is not left behind it.
				callRecorder.DialPhoneCall(NotificationPopActivity.this, recordedCallEnt.getNumber());
				finish();
			}
		});
		findViewById(R.id.lyClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Releases the player and its progress dialog before the window closes, so
				// playback does not outlive it.
				PlayRecordedSong.getInstance().StopSong();
				finish();
			}
		});
	}
}
