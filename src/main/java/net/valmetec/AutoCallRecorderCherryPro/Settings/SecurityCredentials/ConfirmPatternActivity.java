/*
 * Asks for the current pattern before the lock is changed (IsConfirmPatternActivity) or the
 * recovery email is edited (isBackupPattern), then goes on to the screen that Settings asked for.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.RecoveryCredentials.RecoveryOfCredentialsActivity;

public class ConfirmPatternActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pattern_login_activity);
		SecurityCredentialsCommon.PatternPassword = SecurityCredentialsSharedPreferences.GetObject(this).GetSecurityCredential();
		findViewById(R.id.lblforgotpattern).setVisibility(View.GONE);
		((LoginPatternView) findViewById(R.id.pattern_view)).setPracticeMode(true);
	}

	public void OnPatternConfirmed() {
		Class<?> next = SecurityCredentialsCommon.isBackupPattern ? RecoveryOfCredentialsActivity.class : SecurityCredentialsActivity.class;
		SecurityCredentialsCommon.isBackupPattern = false;
		SecurityCredentialsCommon.IsConfirmPatternActivity = false;
		startActivity(new Intent(this, next));
		finish();
	}
}
