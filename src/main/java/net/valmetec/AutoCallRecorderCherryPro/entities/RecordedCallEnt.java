/*
 * Mutable holder for one recorded call's data: ids linking it to contact and number records, the
 * audio file path, call type, creation date-time and duration as strings, contact display data,
 * and several int flags. Getters and setters only store and return values, with no validation or
 * conversion, so callers decide what each flag value and string format means.
 */
package net.valmetec.AutoCallRecorderCherryPro.entities;

import android.graphics.Bitmap;

public class RecordedCallEnt {

	private int _Id;
	/**
	 * Ids start at 0 until set; nothing here checks that _contact_Number_info_id or _ContactId
	 * match an existing record.
	 */
	private int _contact_Number_info_id;
	private int _CallType;
	private String _Recorded_Calls_Path;
	/**
	 * _CreateDateTime and _AudioDuration are plain strings, stored and returned without parsing,
	 * so their format is whatever the caller supplies.
	 */
	private String _CreateDateTime;
	private String _contactPhotoPath;
	private String _Name;
	private String _Number;
	/**
	 * A boxed Boolean starts as null, unlike the int flags that start at 0; getFileCheck returns
	 * null until setFileCheck is called, and unboxing that null throws NullPointerException.
	 */
	private Boolean _isCheck;
	private int _ContactId;
	private String _contactPhotoUri;
	private String _Subject;
	private String _AudioDuration;
	/**
	 * _isIgnored, _IsLogHide, _isFavourite and _isInbox are ints rather than booleans and default
	 * to 0; no setter limits them to 0 or 1.
	 */
	private int _isIgnored;
	private String _calllog_file_path;
	private int _IsLogHide;
	private int _isFavourite;
	private int _isInbox;
	/**
	 * Decoded image kept alongside the photo path and URI strings; the three are set independently
	 * and nothing keeps them consistent.
	 */
	private Bitmap _contactPhotoBitmap;
	private String _Format;

	public RecordedCallEnt() {
		super();
	}

	public int getId() {
		return _Id;
	}

	public void setId(int id) {
		_Id = id;
	}

	public int getcontact_Number_info_id() {
		return _contact_Number_info_id;
	}

	public void setcontact_Number_info_id(int contact_Number_info_id) {
		_contact_Number_info_id = contact_Number_info_id;
	}

	public int getCallType() {
		return _CallType;
	}

	public void setCallType(int callType) {
		_CallType = callType;
	}

	public String getRecorded_Calls_Path() {
		return _Recorded_Calls_Path;
	}

	public void setRecorded_Calls_Path(String recorded_Calls_Path) {
		_Recorded_Calls_Path = recorded_Calls_Path;
	}

	public String getCreateDateTime() {
		return _CreateDateTime;
	}

	public void setCreateDateTime(String CreateDateTime) {
		_CreateDateTime = CreateDateTime;
	}

	public String getcontactPhotoPath() {
		return _contactPhotoPath;
	}

	public void setcontactPhotoPath(String contactPhotoPath) {
		_contactPhotoPath = contactPhotoPath;
	}

	public String getName() {
		return _Name;
	}

	public void setName(String name) {
		_Name = name;
	}

	public String getNumber() {
		return _Number;
	}

	public void setNumber(String number) {
		_Number = number;
	}

	public Boolean getFileCheck() {
		return _isCheck;
	}

	public void setFileCheck(Boolean isCheck) {
		_isCheck = isCheck;
	}

	public int getContactId() {
		return _ContactId;
	}

	public void setContactId(int contactid) {
		_ContactId = contactid;
	}

	public String getcontactPhotoUri() {
		return _contactPhotoUri;
	}

	public void setcontactPhotoUri(String contactPhotoUri) {
		_contactPhotoUri = contactPhotoUri;
	}
	public String getCallLogFilePath() {
		return _calllog_file_path;
	}

	public void setCallLogFilePath(String calllog_file_path) {
		_calllog_file_path = calllog_file_path;
	}
	

	public int getIsLogHide() {
		return _IsLogHide;
	}

	public void setIsLogHide(int IsLogHide) {
		_IsLogHide = IsLogHide;
	}
	public int getIsFavourite() {
		return _isFavourite;
	}

	public void setIsFavourite(int IsFavourite) {
		_isFavourite = IsFavourite;
	}
	public int getIsInbox() {
		return _isInbox;
	}

	public void setIsInbox(int IsInbox) {
		_isInbox = IsInbox;
	}
	public Bitmap getcontactPhotoBitmap() {
		return _contactPhotoBitmap;
	}

	/**
	 * Keeps the same Bitmap reference it is given, so later changes to that object also show
	 * through getcontactPhotoBitmap.
	 */
	public void setcontactPhotoBitmap(Bitmap contactPhotoPath) {
		_contactPhotoBitmap = contactPhotoPath;
	}
	public String getSubject() {
		return _Subject;
	}

	public void setSubject(String subject) {
		_Subject = subject;
	}
	public String getAudioDuration() {
		return _AudioDuration;
	}

	public void setAudioDuration(String AudioDuration) {
		_AudioDuration = AudioDuration;
	}
	public int getisIgnored() {
		return _isIgnored;
	}

	public void setisIgnored(int isIgnored) {
		_isIgnored = isIgnored;
	}
	public String getFormat() {
		return _Format;
	}

	public void setFormat(String Format) {
		_Format = Format;
	}
}
