/*
 * Keeps the three panic switch triggers (flick, shake, palm on screen) in the private
 * preferences file "PanicSwitchSharedPreferences". All are off until turned on.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.PanicSwitch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every instance opens the same private preferences file, so a value set through one instance is
 * read back by any other.
 */
public class PanicSwitchSharedPreferences {

	/**
	 * The file name and the three keys below must stay unchanged, or earlier stored settings are
	 * no longer found and every trigger reads as off.
	 */
	private static final String _fileName = "PanicSwitchSharedPreferences";
	private static final String _isFlickOn = "IsFlickOn";
	private static final String _isShakeOn = "IsShakeOn";
	private static final String _isPalmOnScreenOn = "IsPalmOnScreenOn";

	private final SharedPreferences sharedPreferences;

	private PanicSwitchSharedPreferences(Context context) {
		sharedPreferences = context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);
	}

	/**
	 * Returns a new wrapper on each call; no instance is cached here.
	 */
	public static PanicSwitchSharedPreferences GetObject(Context context) {
		return new PanicSwitchSharedPreferences(context);
	}

	public boolean GetIsFlickOn() {
		// A key that was never written reads as false, so a fresh install has every trigger off.
		return sharedPreferences.getBoolean(_isFlickOn, false);
	}

	public void SetIsFlickOn(boolean isFlickOn) {
		// commit() writes synchronously before returning, so a Get that follows sees the new
		// value.
		sharedPreferences.edit().putBoolean(_isFlickOn, isFlickOn).commit();
	}

	public boolean GetIsShakeOn() {
		return sharedPreferences.getBoolean(_isShakeOn, false);
	}

	public void SetIsShakeOn(boolean isShakeOn) {
		sharedPreferences.edit().putBoolean(_isShakeOn, isShakeOn).commit();
	}

	public boolean GetIsPalmOnScreenOn() {
		return sharedPreferences.getBoolean(_isPalmOnScreenOn, false);
	}

	public void SetIsPalmOnScreenOn(boolean isPalmOnScreenOn) {
		sharedPreferences.edit().putBoolean(_isPalmOnScreenOn, isPalmOnScreenOn).commit();
	}
}
