/*
 * Sends the user to the home screen by starting an intent with action MAIN and category HOME.
 * First it sets SecurityCredentialsCommon.IsAppDeactive, so a screen whose onPause tests that flag
 * finishes and exits.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch;

import android.content.Context;
import android.content.Intent;

import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsCommon;

public class PanicSwitchActivityMethods {

	public static void SwitchApp(Context con)
	{
		// Set before the intent starts, because starting it pauses the caller and the caller's
		// onPause reads the flag.
		SecurityCredentialsCommon.IsAppDeactive=true;
		Intent SwitchAppIntent = new Intent("android.intent.action.MAIN");
        SwitchAppIntent.addCategory("android.intent.category.HOME");

        if (SwitchAppIntent != null)
        {
            SwitchAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            con.startActivity(SwitchAppIntent);
        }
	}
}
