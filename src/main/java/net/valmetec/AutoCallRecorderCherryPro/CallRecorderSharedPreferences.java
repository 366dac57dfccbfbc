/*
 * Stores the recorder's settings in the private SharedPreferences file
 * "CallRecorderSharedPreferences" behind a lazily created singleton. Each setter writes one key
 * and commits it synchronously. Each getter returns a fixed default when its key has never been
 * written. getInstance must run before any getter or setter, because it assigns the static
 * sharedPreferences field those methods use. It also reassigns that field with the latest context
 * on every call.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.content.Context;
import android.content.SharedPreferences;

public class CallRecorderSharedPreferences {

	/**
	 * Static and shared by every caller. It stays null until getInstance runs, and any getter or
	 * setter called before then throws NullPointerException.
	 */
	static SharedPreferences sharedPreferences;
	// Preferences file name and keys
	private static String _fileName = "CallRecorderSharedPreferences";
	private static String _InboxSize = "InboxSize";
	private static String _isRecordingOn = "IsRecordingOn";
	private static String _actionForCall = "ActionForCall";
	private static String _audioSource = "AudioSource";
	private static String _FileType = "FileType";
	private static String _isNewCallNotification = "IsNewCallNotification";
	private static String _isAfterCallDialog = "IsAfterCallDialog";
	private static String _isBeforeCallNotification = "IsBeforeCallNotification";
	private static String _increaseRecordingVolume = "IncreaseRecordingVolume";
	private static String _isStorageLocationExternal = "IsStorageLocationExternal";
	private static String _isStealthModeOn = "IsStealthModeOn";
	private static CallRecorderSharedPreferences instance;
	/**
	 * Used only as the fallback in getInboxSize. Changing it affects the result only while no
	 * InboxSize has been stored.
	 */
	public int defaultInboxSize = 500;

	
	private CallRecorderSharedPreferences() {

	}

	/**
	 * The instance is created once, but the preferences file is reopened from the given context on
	 * every call. MODE_PRIVATE limits the file to this app.
	 */
	public static CallRecorderSharedPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new CallRecorderSharedPreferences();
		}
		sharedPreferences = context.getSharedPreferences(_fileName,	Context.MODE_PRIVATE);
		return instance;
	}
	
	public void SetIsRecordingOn(boolean isRecordingOn) {
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_isRecordingOn, isRecordingOn);
		// commit() writes to disk on the calling thread and returns a success flag, which is
		// ignored here. Every setter below follows the same pattern.
		prefsEditor.commit();
	}
	
	public boolean getIsRecordingOn() {
		// Recording is on by default until a value has been saved.
		return sharedPreferences.getBoolean(_isRecordingOn, true);
	}

	public void SetInboxSize(int InboxSize)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putInt(_InboxSize, InboxSize);
		prefsEditor.commit();
	}
	
	public int getInboxSize() {
		return sharedPreferences.getInt(_InboxSize,defaultInboxSize);
	}
	
	public void SetActionForCall(String actionForCall)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putString(_actionForCall, actionForCall);
		prefsEditor.commit();
	}

	public String getActionForCall() {
		// Defaults to "all" when no action has been chosen.
		return sharedPreferences.getString(_actionForCall, "all");
	}
	public void SetFileType(String FileType)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putString(_FileType, FileType);
		prefsEditor.commit();
	}
	
	public String getFileType() {
		// The file type defaults to "amr" in lower case. Callers reading it should compare with
		// matching case.
		return sharedPreferences.getString(_FileType, "amr");
	}
	
	public void SetAudioSource(String AudioSource)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putString(_audioSource, AudioSource);
		prefsEditor.commit();
	}

	public String getAudioSource() {
		// The audio source defaults to "Mic".
		return sharedPreferences.getString(_audioSource, "Mic");
	}
	
	public void SetIsNewCallNotification(boolean IsNewCallNotification)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_isNewCallNotification, IsNewCallNotification);
		prefsEditor.commit();
	}
	
	public boolean getIsNewCallNotification() {
		return sharedPreferences.getBoolean(_isNewCallNotification, true);
	}
	
	public void SetIsAfterCallDialog(boolean IsAfterCallDialog)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_isAfterCallDialog, IsAfterCallDialog);
		prefsEditor.commit();
	}
	
	public boolean getIsAfterCallDialog() {
		return sharedPreferences.getBoolean(_isAfterCallDialog, false);
	}
	
	public void SetIsBeforeCallNotification(boolean IsBeforeCallNotification)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_isBeforeCallNotification, IsBeforeCallNotification);
		prefsEditor.commit();
	}
	
	public boolean getIsBeforeCallNotification() {
		return sharedPreferences.getBoolean(_isBeforeCallNotification, false);
	}
	
	public void SetIsIncreaseRecordingVolume(boolean IncreaseRecordingVolume)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_increaseRecordingVolume, IncreaseRecordingVolume);
		prefsEditor.commit();
	}
	
	public boolean getIsIncreaseRecordingVolume() {
		// Volume boosting defaults to on. After-call dialog, before-call notification, external
		// storage and stealth mode all default to off.
		return sharedPreferences.getBoolean(_increaseRecordingVolume, true);
	}
	
	public void SetIsStorageLocationExternal(boolean IsStorageLocationExternal)
	{
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_isStorageLocationExternal, IsStorageLocationExternal);
		prefsEditor.commit();
	}
	
	public boolean getIsStorageLocationExternal() {
		return sharedPreferences.getBoolean(_isStorageLocationExternal, false);
	}
	
	public void SetIsStealthModeOn(boolean isStealthModeOn) {
		SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
		prefsEditor.putBoolean(_isStealthModeOn, isStealthModeOn);
		prefsEditor.commit();
	}
	
	public boolean getIsStealthModeOn() {
		return sharedPreferences.getBoolean(_isStealthModeOn, false);
	}
}
