/*
 * Simulates phone calls and checks the recordings the app makes from them. IncomingCall broadcasts
 * the ringing, off-hook and idle states for one number, idling after each. Inbox reads the inbox
 * back from the database through RecordedCallInfoDAL. Tests set options in
 * CallRecorderSharedPreferences before calling, to choose which calls are recorded, where they go
 * and in what format. Every shadow MediaPlayer reports a 3000 ms duration.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import net.valmetec.AutoCallRecorderCherryPro.Recorder.ExtAudioRecorder;
import net.valmetec.AutoCallRecorderCherryPro.Settings.IgnoreListActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.RecordingListActivity;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.RecordedCallInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordingTest extends AppTest {
	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	CallRecorderSharedPreferences preferences;

	@Before
	public void everyRecordingLastsThreeSeconds() {
		preferences = CallRecorderSharedPreferences.getInstance(app);
		// Every data source reports 3000 ms, so the durations the app derives read 0:03.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	void IncomingCall(String number) {
		// States are sent in call order, ringing then off-hook then idle, each carrying the same
		// incoming number. Idle runs after each one so the receiver's work is done before the next
		// state arrives.
		for (String state : new String[] { TelephonyManager.EXTRA_STATE_RINGING,
				TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE }) {
			app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
					.putExtra(TelephonyManager.EXTRA_STATE, state)
					.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
			Idle();
		}
	}

	ArrayList<RecordedCallEnt> Inbox() {
		RecordedCallInfoDAL recordedCallInfoDAL = new RecordedCallInfoDAL(app);
		recordedCallInfoDAL.open();
		// Opens the DAL, reads the Inbox list and closes it on every call, so each check sees the
		// current database.
		ArrayList<RecordedCallEnt> inbox = recordedCallInfoDAL.GetSortedRecordedCalls("Inbox", 1);
		recordedCallInfoDAL.close();
		return inbox;
	}

	void AddContact(String number, int isIgnore) {
		// The number is passed as both the name and the number. isIgnore is handed on unchanged.
		new AddContact().AddContactInfo(app, number, number, "", false, isIgnore);
	}

	@Test
	public void anIncomingCallIsRecordedIntoTheInboxWithItsLog() throws Exception {
		preferences.SetIsAfterCallDialog(true);
		// With the after-call dialog on, the finished call also launches NotificationPopActivity
		// showing the number.
		IncomingCall("5551234");

		ArrayList<RecordedCallEnt> inbox = Inbox();
		assertEquals(1, inbox.size());
		RecordedCallEnt recording = inbox.get(0);
		assertEquals("5551234", recording.getNumber());
		assertEquals(1, recording.getCallType());
		// amr is the format expected when no file type has been set.
		assertEquals("amr", recording.getFormat());
		assertTrue(new File(recording.getRecorded_Calls_Path()).isFile());
		String log = new String(java.nio.file.Files.readAllBytes(new File(recording.getCallLogFilePath()).toPath()));
		assertTrue(log, log.contains("<Number>5551234</Number>") && log.contains("<Audio_Duration>0:03</Audio_Duration>"));
		assertEquals("0:03", recording.getAudioDuration());

		Intent afterCall = org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(NotificationPopActivity.class.getName(), afterCall.getComponent().getClassName());
		NotificationPopActivity window = Start(NotificationPopActivity.class, afterCall);
		assertEquals("5551234", ((TextView) window.findViewById(R.id.lblNumber)).getText());
	}

	@Test
	public void noCallIsRecordedWhenRecordingIsOffOrTheContactIgnored() {
		// With recording off nothing is stored. With it back on, a contact added with ignore flag
		// 1 is still not recorded.
		preferences.SetIsRecordingOn(false);
		IncomingCall("5551234");
		assertEquals(0, Inbox().size());

		preferences.SetIsRecordingOn(true);
		AddContact("5551234", 1);
		IncomingCall("5551234");
		assertEquals(0, Inbox().size());
	}

	@Test
	public void ignoringARecordedCallerFromItsRowMenuStopsItsRecordings() {
		IncomingCall("2227777");
		Start(MainActivity.class);
		Idle();
		// Menu entry 5 is Ignore list. Pressing it puts the caller on the ignore list under its
		// number. The recording list stays empty, and a later call from that number adds no row,
		// so the inbox still holds one.
		MainScreenTest.Row(InboxFragment.getInstance(), 0).findViewById(R.id.btnOptions).performClick();
		ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("Ignore list", ((TextView) menu.getChildAt(5)).getText());
		menu.getChildAt(5).performClick();
		Idle();

		ListView ignored = (ListView) Start(IgnoreListActivity.class).findViewById(R.id.lv_ignoreList);
		assertEquals("2227777", ((RecordedCallEnt) ignored.getAdapter().getItem(0)).getName());
		assertEquals(0, ((ListView) Start(RecordingListActivity.class).findViewById(R.id.lv_ignoreList)).getAdapter().getCount());
		IncomingCall("2227777");
		assertEquals(1, Inbox().size());
	}

	@Test
	public void actionForCallPicksTheCallsToRecord() {
		// With contacts, the unknown 5551234 is not recorded. With list, only 5559999, added with
		// ignore flag 0, is recorded out of the two calls.
		preferences.SetActionForCall("contacts");
		IncomingCall("5551234");
		assertEquals(0, Inbox().size());

		preferences.SetActionForCall("list");
		AddContact("5559999", 0);
		IncomingCall("5551234");
		IncomingCall("5559999");
		assertEquals(1, Inbox().size());
		assertEquals("5559999", Inbox().get(0).getNumber());
	}

	@Test
	public void theInboxKeepsOnlyItsSizeOfNewestRecordings() throws Exception {
		preferences.SetInboxSize(1);
		IncomingCall("5551111");
		// Waits over a full second so the two calls do not fall in the same second. With an inbox
		// size of 1, only the newer call, 5552222, remains.
		Thread.sleep(1100);
		IncomingCall("5552222");
		ArrayList<RecordedCallEnt> inbox = Inbox();
		assertEquals(1, inbox.size());
		assertEquals("5552222", inbox.get(0).getNumber());
	}

	@Test
	public void aWavCallIsRecordedThroughExtAudioRecorder() {
		preferences.SetFileType("wav");
		IncomingCall("5551234");
		RecordedCallEnt recording = Inbox().get(0);
		assertTrue(recording.getRecorded_Calls_Path().endsWith(".wav"));
		// 44 bytes is the size of a standard WAV header, so the file must hold at least the
		// header.
		assertTrue(new File(recording.getRecorded_Calls_Path()).length() >= 44);
	}

	@Test
	public void extAudioRecorderWritesAWavHeaderMatchingItsData() throws Exception {
		File wav = temporaryFolder.newFile("call.wav");
		ExtAudioRecorder recorder = ExtAudioRecorder.getInstanse(true);
		recorder.setOutputFile(wav.getAbsolutePath());
		// Used in the order prepare, start, stop, release. 200 ms of capture must produce a
		// non-empty data chunk.
		recorder.prepare();
		recorder.start();
		Thread.sleep(200);
		recorder.stop();
		recorder.release();

		RandomAccessFile file = new RandomAccessFile(wav, "r");
		byte[] riff = new byte[4];
		file.readFully(riff);
		// WAV fields are little-endian but readInt reads big-endian, hence reverseBytes. Bytes 4
		// to 7 hold the file length minus 8, and bytes 40 to 43 the length minus the 44-byte
		// header. For example, a 1044-byte file must hold 1036 and 1000.
		int riffSize = Integer.reverseBytes(file.readInt());
		file.seek(40);
		int dataSize = Integer.reverseBytes(file.readInt());
		file.close();
		assertEquals("RIFF", new String(riff));
		assertTrue(dataSize > 0);
		assertEquals(wav.length() - 44, dataSize);
		assertEquals(wav.length() - 8, riffSize);
	}
}
