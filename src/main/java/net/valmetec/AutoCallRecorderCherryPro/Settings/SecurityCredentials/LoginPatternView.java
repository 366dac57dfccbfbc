/*
 * The pattern grid of the login and confirm screens. A finished drawing is turned into its
 * number string and compared with SecurityCredentialsCommon.PatternPassword: a match lets the
 * user on, a miss shows "Invalid pattern" and records a hack attempt.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.Toast;

import java.util.List;

import net.valmetec.AutoCallRecorderCherryPro.MainActivity;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.more.HackAttemptMethods;

public class LoginPatternView extends SetLockPatternView {

	public LoginPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPatternDrawn(List<Point> pattern) {
		String drawn = PatternActivityMethods.ConvertPatternToNo(pattern);
		Activity activity = (Activity) getContext();
		if (drawn.equals(SecurityCredentialsCommon.PatternPassword)) {
			Common.IsAppDeactive = false;
			if (activity instanceof ConfirmPatternActivity) {
				((ConfirmPatternActivity) activity).OnPatternConfirmed();
			} else {
				Common.loginCount++;
				activity.startActivity(new Intent(activity, MainActivity.class));
				activity.finish();
			}
		} else {
			Toast.makeText(activity, "Invalid pattern", Toast.LENGTH_SHORT).show();
			HackAttemptMethods.getInstance().HackAttempt(activity, drawn);
			resetPractice();
		}
	}
}
