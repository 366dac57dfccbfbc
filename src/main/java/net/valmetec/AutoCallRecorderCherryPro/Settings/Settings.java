/*
 * Groups helper methods for the settings screens: contact lookups by phone number, a contact's
 * status in the app database, Inbox trimming, call volume, photo saving, contact import, launcher
 * hiding, and recovery of recordings from files. The main import path starts in BindContact, which
 * turns a contact-picker Intent into a contact row and collects the name, photo and every number.
 * It passes them to ImportContact, which inserts a new contact (saving the photo through
 * SavePhotoBitmap and savebitmap), updates a ContactNotAdded row, or asks through SettingsDialog.
 * RecoverFiles walks a folder tree and hands each matching file to RecoverData. The class has no
 * fields; every method works only from its arguments.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.valmetec.AutoCallRecorderCherryPro.AddContact;
import net.valmetec.AutoCallRecorderCherryPro.CallRecorder;
import net.valmetec.AutoCallRecorderCherryPro.CallRecorderSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.ContactInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.RecordedCallInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.entities.ContactInfoEnt;
import net.valmetec.AutoCallRecorderCherryPro.entities.ContactNumberInfoEnt;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

public class Settings 
{
	
	/**
	 * Returns the display name of the first PhoneLookup match. When nothing matches or the query
	 * throws, it returns the phone string unchanged.
	 */
	public String getContactName(String phone, Context ctx)
	{
		try
		{
		    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
		    String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
		    Cursor cursor= ctx.getContentResolver().query(uri, projection, null, null, null);
		    // Only the first row is used, so a number shared by several contacts resolves to
		    // whichever one the provider returns first.
		    if (cursor.moveToFirst()) 
		    {
		        phone= cursor.getString(0);
		    }
		    cursor.close();
		    return phone;
		}
		catch(Exception ex)
		{
		}
		return phone;
	}
	public int getIsContactIgnored(String Name,Context context)
	{
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
		contactInfoDAL.open();
		int isContactIgnored = contactInfoDAL.GetIsContactIgnored(Name);
		contactInfoDAL.close();
		return isContactIgnored;
	}
	public int getCallType(String callType,Context context)
    {
		int iscallTypeIncoming = 0;
		
		// Returns 1 only when callType exactly equals the call_type_incoming string resource
		// (case-sensitive); any other value gives 0.
		if (callType.equals(context.getResources().getString(R.string.call_type_incoming)))
            iscallTypeIncoming = 1;
            return iscallTypeIncoming;
    }
	 /**
	  * An Inbox size of 0 turns trimming off. At most one recording is deleted per call. For
	  * example, with a size of 10 and 12 Inbox entries, the last entry of the sorted list is
	  * deleted and 11 remain, so a further call is needed.
	  */
	 public void DeleteInboxExtraRecording (Context context)
	    {
		 	//Delete one Inbox call recording once the Inbox holds more than the Inbox size.
	    	CallRecorderSharedPreferences callRecorderSharedPreferences = CallRecorderSharedPreferences.getInstance(context);
	    	
	    	if(callRecorderSharedPreferences.getInboxSize() != 0)
	    	{
	    		ArrayList<RecordedCallEnt> recordedCallInfoList = new ArrayList<RecordedCallEnt>();
	    		RecordedCallInfoDAL recordedCallInfoDAL = new RecordedCallInfoDAL(context);
		    	recordedCallInfoDAL.open();
		    	String FolderName = "Inbox";
		    	recordedCallInfoList = recordedCallInfoDAL.GetSortedRecordedCalls( FolderName,1);
		    	
		    	int listSize = recordedCallInfoList.size();
		    	if (callRecorderSharedPreferences.getInboxSize() < listSize)
		    	{
		    		if (recordedCallInfoList.get(0).getId() != 0)
		    		{
		    			 recordedCallInfoDAL.DeleteRecordedCalls(recordedCallInfoList.get(recordedCallInfoList.size() - 1).getId());
		    		}
		    	}
		    	recordedCallInfoDAL.close();
	    	}
	    }
	 public void SetVoiceCallVolume(Context context)
	 {
		   AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		   // 7 is an absolute volume index, not a step, so how loud it is depends on the stream's
		   // maximum on the device.
		   mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 7,
				   AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
	 }
	 public String GetDateTime()
		{
			long yourmilliseconds = System.currentTimeMillis();
			// Uses a 24-hour clock with zero padding in the device's default time zone, so the
			// strings sort lexically in time order.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			Date resultdate = new Date(yourmilliseconds);
			String date = simpleDateFormat.format(resultdate);
			return date;
		}
	 public File savebitmap(Bitmap PhotoBitmap,File file) 
	 {

		 OutputStream outStream = null;
		 	
     		try {    
     			outStream = new FileOutputStream(file);
     			// PNG is lossless, so the quality value 100 has no effect on the output.
     			PhotoBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
     			outStream.flush();
     			outStream.close();
     		}
     		catch (Exception e) {
     			Log.e("file", "ImportPhoto save bitmap" + file);
     			e.printStackTrace();
     		}
     		// The File passed in is returned whether or not the write succeeded; a failure is only
     		// logged.
     		return file;

	 } 
	 /**
	  * A null Intent, as from a cancelled picker, makes this method do nothing.
	  */
	 public void BindContact(Intent data,Context context,int isContactIgnored)
	 {
		 Uri contactUri =null;
		 if(data !=null)
	        {
	                // Appending the whole picker Uri string puts its segments after the lookup
	                // prefix, and index 6 of the combined path is taken as the lookup key. A Uri
	                // with fewer segments makes get(6) throw.
	                contactUri = Uri.withAppendedPath( Contacts.CONTENT_LOOKUP_URI,
	                		data.getDataString() );
	                List<String> segments = contactUri.getPathSegments();
	                final String key = segments.get( 6 );
	                Uri my_uri = Uri.withAppendedPath( Contacts.CONTENT_LOOKUP_URI, key );
	                Cursor cursor =  context.getContentResolver().query( my_uri, 
	                		null, null, null, null );
	                if( cursor.getCount() > 0 )
	                {
	                	while (cursor.moveToNext())
	                	{
	                		ContentResolver contentResolver = context.getContentResolver();
							RecordedCallEnt selectedContact = new RecordedCallEnt();
							ArrayList<ContactNumberInfoEnt> selectedContactNumbersList = new ArrayList<ContactNumberInfoEnt>();
							String contact_id = cursor.getString(cursor
									.getColumnIndex(Contacts._ID));
	
							Uri my_contact_Uri = Uri.withAppendedPath(Contacts.CONTENT_URI, contact_id);
							

							String DispalyName = cursor.getString(cursor
									.getColumnIndex(Contacts.DISPLAY_NAME));

							// HAS_PHONE_NUMBER is read as text and parsed. A contact with no
							// numbers is skipped entirely, so nothing is imported for it.
							int hasPhoneNumber = Integer.parseInt(cursor
									.getString(cursor
											.getColumnIndex(Contacts.HAS_PHONE_NUMBER)));
							if (hasPhoneNumber > 0) {

								if (DispalyName == null)
									DispalyName = "";

								selectedContact.setName(DispalyName);
								
								Bitmap BitmapPhoto = GetContactPhotoBitmap(context,my_contact_Uri);
								selectedContact.setcontactPhotoBitmap(BitmapPhoto);
								// Every number stored for contact_id is read, and each non-null
								// one becomes its own ContactNumberInfoEnt.
								Cursor phoneCursor = contentResolver.query(
										Phone.CONTENT_URI, null,Phone.CONTACT_ID + " = ?",
										new String[] { contact_id }, null);

								while (phoneCursor.moveToNext()) {
									 ContactNumberInfoEnt contactNumberInfoEnt = new ContactNumberInfoEnt();
									String phoneNumber = phoneCursor.getString(
											phoneCursor.getColumnIndex(
													Phone.NUMBER));
									
									if (phoneNumber != null) {
										contactNumberInfoEnt.setNumber(phoneNumber);
										if(contactNumberInfoEnt.getNumber() != null)
										selectedContactNumbersList.add(contactNumberInfoEnt);
									}
									
								}
								phoneCursor.close();
								ImportContact(selectedContact,selectedContactNumbersList,context,isContactIgnored);
								
								}
	                  
	                }
	                cursor.close();
	                    
	                } 
	        }
	 }
	 
	 /**
	  * The existing row is looked up by display name, not by number, which leads to four outcomes.
	  * No row: insert. A row with status ContactNotAdded: update it to isContactIgnored. A row
	  * with a different status: ask through SettingsDialog. The same status: do nothing. For
	  * example, picking a contact that is already on the recording list changes nothing.
	  */
	 public void ImportContact(RecordedCallEnt importedContact,ArrayList<ContactNumberInfoEnt> selectedArrayListSubList,Context context,int isContactIgnored)
		{

		 
		 	
		 	ContactInfoEnt contactInfo =  new ContactInfoEnt();
			
			ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
			contactInfoDAL.open();
			contactInfo = contactInfoDAL.GetContactInfo(importedContact.getName());
			contactInfoDAL.close();
			
			
			// An id of 0 from GetContactInfo means no row matched the name.
			if (contactInfo.getId() == 0 )
			{
				AddContact addContact = new AddContact();
				
				if(importedContact.getcontactPhotoBitmap() != null)
				{
					importedContact.setcontactPhotoPath(SavePhotoBitmap(context, importedContact
							.getName(), importedContact.getcontactPhotoBitmap()));
				}
				else
				{
					importedContact.setcontactPhotoPath("");
				}
				// The returned row id ties the contact's numbers to it in
				// AddMultipleContactNumber.
				int id = addContact.AddContactInfo(context, importedContact
						.getName(), importedContact.getNumber(), importedContact
						.getcontactPhotoPath(), true,isContactIgnored);
				addContact.AddMultipleContactNumber(selectedArrayListSubList,context,id);
			}
			else
			{	
				if (contactInfo.getContactIgnored() == Common.RecordingCallStatus.ContactNotAdded.ordinal())
				{
					CallRecorder callRecorder = new CallRecorder();
					 
					importedContact.setisIgnored(isContactIgnored);
					// The existing row's id is copied over so the update targets that row instead
					// of a new one.
					importedContact.setContactId(contactInfo.getId());
					callRecorder.SetContactInfoEntityUpdate(context,importedContact,"isIgnore");
				}
				else if (contactInfo.getContactIgnored() != isContactIgnored)
				{
					SettingsDialog settingsDialog = new SettingsDialog();
					settingsDialog.ListAddingConfirmation(context,importedContact,isContactIgnored,contactInfo.getId());
				}
				
				
			}}
	 
	 public String SavePhotoBitmap(Context context,String Name,Bitmap contactPhotoBitmap)
		{
			String root = context.getFilesDir() + "/ContactPhotoFolder";
			File dfile = new File(root);
			if (!dfile.exists()) {
				dfile.mkdirs();
			}
			// The file is named after the display name, so two contacts with the same name write
			// to the same photo file.
			// A slash in the name is replaced, so the file stays directly in the photo folder.
			root += "/" + Name.replace("/", "_") + ".png";
			File file = new File(root);
			// A failure to create the file is only logged, and savebitmap still tries to write to
			// it.
			if (!file.exists()) {
				try {
					file.createNewFile();

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			File PhotoFilePath = savebitmap(contactPhotoBitmap, file);
			return PhotoFilePath.toString();
		}
	 
	 /**
	  * Returns null when the Uri is null, the contact has no photo, the stream cannot be decoded,
	  * or decoding runs out of memory.
	  */
	 public Bitmap GetContactPhotoBitmap(Context context,Uri my_contact_Uri)
		{
			Bitmap contactPhotoBitmap = null;
			if (my_contact_Uri != null) {
				InputStream photo_stream = ContactsContract.Contacts
						.openContactPhotoInputStream(context.getContentResolver(), my_contact_Uri);
				if (photo_stream != null) {
					BufferedInputStream buf = new BufferedInputStream(photo_stream);
					try {
						contactPhotoBitmap = BitmapFactory.decodeStream(buf);
					}
					catch (OutOfMemoryError e) {
						
						contactPhotoBitmap = null;
						Log.v("OutOfMemoryError exception catch",
								"Decode stream error in Settings Import Contact");
					}
					finally {
						try {
							buf.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			}
			return contactPhotoBitmap;
		}
	 
	    /**
	     * Does the same lookup as getContactName but returns a Contacts Uri built from the matched
	     * _ID, or null when there is no match. Unlike getContactName, exceptions from the query
	     * are not caught.
	     */
	    public Uri getContactUri(String phone, Context ctx)
		{
		    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
		    String[] projection = new String[]{ContactsContract.PhoneLookup._ID};
		    	Cursor cursor= ctx.getContentResolver().query(uri, projection, null, null, null);
		    	try {
		    	if (cursor.moveToFirst()) 
		    		{
		    	return	Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(cursor.getString(0)));
		    		}
		    	} finally {
		    		cursor.close();
		    	}
		   return null;
		}
	    
	    /**
	     * The argument is the current state: true turns stealth off, showing the LoginActivity
	     * launcher component, and false turns it on, hiding the component. Only showing is gated
	     * on telephony support. DONT_KILL_APP keeps the running process alive while the component
	     * state changes.
	     */
	    public void EnableDisableStealthMode(Context context,boolean isStealthModeOn)
	    {
	    	
	    	if (isStealthModeOn) {
	    		Common.IsStealthModeOn = false;
				
				 boolean hasTelephony = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
				  
			        if ( hasTelephony )
			        {
			        	try
						{
			        		PackageManager p = context.getPackageManager();
							ComponentName componentName = 
								new ComponentName(context, "net.valmetec.AutoCallRecorderCherryPro.LoginActivity");
							p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
			        }
					
			}
            
	    	else
	    	{
	    		Common.IsStealthModeOn = true;
				//Hide the launcher entry
				try
				{
					PackageManager p = context.getPackageManager();
					ComponentName componentName = 
						new ComponentName(context, "net.valmetec.AutoCallRecorderCherryPro.LoginActivity");
					p.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
	    	}
	    }
	    
	    //Recover Filed Recording To DB
	    public void RecoverFiles(String Path,Context context)
		{
			File folder = new File(Path);
			if (folder.exists())
			{
				File[] files = folder.listFiles();
				// Only entries exactly four levels below Path are examined (Path/a/b/c/file);
				// files at any other depth are ignored.
				for (File file1 : files) 
				{
					if (file1.isDirectory()) 
					{
						for (File file2 : file1.listFiles()) 
						{
							if (file2.isDirectory()) 
							{
								for (File file3 : file2.listFiles()) 
								{
									if (file3.isDirectory()) 
									{
									for (File file4 : file3.listFiles()) 
										{
											// Path of the file which is to be searched
											String filepath =file4.getAbsolutePath();
											// The test is a substring match on the absolute path,
											// so a folder whose name contains txt makes every file
											// inside it match.
											if (file4.isFile() && filepath.contains("txt")) 
											{
												RecoverData(context,filepath);
											}
										}
										
									}
								}
							}
						}
					}

				}
			}
		}
	    
	    /**
	     * Derives a second path with ChangeFileExtentionToOrignal, splits it into a folder and a
	     * file name, and parses the recording's details with ReadXMLFile. It then calls
	     * ChangeFileExtention on that path and adds the result to the database through AddContact.
	     */
	    public void RecoverData(Context context,String filePath)
	    {
	    	CallRecorder callRecorder = new CallRecorder();
			String filePathTXT  = callRecorder.ChangeFileExtentionToOrignal(filePath);
			// For example, "/a/b/call.amr" becomes "/call.amr" and then "call.amr" after the slash
			// is removed.
			String fileName = filePathTXT.substring(filePathTXT.lastIndexOf('/'));
			fileName = fileName.replace("/", "");
			// The cut index comes from filePathTXT but is applied to filePath, so both paths must
			// share the same directory part.
			String folderPath = filePath.substring(0, filePathTXT.lastIndexOf('/') );
			ReadXMLFile readXMLFile = new ReadXMLFile();
			RecordedCallEnt recordedCallEnt  = readXMLFile.parseXMLFile(folderPath,fileName);
			String callLogFilePath = callRecorder.ChangeFileExtention(filePathTXT);
			// The log's own path is not inside the log, so the recovered recording gets it here.
			if (recordedCallEnt != null)
				recordedCallEnt.setCallLogFilePath(callLogFilePath);
			AddContact addContact = new AddContact();
			addContact.RecoverFilesToDatabase(recordedCallEnt,context);
	    }
	    
}
