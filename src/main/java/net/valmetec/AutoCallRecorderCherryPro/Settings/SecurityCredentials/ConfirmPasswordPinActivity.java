/*
 * Asks for the current password or PIN before the lock is changed or, with isBackupPasswordPin,
 * before the recovery email is edited, then goes on to that screen.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.RecoveryCredentials.RecoveryOfCredentialsActivity;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;

public class ConfirmPasswordPinActivity extends Activity {

	EditText txtPassword;
	SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		// Loaded before the hint is set, because the hint text depends on the stored login type.
		securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(this);
		// The login layout is reused here only to check the current credential, so its
		// forgot-password link is hidden.
		findViewById(R.id.txtforgotpassword).setVisibility(View.GONE);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		txtPassword.setHint(SetPasswordActivity.IsPin(securityCredentialsSharedPreferences.GetLoginType()) ? "Enter current PIN" : "Enter current password");
	}

	public void btnLoginonClick(View v) {
		// The entry must equal the stored credential exactly, as a case-sensitive string
		// comparison with no trimming.
		if (securityCredentialsSharedPreferences.GetSecurityCredential().equals(txtPassword.getText().toString())) {
			// The backup flag chooses where to go: true opens recovery email editing, false opens
			// the lock options screen.
			Class<?> next = SecurityCredentialsCommon.isBackupPasswordPin ? RecoveryOfCredentialsActivity.class : SecurityCredentialsActivity.class;
			// The flag is cleared before leaving, so a later confirmation that does not set it
			// again goes to the lock options screen.
			SecurityCredentialsCommon.isBackupPasswordPin = false;
			Common.IsAppDeactive = false;
			startActivity(new Intent(this, next));
			finish();
		} else {
			// On a miss the field is emptied and the message follows the stored login type, as the
			// hint does.
			txtPassword.setText("");
			Toast.makeText(this, SetPasswordActivity.IsPin(securityCredentialsSharedPreferences.GetLoginType()) ? "Invalid PIN" : "Invalid password", Toast.LENGTH_SHORT).show();
		}
	}
}
