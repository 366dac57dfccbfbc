/*
 * Shown when a call starts, if the before-call notification setting is on, to tell the user
 * whether the call is being recorded. The recorders set isCallRecording when they start and the
 * call receiver clears it when the call ends.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class BeforeCallNotificationActivity extends Activity {
	public static boolean isCallRecording = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.before_call_notification_activity);
		TextView lblRecordingStatus = (TextView) findViewById(R.id.lblRecordingStatus);
		lblRecordingStatus.setText(isCallRecording ? "This call is being recorded."
				: "This call is not being recorded.");
		findViewById(R.id.lyOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
