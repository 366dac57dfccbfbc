/*
 * Builds the login option rows None, Password, PIN and Pattern, in the order that
 * SecurityCredentialsActivity maps positions to, checking the one that is stored.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials;

import android.content.Context;

import java.util.ArrayList;

public class SecurityCredentialsActivityMethods {

	public ArrayList<SecurityCredentialsEnt> GetSecurityCredentialsDetail(Context context) {
		String loginType = SecurityCredentialsSharedPreferences.GetObject(context).GetLoginType();
		ArrayList<SecurityCredentialsEnt> list = new ArrayList<SecurityCredentialsEnt>();
		String[] labels = {"None", "Password", "PIN", "Pattern"};
		int[] icons = {android.R.drawable.ic_lock_idle_lock, android.R.drawable.ic_lock_lock,
				android.R.drawable.ic_dialog_dialer, android.R.drawable.ic_menu_gallery};
		SecurityCredentialsCommon.LoginOptions[] options = SecurityCredentialsCommon.LoginOptions.values();
		for (int i = 0; i < options.length; i++) {
			list.add(new SecurityCredentialsEnt(labels[i], icons[i], options[i].toString().equals(loginType)));
		}
		return list;
	}
}
