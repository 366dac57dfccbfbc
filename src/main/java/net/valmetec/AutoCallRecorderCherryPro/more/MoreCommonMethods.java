/*
 * Shared actions of the More screen.
 */
package net.valmetec.AutoCallRecorderCherryPro.more;

import android.content.Context;
import android.content.Intent;

import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsCommon;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;

public class MoreCommonMethods {

	/** Offers a share message about the app through the system's share chooser. */
	public static void TellaFriendDialog(Context context) {
		Common.IsAppDeactive = false;
		SecurityCredentialsCommon.IsAppDeactive = false;
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, "Auto Call Recorder Cherry Pro");
		share.putExtra(Intent.EXTRA_TEXT, "I record my calls with Auto Call Recorder Cherry Pro: market://details?id=" + Common.StealthModePackageName);
		context.startActivity(Intent.createChooser(share, "Tell a friend"));
	}
}
