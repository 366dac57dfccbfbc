/*
 * Checks the lock screens under Robolectric: first-run tutorial routing, setting a password or
 * pattern, logging in with each lock type, changing credentials from Settings, and mailing a
 * forgotten password. Locks are put in place with SetLock and read back through
 * SecurityCredentialsSharedPreferences. Each flow is asserted by the toast it shows and by
 * NextScreen's name for the activity launched next. The last test runs a local RecoveryServer and
 * points the app at it through the recovery.url system property.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import net.valmetec.AutoCallRecorderCherryPro.Settings.RecoveryCredentials.RecoveryOfCredentialsActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.ConfirmPasswordPinActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.ConfirmPatternActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsCommon;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SetLockPatternView;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SetPasswordActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SetPatternActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SettingsActivity;
import net.valmetec.AutoCallRecorderCherryPro.Tutorial.TutorialActivity;
import net.valmetec.AutoCallRecorderCherryPro.more.HackAttemptsSharedPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import recoveryserver.RecoveryServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTest {
	/**
	 * A fresh folder for each test, used as the recovery server's outbox.
	 */
	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();

	SecurityCredentialsSharedPreferences Preferences() {
		return SecurityCredentialsSharedPreferences.GetObject(app);
	}

	/**
	 * The set-password, login and confirm screens all use txtPassword and btnLogin, so one helper
	 * serves them all.
	 */
	void Enter(android.app.Activity activity, String text) {
		((EditText) activity.findViewById(R.id.txtPassword)).setText(text);
		Click(activity, R.id.btnLogin);
	}

	@Test
	public void freshInstallOpensTheTutorial() {
		LoginActivity login = Start(LoginActivity.class);
		assertEquals(".Tutorial.TutorialActivity", NextScreen(login));
		// On a fresh install the login screen finishes itself after launching the tutorial.
		assertTrue(login.isFinishing());
	}

	@Test
	public void finishingTheTutorialReturnsToLoginForLockSetup() {
		TutorialActivity tutorial = Start(TutorialActivity.class);
		// Four presses on lyNext leave the tutorial, which clears the first-time flag and returns
		// to login.
		for (int page = 0; page < 4; page++) {
			Click(tutorial, R.id.lyNext);
		}
		assertEquals(".LoginActivity", NextScreen(tutorial));
		assertEquals(false, Preferences().GetShowFirstTimeTutorial());

		LoginActivity login = Start(LoginActivity.class);
		// With the tutorial done and no lock set, login sends the user to choose a lock type, and
		// the list offers four options.
		assertEquals(".Settings.SecurityCredentials.SecurityCredentialsActivity", NextScreen(login));
		ListView options = (ListView) Start(SecurityCredentialsActivity.class).findViewById(R.id.SecurityCredentialsListView);
		assertEquals(4, options.getAdapter().getCount());
	}

	@Test
	public void settingAPasswordAsksTwiceThenOpensTheRecordings() {
		// IsFirstLogin is static state set directly before the screen starts. With it set, this
		// test expects MainActivity after a successful setup.
		SecurityCredentialsCommon.IsFirstLogin = true;
		SetPasswordActivity setPassword = Start(SetPasswordActivity.class,
				new Intent(app, SetPasswordActivity.class).putExtra("LoginOption", "Password"));
		// abc is rejected at three characters. abcd followed by abce is an entry plus a
		// mismatching confirmation, which stores nothing. The next abcd, abcd pair then starts
		// over and succeeds.
		Enter(setPassword, "abc");
		assertEquals("Password must be at least 4 alphanumeric characters", Toast());
		Enter(setPassword, "abcd");
		Enter(setPassword, "abce");
		assertEquals("Password doesn't match", Toast());
		assertEquals("", Preferences().GetSecurityCredential());

		Enter(setPassword, "abcd");
		Enter(setPassword, "abcd");
		assertEquals("abcd", Preferences().GetSecurityCredential());
		assertEquals("Password", Preferences().GetLoginType());
		assertEquals(".MainActivity", NextScreen(setPassword));
	}

	@Test
	public void settingAPatternStoresItsNodeNumbers() {
		SecurityCredentialsCommon.IsFirstLogin = true;
		SetPatternActivity setPattern = Start(SetPatternActivity.class);
		SetLockPatternView view = (SetLockPatternView) setPattern.findViewById(R.id.pattern_view);
		// Draw takes column,row pairs on the 3x3 grid, with nodes numbered row by row from 1. So
		// (0,0),(1,0),(2,0),(2,1) are nodes 1, 2, 3 and 6, and Continue is pressed after the
		// drawing and after its repeat.
		Draw(view, 0, 0, 1, 0, 2, 0, 2, 1);
		Click(setPattern, R.id.lblContinueOrDone);
		Draw(view, 0, 0, 1, 0, 2, 0, 2, 1);
		Click(setPattern, R.id.lblContinueOrDone);
		assertEquals("1236", Preferences().GetSecurityCredential());
		assertEquals("Pattern", Preferences().GetLoginType());
		assertEquals(".MainActivity", NextScreen(setPattern));
	}

	@Test
	public void passwordLoginLetsTheRightEntryInAndRecordsAWrongOne() {
		SetLock("Password", "abcd");
		LoginActivity login = Start(LoginActivity.class);
		Enter(login, "wxyz");
		assertEquals("Invalid password", Toast());
		// After a wrong entry the login screen stays open and launches nothing.
		assertNull(NextScreen(login));

		Enter(login, "abcd");
		assertEquals(".MainActivity", NextScreen(login));
	}

	@Test
	public void aPasswordLockWithNoPasswordYetKeepsTheOneSetOnTheLoginScreen() {
		// A Password lock with an empty stored credential makes login act like setting a password.
		// Two equal entries store it and open the recordings.
		SetLock("Password", "");
		LoginActivity login = Start(LoginActivity.class);
		Enter(login, "abcd");
		Enter(login, "abcd");
		assertEquals(".MainActivity", NextScreen(login));
		assertEquals("abcd", Preferences().GetSecurityCredential());
	}

	@Test
	public void pinLoginNamesThePinWhenWrong() {
		SetLock("Pin", "1234");
		LoginActivity login = Start(LoginActivity.class);
		Enter(login, "9999");
		assertEquals("Invalid PIN", Toast());
	}

	@Test
	public void patternLoginComparesTheDrawingWithTheStoredPattern() {
		SetLock("Pattern", "123");
		LoginActivity login = Start(LoginActivity.class);
		SetLockPatternView view = (SetLockPatternView) login.findViewById(R.id.pattern_view);
		// The diagonal (0,0),(1,1),(2,2) is nodes 1, 5 and 9. The wrong pattern is stored as a
		// hack attempt under the node string 159.
		Draw(view, 0, 0, 1, 1, 2, 2);
		assertEquals("Invalid pattern", Toast());
		assertEquals("159", HackAttemptsSharedPreferences.GetObject(app).GetHackAttemptObject().get(0).GetWrongPassword());
		assertNull(NextScreen(login));

		// The top row, nodes 1, 2 and 3, matches the stored 123. The check runs on drawing alone,
		// with no button press.
		Draw(view, 0, 0, 1, 0, 2, 0);
		assertEquals(".MainActivity", NextScreen(login));
	}

	@Test
	public void noLockOpensTheRecordingsAtOnce() {
		SetLock("None", "");
		// With the None lock, the login screen launches MainActivity straight away.
		assertEquals(".MainActivity", NextScreen(Start(LoginActivity.class)));
	}

	@Test
	public void changingAPasswordLockAsksForTheCurrentOneFirst() {
		SetLock("Password", "abcd");
		SettingsActivity settings = Start(SettingsActivity.class);
		Click(settings, R.id.lySecurityCredentials);
		assertEquals(".Settings.SecurityCredentials.ConfirmPasswordPinActivity", NextScreen(settings));

		ConfirmPasswordPinActivity confirm = Start(ConfirmPasswordPinActivity.class);
		// The confirm screen rejects a wrong current password with the same toast as login.
		Enter(confirm, "abce");
		assertEquals("Invalid password", Toast());
		Enter(confirm, "abcd");
		assertEquals(".Settings.SecurityCredentials.SecurityCredentialsActivity", NextScreen(confirm));
	}

	@Test
	public void editingTheRecoveryEmailBehindAPatternLock() {
		SetLock("Pattern", "123");
		SettingsActivity settings = Start(SettingsActivity.class);
		Click(settings, R.id.lyRecoveryCredentials);
		assertEquals(".Settings.SecurityCredentials.ConfirmPatternActivity", NextScreen(settings));

		ConfirmPatternActivity confirm = Start(ConfirmPatternActivity.class);
		// Drawing the stored pattern 123 on the confirm screen is enough to reach the recovery
		// email screen.
		Draw((SetLockPatternView) confirm.findViewById(R.id.pattern_view), 0, 0, 1, 0, 2, 0);
		assertEquals(".Settings.RecoveryCredentials.RecoveryOfCredentialsActivity", NextScreen(confirm));

		RecoveryOfCredentialsActivity recovery = Start(RecoveryOfCredentialsActivity.class);
		((EditText) recovery.findViewById(R.id.txtrecovery_email)).setText("not an email");
		Click(recovery, R.id.ll_Save);
		assertEquals("Please enter valid backup email", Toast());
		assertEquals("", Preferences().GetEmail());
		((EditText) recovery.findViewById(R.id.txtrecovery_email)).setText("user@example.com");
		Click(recovery, R.id.ll_Save);
		assertEquals("user@example.com", Preferences().GetEmail());
	}

	@Test
	public void forgotPasswordMailsTheCredentialThroughTheRecoveryServer() throws Exception {
		File outbox = temporaryFolder.newFolder("outbox");
		// The server is created with port 0, and the port is read back with getPort to build the
		// URL the app is pointed at.
		RecoveryServer server = new RecoveryServer(0, outbox);
		server.start();
		System.setProperty("recovery.url", "http://localhost:" + server.getPort() + "/php/web/ACRCPhoneUsersPwdRecovery.php");
		try {
			SetLock("Password", "abcd");
			Preferences().SetEmail("user@example.com");
			LoginActivity login = Start(LoginActivity.class);
			Click(login, R.id.txtforgotpassword);
			// The request completes after the click returns, so this polls up to 100 times at 50
			// ms, calling Idle each round, until the success toast appears. If no mail was
			// written, reading message1.txt throws and the test fails.
			for (int wait = 0; wait < 100 && !"Password has been Sent".equals(Toast()); wait++) {
				Thread.sleep(50);
				Idle();
			}
			File message = new File(outbox, "message1.txt");
			String mail = new String(Files.readAllBytes(message.toPath()));
			// The mail must start with its To header and carry the stored password in its body.
			assertTrue(mail, mail.startsWith("To: user@example.com"));
			assertTrue(mail, mail.contains("Password is: abcd"));
		} finally {
			// Cleared in finally, so later tests never see the local server's URL even when this
			// one fails.
			System.clearProperty("recovery.url");
			server.stop();
		}
	}
}
