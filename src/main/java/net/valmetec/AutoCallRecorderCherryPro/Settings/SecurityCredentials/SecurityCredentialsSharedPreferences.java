/*
 * Keeps the login type, the credential (password, PIN or pattern string), the recovery email and
 * the first-start flags in the private preferences file "SecurityCredentialsSharedPreferences".
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurityCredentialsSharedPreferences {

	/**
	 * Renaming this file or any key below makes earlier stored values unreachable, and each then
	 * reads as its default.
	 */
	private static final String _fileName = "SecurityCredentialsSharedPreferences";
	private static final String _loginType = "LoginType";
	private static final String _securityCredential = "SecurityCredential";
	private static final String _email = "Email";
	private static final String _isFirstLogin = "IsFirstLogin";
	private static final String _showFirstTimeTutorial = "ShowFirstTimeTutorial";
	private static final String _showFirstTimeEmailPopup = "ShowFirstTimeEmailPopup";
	private static final String _isFirstLoginInboxMessage = "IsFirstLoginInboxMessage";
	private static final String _isAppRated = "IsAppRated";
	/**
	 * This class only writes the rate count; it has no getter for it.
	 */
	private static final String _rateCount = "RateCount";

	private final SharedPreferences sharedPreferences;

	private SecurityCredentialsSharedPreferences(Context context) {
		sharedPreferences = context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);
	}

	/**
	 * Returns a new wrapper on each call, and every wrapper reads and writes the same file.
	 */
	public static SecurityCredentialsSharedPreferences GetObject(Context context) {
		return new SecurityCredentialsSharedPreferences(context);
	}

	/**
	 * Both helpers call commit(), which writes synchronously, so a stored value is visible as soon
	 * as the setter returns.
	 */
	private void putString(String key, String value) {
		sharedPreferences.edit().putString(key, value).commit();
	}

	private void putBoolean(String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	public String GetLoginType() {
		// With no stored type the default is the name of LoginOptions.None, "None", which marks
		// the None row as checked in the login option list.
		return sharedPreferences.getString(_loginType, SecurityCredentialsCommon.LoginOptions.None.toString());
	}

	public void SetLoginType(String loginType) {
		// The string must equal a LoginOptions name, such as "Pin", for IsPin and the option list
		// to recognise it; any other string checks no row.
		putString(_loginType, loginType);
	}

	public String GetSecurityCredential() {
		// Holds the password, the PIN or the pattern's cell-number string, for example "1235"; it
		// reads as empty when nothing is stored.
		return sharedPreferences.getString(_securityCredential, "");
	}

	public void SetSecurityCredential(String securityCredential) {
		putString(_securityCredential, securityCredential);
	}

	public String GetEmail() {
		return sharedPreferences.getString(_email, "");
	}

	public void SetEmail(String email) {
		putString(_email, email);
	}

	public boolean GetIsFirstLogin() {
		// The first-start flags default to true, so each one reads as a first time until its
		// setter stores false.
		return sharedPreferences.getBoolean(_isFirstLogin, true);
	}

	public void SetIsFirstLogin(boolean isFirstLogin) {
		putBoolean(_isFirstLogin, isFirstLogin);
	}

	public boolean GetShowFirstTimeTutorial() {
		return sharedPreferences.getBoolean(_showFirstTimeTutorial, true);
	}

	public void SetShowFirstTimeTutorial(boolean showFirstTimeTutorial) {
		putBoolean(_showFirstTimeTutorial, showFirstTimeTutorial);
	}

	public boolean GetShowFirstTimeEmailPopup() {
		return sharedPreferences.getBoolean(_showFirstTimeEmailPopup, true);
	}

	public void SetShowFirstTimeEmailPopup(boolean showFirstTimeEmailPopup) {
		putBoolean(_showFirstTimeEmailPopup, showFirstTimeEmailPopup);
	}

	public boolean GetIsFirstLoginInboxMessage() {
		return sharedPreferences.getBoolean(_isFirstLoginInboxMessage, true);
	}

	public void SetIsFirstLoginInboxMessage(boolean isFirstLoginInboxMessage) {
		putBoolean(_isFirstLoginInboxMessage, isFirstLoginInboxMessage);
	}

	public boolean GetIsAppRated() {
		// Defaults to false, unlike the first-start flags above.
		return sharedPreferences.getBoolean(_isAppRated, false);
	}

	public void SetIsAppRated(boolean isAppRated) {
		putBoolean(_isAppRated, isAppRated);
	}

	public void SetRateCount(int rateCount) {
		// Calls putInt directly, because the helpers cover only strings and booleans.
		sharedPreferences.edit().putInt(_rateCount, rateCount).commit();
	}
}
