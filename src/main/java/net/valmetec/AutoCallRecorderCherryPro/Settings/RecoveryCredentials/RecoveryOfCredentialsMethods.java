/*
 * Checks a recovery email address with the same rule as CallRecorder.isEmailValid.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.RecoveryCredentials;

import net.valmetec.AutoCallRecorderCherryPro.CallRecorder;

public class RecoveryOfCredentialsMethods {

	public boolean isEmailValid(String email) {
		return new CallRecorder().isEmailValid(email);
	}
}
