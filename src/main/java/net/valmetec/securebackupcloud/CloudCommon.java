/*
 * Names and flags shared by the cloud backup screens: which module is backed up, how a folder on
 * the phone and in the cloud compare, and the cloud folder that holds the recordings.
 */
package net.valmetec.securebackupcloud;

public class CloudCommon {
	public enum DropboxType {
		Audio
	}

	public enum CloudFolderStatus {
		OnlyPhone,
		OnlyCloud,
		CloudAndPhoneNotSync,
		CloudAndPhoneCompleteSync
	}

	public static String AudioFolder = "/CallRecorder/";
	/**
	 * True when the cloud screen was opened from Settings, so its back key returns there.
	 */
	public static boolean IsCameFromSettings = false;
	public static int ModuleType = DropboxType.Audio.ordinal();
}
