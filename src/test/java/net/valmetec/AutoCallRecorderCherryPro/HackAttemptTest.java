/*
 * Drives the login screen with wrong entries and checks what the app stores about them, then walks
 * the screens reached from the More menu. Stored attempts are read back through
 * HackAttemptsSharedPreferences by Attempts. Launch checks compare NextScreen's name for the next
 * activity, then start that activity separately, so each screen is tested on its own rather than
 * by following the intent.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import net.valmetec.AutoCallRecorderCherryPro.more.AboutActivity;
import net.valmetec.AutoCallRecorderCherryPro.more.HackAttemptActivity;
import net.valmetec.AutoCallRecorderCherryPro.more.HackAttemptEntity;
import net.valmetec.AutoCallRecorderCherryPro.more.HackAttemptsSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.more.MoreActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HackAttemptTest extends AppTest {

	/**
	 * Reads the stored list again on every call. The camera test polls it while it returns null,
	 * so it can be null before any attempt is stored.
	 */
	ArrayList<HackAttemptEntity> Attempts() {
		return HackAttemptsSharedPreferences.GetObject(app).GetHackAttemptObject();
	}

	/**
	 * Opens one login screen and submits every entry on it in order, so several entries become
	 * separate attempts on the same activity. With no entries it only starts the screen.
	 */
	void WrongLogin(String... entries) {
		LoginActivity login = Start(LoginActivity.class);
		for (String entry : entries) {
			((EditText) login.findViewById(R.id.txtPassword)).setText(entry);
			Click(login, R.id.btnLogin);
		}
	}

	@Test
	public void aWrongPasswordIsRecordedWithAPhotoFromTheCamera() throws Exception {
		// Declares the camera feature and registers one back-facing camera at index 0, so the
		// login screen has a camera to take the photo with.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		SetLock("Password", "abcd");
		WrongLogin("wxyz");
		// The attempt may be stored after the click returns, so this polls up to 100 times at 50
		// ms, about 5 seconds. If nothing is stored by then, get(0) below fails on null.
		for (int wait = 0; wait < 100 && Attempts() == null; wait++) {
			Thread.sleep(50);
		}
		HackAttemptEntity attempt = Attempts().get(0);
		assertEquals("wxyz", attempt.GetWrongPassword());
		// The image path is the assertion message, so a failure shows which file was expected.
		assertTrue(attempt.GetImagePath(), new File(attempt.GetImagePath()).isFile());
	}

	@Test
	public void hackAttemptsAreListedAndTheCheckedOnesDeleted() {
		SetLock("Pin", "1234");
		// Two wrong PINs on one screen give two stored attempts, listed below in entry order.
		WrongLogin("1111", "2222");
		assertEquals(2, Attempts().size());

		MoreActivity more = Start(MoreActivity.class);
		Click(more, R.id.ll_hack_attempt);
		assertEquals(".more.HackAttemptActivity", NextScreen(more));
		HackAttemptActivity hackAttempts = Start(HackAttemptActivity.class);
		// Finds views by position. The content's first child is the root layout, whose child 1 is
		// a ScrollView holding the rows and whose child 0 is clicked later to delete. Reordering
		// these children breaks the casts.
		LinearLayout root = (LinearLayout) ((android.view.ViewGroup) hackAttempts.findViewById(android.R.id.content)).getChildAt(0);
		LinearLayout rows = (LinearLayout) ((ScrollView) root.getChildAt(1)).getChildAt(0);
		assertEquals(2, rows.getChildCount());
		// Each row is a LinearLayout whose first child is a CheckBox labelled with the wrong
		// entry.
		CheckBox first = (CheckBox) ((LinearLayout) rows.getChildAt(0)).getChildAt(0);
		assertTrue(first.getText().toString().contains("Wrong entry: 1111"));
		first.performClick();
		// Clicking the root's first child deletes the checked rows. Afterwards one row remains,
		// and the stored list starts with the second entry, 2222.
		root.getChildAt(0).performClick();

		assertEquals(1, rows.getChildCount());
		assertEquals("2222", Attempts().get(0).GetWrongPassword());
	}

	@Test
	public void tellAFriendOffersAShareMessage() {
		MoreActivity more = Start(MoreActivity.class);
		Click(more, R.id.ll_tell_friend_icon);
		// The share intent is wrapped in a chooser, so ACTION_SEND is read from the chooser's
		// EXTRA_INTENT.
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Auto Call Recorder Cherry Pro"));
	}

	@Test
	public void aboutShowsTheAppNameAndVersion() {
		MoreActivity more = Start(MoreActivity.class);
		Click(more, R.id.ll_about);
		assertEquals(".more.AboutActivity", NextScreen(more));
		// The content view's texts are joined into one string, so the checks hold whichever views
		// carry the name and the version.
		String about = TextsOf(Start(AboutActivity.class).findViewById(android.R.id.content));
		assertTrue(about, about.contains("Auto Call Recorder Cherry Pro") && about.contains("Version 1.0"));
	}

	@Test
	public void moreOpensTheTutorial() {
		MoreActivity more = Start(MoreActivity.class);
		Click(more, R.id.ll_tutorial);
		assertEquals(".Tutorial.TutorialActivity", NextScreen(more));
	}

	/**
	 * Collects texts depth first, adding a newline after each. A TextView is not searched further,
	 * and a view that is neither a TextView nor a ViewGroup adds nothing. For example, a layout
	 * holding TextViews A and B gives "A\nB\n".
	 */
	static String TextsOf(android.view.View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder texts = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				texts.append(TextsOf(((android.view.ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}
}
