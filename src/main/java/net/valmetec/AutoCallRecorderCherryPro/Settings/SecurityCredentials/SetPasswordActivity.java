/*
 * Sets a password or PIN, as the "LoginOption" extra says: the entry must be at least 4
 * characters, is asked for twice, and is stored with its login type only when both match. On
 * first login the user then goes on to MainActivity, otherwise back to Settings.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.valmetec.AutoCallRecorderCherryPro.MainActivity;
import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SettingsActivity;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;

public class SetPasswordActivity extends Activity {

	EditText txtPassword;
	/**
	 * Taken from the "LoginOption" extra and later stored unchanged as the login type.
	 */
	String LoginOption;
	/**
	 * Keeps the first entry between taps: while it is empty the next tap is the first entry,
	 * otherwise the next tap is the confirmation.
	 */
	String password = "";

	/**
	 * True only for the exact string "Pin"; null or any other value, "Password" included, takes
	 * the password path.
	 */
	public static boolean IsPin(String loginOption) {
		return SecurityCredentialsCommon.LoginOptions.Pin.toString().equals(loginOption);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		LoginOption = getIntent().getStringExtra("LoginOption");
		findViewById(R.id.txtforgotpassword).setVisibility(View.GONE);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtPassword.setHint(IsPin(LoginOption) ? "Set your PIN" : "Set your Password");
		// For a PIN the keyboard is numeric and the characters are masked; a password keeps the
		// input type set by the layout.
		if (IsPin(LoginOption)) {
			txtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
			txtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	public void btnLoginonClick(View v) {
		String entry = txtPassword.getText().toString();
		// The field is cleared before the checks, so every tap, whether it succeeds or fails,
		// leaves an empty field.
		txtPassword.setText("");
		if (password.length() == 0) {
			// Only the length is checked, and only on the first entry: "123" shows the message and
			// stays on step one, while "1234" moves on to confirmation.
			if (entry.length() >= 4) {
				password = entry;
				txtPassword.setHint(IsPin(LoginOption) ? "Confirm PIN" : "Confirm password");
			} else {
				Toast.makeText(this, IsPin(LoginOption) ? "PIN must be at least 4 digits" : "Password must be at least 4 alphanumeric characters", Toast.LENGTH_SHORT).show();
			}
		} else if (entry.equals(password)) {
			// Reached only when the second entry equals the first, so nothing is stored until both
			// entries match.
			SecurityCredentialsSharedPreferences preferences = SecurityCredentialsSharedPreferences.GetObject(this);
			preferences.SetSecurityCredential(password);
			preferences.SetLoginType(LoginOption);
			Common.IsAppDeactive = false;
			Class<?> next = SettingsActivity.class;
			// On first login the flag is cleared both in memory and in preferences, and the user
			// goes to MainActivity instead of Settings.
			if (SecurityCredentialsCommon.IsFirstLogin) {
				SecurityCredentialsCommon.IsFirstLogin = false;
				preferences.SetIsFirstLogin(false);
				next = MainActivity.class;
			}
			Toast.makeText(this, IsPin(LoginOption) ? "PIN set successfully" : "Password set successfully", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, next));
			finish();
		} else {
			// A mismatch throws away the first entry, so the user starts again from step one
			// instead of retrying only the confirmation.
			password = "";
			txtPassword.setHint(IsPin(LoginOption) ? "Set your PIN" : "Set your Password");
			Toast.makeText(this, IsPin(LoginOption) ? "PIN doesn't match" : "Password doesn't match", Toast.LENGTH_SHORT).show();
		}
	}
}
