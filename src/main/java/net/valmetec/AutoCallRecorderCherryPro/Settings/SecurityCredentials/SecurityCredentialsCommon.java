/*
 * Static state shared by the lock screens: the login options, the stage flags of the pattern
 * setup, the points drawn in each stage and the stored pattern that the login screen compares
 * with.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class SecurityCredentialsCommon {

	public enum LoginOptions {
		None,
		Password,
		Pin,
		Pattern
	}

	public static boolean IsAppDeactive = false;
	public static boolean IsFirstLogin = false;
	public static boolean IsCancel = false;
	public static boolean IsSiginPattern = false;
	public static boolean IsSiginPatternConfirm = false;
	public static boolean IsSiginPatternContinue = false;
	public static boolean IsPreviewStarted = false;
	public static boolean IsRateReview = false;
	public static boolean IsConfirmPatternActivity = false;
	public static boolean isBackupPattern = false;
	public static boolean isBackupPasswordPin = false;

	public static String PatternPassword = "";

	public static List<Point> mSiginPattern = new ArrayList<Point>();
	public static List<Point> mSiginPatternConfirm = new ArrayList<Point>();
}
