/*
 * One row of the login option list: its label, its icon and whether it is the option in use.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials;

public class SecurityCredentialsEnt {
	private String _LoginOption;
	private int _Drawable;
	private boolean _isCheck;

	public SecurityCredentialsEnt(String loginOption, int drawable, boolean isCheck) {
		_LoginOption = loginOption;
		_Drawable = drawable;
		_isCheck = isCheck;
	}

	public String GetLoginOption() {
		return _LoginOption;
	}

	public int GetDrawable() {
		return _Drawable;
	}

	public boolean GetisCheck() {
		return _isCheck;
	}
}
