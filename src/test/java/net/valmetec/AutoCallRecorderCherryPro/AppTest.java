/*
 * Base class for Robolectric tests of the app. Its @Before method, which JUnit runs ahead of any
 * @Before in a subclass, clears the cached singletons and resets static flags that would otherwise
 * carry from one test into the next. The helpers then act as a user would: they set a lock, start
 * screens, click, draw patterns, and read the latest toast or the next screen, running the main
 * looper after each action. Seed and Recording put contacts and recordings into the database and
 * onto external storage.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.os.Environment;

import java.io.File;

import net.valmetec.AutoCallRecorderCherryPro.db.dal.RecordedCallInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

import net.valmetec.AutoCallRecorderCherryPro.Recorder.RecordingCall;
import net.valmetec.AutoCallRecorderCherryPro.Recorder.RecordingCallWavFormat;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsCommon;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SetLockPatternView;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.more.HackAttemptMethods;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Resets the app's static state, which outlives a test, and drives screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Application app;

	@Before
	public void resetApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		for (Class<?> singleton : new Class<?>[] { InboxFragment.class, StorageFragment.class,
				HackAttemptMethods.class, PlayRecordedSong.class }) {
			// Each listed class must declare a static field named instance, or getDeclaredField
			// throws NoSuchFieldException and every test fails in setup. For HackAttemptMethods,
			// clearing it makes getInstance build a new object with no camera.
			java.lang.reflect.Field field = singleton.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		RecordingCall.instance = null;
		RecordingCallWavFormat.instance = null;
		RecordingCall.isRecordStarted = false;
		RecordingCallWavFormat.isRecordStarted = false;
		CallStateReceiver.recordingFormat = "";
		Common.IsAppDeactive = false;
		Common.CurrentActivity = null;
		Common.loginCount = 0;
		Common.IsRateDialogShowing = false;
		SecurityCredentialsCommon.IsFirstLogin = false;
		SecurityCredentialsCommon.IsSiginPattern = false;
		SecurityCredentialsCommon.IsSiginPatternConfirm = false;
		SecurityCredentialsCommon.IsPreviewStarted = false;
		SecurityCredentialsCommon.isBackupPattern = false;
		SecurityCredentialsCommon.isBackupPasswordPin = false;
		// The pattern lists are shared static objects, so they are cleared in place.
		SecurityCredentialsCommon.mSiginPattern.clear();
		SecurityCredentialsCommon.mSiginPatternConfirm.clear();
		SetLockPatternView.IspatternContinue = false;
	}

	/** A user who has seen the tutorial and set the given lock. */
	protected void SetLock(String loginType, String credential) {
		// Writes the credential preferences directly, so call it before starting the screen that
		// reads them.
		SecurityCredentialsSharedPreferences preferences = SecurityCredentialsSharedPreferences.GetObject(app);
		preferences.SetShowFirstTimeTutorial(false);
		preferences.SetIsFirstLogin(false);
		preferences.SetShowFirstTimeEmailPopup(false);
		preferences.SetLoginType(loginType);
		preferences.SetSecurityCredential(credential);
	}

	protected static <T extends Activity> T Start(Class<T> activity) {
		// setup() takes the activity through create, start, postCreate, resume and visible, so the
		// returned screen is ready for clicks.
		return Robolectric.buildActivity(activity).setup().get();
	}

	protected static <T extends Activity> T Start(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Runs what is posted to the main thread, delayed tasks included. */
	protected static void Idle() {
		// Moves the looper clock forward by one second, so anything posted with a longer delay is
		// still pending afterwards.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}

	protected static void Click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Idle();
	}

	protected static String NextScreen(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each started screen is reported
		// only once. For a class in the app's package, the short name keeps a leading dot, as in
		// ".MainActivity".
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null || next.getComponent() == null ? null : next.getComponent().getShortClassName();
	}

	protected static String Toast() {
		// Returns null when no toast has been shown in this test.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Draws a pattern through the given (column, row) nodes with one finger. */
	protected static void Draw(SetLockPatternView view, int... nodes) {
		long time = SystemClock.uptimeMillis();
		// Nodes come in column, row pairs, so an odd count throws at nodes[i + 1]. For example,
		// Draw(view, 0, 0, 1, 0, 2, 0) sends a down on the first node, moves over the other two,
		// then one up.
		for (int i = 0; i < nodes.length; i += 2) {
			Point center = view.NodeCenter(nodes[i], nodes[i + 1]);
			view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_MOVE, center.x, center.y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 0, 0, 0));
		Idle();
	}

	protected static boolean Shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static final String Folder = "/AutoCallRecorderAppData/CallRecorder/";

	/** Adds a contact, its number and one recording through the project's AddContact and DAL classes. */
	protected RecordedCallEnt Seed(String name, String number, int incoming, int inbox, String time) throws Exception {
		AddContact addContact = new AddContact();
		// The id returned by AddContactInfo goes into AddContactNumber, and the number id that
		// call returns ties the recording to that number.
		int numberId = addContact.AddContactNumber(app, addContact.AddContactInfo(app, name, number, "", true, 2), number);

		RecordedCallEnt recording = Recording(name, number, incoming, inbox, time);
		recording.setcontact_Number_info_id(numberId);
		// Creates an empty audio file at the recording's path so it exists on disk; CloudTest's
		// SeedWithLog later fills it.
		new File(recording.getRecorded_Calls_Path()).createNewFile();
		RecordedCallInfoDAL recordedCallInfoDAL = new RecordedCallInfoDAL(app);
		recordedCallInfoDAL.open();
		recordedCallInfoDAL.AddRecordedCall(recording);
		recordedCallInfoDAL.close();
		return recording;
	}

	protected static RecordedCallEnt Recording(String name, String number, int incoming, int inbox, String time) {
		File folder = new File(Environment.getExternalStorageDirectory() + Folder + name + "/" + number + "/Recording");
		folder.mkdirs();
		// Spaces and colons are removed from the time. For example, name N, number 123 and time
		// "12:30 pm" give external storage +
		// /AutoCallRecorderAppData/CallRecorder/N/123/Recording/Recording_1230pm, and .amr or #txt
		// is appended to that for the audio and log paths.
		String file = folder + "/Recording_" + time.replace(" ", "").replace(":", "");
		RecordedCallEnt recording = new RecordedCallEnt();
		recording.setName(name);
		recording.setNumber(number);
		recording.setCallType(incoming);
		recording.setIsInbox(inbox);
		recording.setCreateDateTime(time);
		recording.setRecorded_Calls_Path(file + ".amr");
		recording.setCallLogFilePath(file + "#txt");
		recording.setFormat("amr");
		recording.setAudioDuration("00:05");
		recording.setSubject("");
		return recording;
	}

}
