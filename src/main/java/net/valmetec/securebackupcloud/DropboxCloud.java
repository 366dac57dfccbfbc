/*
 * Keeps per-contact call recordings in step between the phone and a Dropbox audio folder. The
 * constructor builds the API wrapper and creates the root audio folder. GetFolders walks two
 * levels under a path: contact folders, then number folders. For each number folder it compares
 * the cloud file list with the contact's recorded calls in the local database, giving a
 * BackupCloudEnt with upload paths, download paths and a sync status. It then appends phone-only
 * entries for stored numbers that have no cloud folder. UploadFile and DownloadFile take such
 * entries and start one transfer task per path key.
 */
package net.valmetec.securebackupcloud;

import android.content.Context;
import android.os.Environment;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import net.valmetec.AutoCallRecorderCherryPro.db.dal.ContactInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.ContactNumberInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.RecordedCallInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.entities.ContactInfoEnt;
import net.valmetec.AutoCallRecorderCherryPro.entities.ContactNumberInfoEnt;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

public class DropboxCloud implements ISecureBackupCloud
{
	Context context;
	
	/**
	 * Local root for recordings, built once per instance when the field is initialised;
	 * DownloadFile and CreateLocalFolder append contact and folder names to it.
	 */
	public String StoragePath =  Environment.getExternalStorageDirectory().getAbsolutePath() + "/AutoCallRecorderAppData" + "/CallRecorder/";
	
	public DropboxCloudApi dropboxCloudApi;
		
	
	/**
	 * Set by GetCloudFolderFiles on each listing and kept between calls rather than held in a
	 * local.
	 */
	DropboxAPI.Entry entryFiles = null;
	
	/**
	 * Ordinal of CloudCommon.DropboxType fixed at construction; it picks the audio branch in the
	 * helper methods and is copied into every entry and transfer task.
	 */
	private int DownloadType;
		
	public DropboxCloud(Context con, int downloadType)
	{
		context = con;
		DownloadType = downloadType;
		
		dropboxCloudApi = new DropboxCloudApi(con);
		
		// Issues a createFolder request as soon as the object is built; any DropboxException from
		// it is only printed.
		CreateFolderStructure();
	}
	
	/**
	 * For audio entries the target is AudioFolder plus the entry's contact/number folder name, and
	 * that folder is created before any upload starts. For other types the server path stays
	 * empty.
	 */
	public void UploadFile(BackupCloudEnt backupCloudEnt) 
	{
		String uploadServerPath = "";
		
		if(CloudCommon.DropboxType.Audio.ordinal() == backupCloudEnt.GetDropboxType())
		{
			uploadServerPath = CloudCommon.AudioFolder + backupCloudEnt.GetFolderName() + "/";
			
			CreateFolder(CloudCommon.AudioFolder + backupCloudEnt.GetFolderName() + "/");
		}
		
		// The count gates the loop, not the table itself; GetFolders sets the count from the table
		// size, so the two agree for entries it builds.
		if(backupCloudEnt.GetUploadCount() > 0)
    	{
    		Enumeration<String> uploadPaths = backupCloudEnt.GetUploadPath().keys();
    		
    		while(uploadPaths.hasMoreElements()) 
    		{
    			String uploadPath = uploadPaths.nextElement();
    			
    			// Only the keys of the upload table are used; each local path gets its own
    			// DropBoxUploadFile task.
    			DropBoxUploadFile dropBoxUploadFile = new DropBoxUploadFile(context, dropboxCloudApi.dropboxAPI, uploadServerPath, uploadPath, DownloadType, backupCloudEnt);
	    		dropBoxUploadFile.execute();
    		}
    	}
	}

	public void DownloadFile(BackupCloudEnt backupCloudEnt)
	{
		// Stays empty for non-audio types, so the download targets below become relative paths.
		String downloadlocalPath = "";
		
		if(CloudCommon.DropboxType.Audio.ordinal() == backupCloudEnt.GetDropboxType())
		{
			downloadlocalPath =  StoragePath;
		}
		
		if(backupCloudEnt.GetDownloadCount() > 0)
    	{
    		Enumeration<String> downloadPaths = backupCloudEnt.GetDownloadPath().keys();
    		
    		while(downloadPaths.hasMoreElements()) 
    		{
    			final String downloadPath = downloadPaths.nextElement();
    			
    			// Worked out per file because the middle segment is the parent folder name of each
    			// cloud path. For example, contact Ann and a cloud path ending Ann/555/a.amr give
    			// StoragePath + "Ann/555/Recording/".
    			String recordingFolderPath = downloadlocalPath + backupCloudEnt.GetContactName() + "/" + new File(downloadPath).getParentFile().getName() + "/Recording/";
    			
    			DropBoxDownloadFile dropBoxDownloadFile = new DropBoxDownloadFile(context, dropboxCloudApi.dropboxAPI, downloadPath, recordingFolderPath, DownloadType, backupCloudEnt);
	    		dropBoxDownloadFile.execute();
				    		
    		}
    	}
		
	}
	
	/**
	 * For audio entries, builds StoragePath plus the entry's folder name and passes it to
	 * AddFolderInLocal.
	 */
	public void CreateLocalFolder(BackupCloudEnt backupCloudEnt)
	{
		String downloadlocalPath = "";
		
		if(CloudCommon.DropboxType.Audio.ordinal() == backupCloudEnt.GetDropboxType())
			downloadlocalPath =  StoragePath;
		
		downloadlocalPath = downloadlocalPath + backupCloudEnt.GetFolderName();
		
		AddFolderInLocal(backupCloudEnt.GetDropboxType(), downloadlocalPath);
	}
	
	/**
	 * Makes one metadata request for path and one per child contact folder, and
	 * GetCloudFolderFiles makes one per number folder, each listing up to 1000 entries. If the
	 * top-level request fails, the result is an empty list with no phone-only entries added.
	 */
	public ArrayList<BackupCloudEnt> GetFolders(String path)
	{
		DropboxAPI.Entry entry = null;
		
		ArrayList<BackupCloudEnt> backupCloudEnts = new ArrayList<BackupCloudEnt>();
		
		ArrayList<String> folders = new ArrayList<String>();
		
		try {
			// Arguments are a file limit of 1000, no hash, list=true so that contents is filled,
			// and the latest revision.
			entry = dropboxCloudApi.dropboxAPI.metadata(path, 1000, null, true, null);
		} catch (DropboxException e2) {
			e2.printStackTrace();
		}
		
		if(entry != null)
		{		   
			for (DropboxAPI.Entry dropboxEntry : entry.contents) 
			{
				// If re-fetching the child fails, e is cleared and the contact folder is skipped.
				DropboxAPI.Entry e = dropboxEntry;
				 
				try {
					e = dropboxCloudApi.dropboxAPI.metadata(dropboxEntry.path, 1000, null, true, null);
				} catch (DropboxException e1) {
					e1.printStackTrace();
					e = null;
				}
				
				if(e != null)
				{
					for(DropboxAPI.Entry ent : e.contents)
					{
						
						BackupCloudEnt backupCloudEnt = new BackupCloudEnt();
						
						backupCloudEnt.SetEntry(ent);
												
						// Folder name has the form contact/number, the same form
						// GetAudioPhoneContacts builds for phone-only entries.
						backupCloudEnt.SetFolderName(e.fileName() + "/" + ent.fileName());
						backupCloudEnt.SetContactName(e.fileName());
						backupCloudEnt.SetMimeType(ent.mimeType);
						backupCloudEnt.SetPath(ent.path);
						backupCloudEnt.SetRoot(ent.root);
						backupCloudEnt.SetSize(ent.size);
						
						backupCloudEnt.SetFileNames(GetCloudFolderFiles(ent.path));
						
						backupCloudEnt.SetUploadPath(GetUploadPaths(backupCloudEnt.GetFileNames(), e.fileName(), ent.fileName()));
						
						backupCloudEnt.SetUploadCount(backupCloudEnt.GetUploadPath().size());
						
						backupCloudEnt.SetDownloadPath(GetDownloadPaths(backupCloudEnt.GetFileNames(), e.fileName()));
						
						backupCloudEnt.SetDownloadCount(backupCloudEnt.GetDownloadPath().size());
								
						backupCloudEnt.SetStatus(GetStatus(e.fileName(), backupCloudEnt.GetDownloadCount(), backupCloudEnt.GetUploadCount()));
						
						backupCloudEnt.SetDropboxType(DownloadType);
						
						backupCloudEnt.SetDownloadCompleteStatus(false);
						backupCloudEnt.SetUploadCompleteStatus(false);
						
						backupCloudEnts.add(backupCloudEnt);
						
						// Collects number-folder names so that GetAudioPhoneContacts can skip
						// numbers that already have a cloud folder.
						folders.add(ent.fileName());
					}
				}
			}
			
			// The list is replaced by the result of GetPhoneContact, which returns null for
			// non-audio types.
			backupCloudEnts = GetPhoneContact(folders, backupCloudEnts);
			
			return backupCloudEnts;
		}
		
		return backupCloudEnts;
	}

	public void GetFiles(String path)
	{
		
	}
	
	/**
	 * Any DropboxException is printed and swallowed, so callers cannot tell whether the folder was
	 * created.
	 */
	public void CreateFolder(String path) 
	{
		try 
		{
			dropboxCloudApi.dropboxAPI.createFolder(path);
		} 
		catch (DropboxException e) 
		{
			e.printStackTrace();
		}
	}
	
	public void CreateFolder(BackupCloudEnt backupCloudEnt)
	{
		if(CloudCommon.DropboxType.Audio.ordinal() == backupCloudEnt.GetDropboxType())
		{
			CreateFolder(CloudCommon.AudioFolder + backupCloudEnt.GetFolderName() + "/");
		}
	}
	
	public void CreateFolderStructure()
	{
		try 
		{
			dropboxCloudApi.dropboxAPI.createFolder(CloudCommon.AudioFolder);
		} 
		catch (DropboxException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the full cloud paths of the folder's direct children; the comparison helpers reduce
	 * them to names with File.getName.
	 */
	private ArrayList<String> GetCloudFolderFiles(String path)
	{
		ArrayList<String> files = new ArrayList<String>();
		
		try 
		{
			entryFiles = dropboxCloudApi.dropboxAPI.metadata(path, 1000, null, true, null);
		} 
		catch (DropboxException e2) 
		{
			e2.printStackTrace();
			return files;
		}
		
		for(DropboxAPI.Entry entry : entryFiles.contents)
		{
			files.add(entry.path);
		}
		
		return files;
	}
	
	/**
	 * This method and the type dispatchers below route to the audio helper only when DownloadType
	 * is the Audio ordinal; otherwise they return null.
	 */
	private Hashtable<String, Boolean> GetDownloadPaths(ArrayList<String> files, String folderName)
	{
		Hashtable<String, Boolean> downloadFiles;
		
		if(CloudCommon.DropboxType.Audio.ordinal() == DownloadType)
			downloadFiles = GetDownloadAudioPath(files, folderName);	
		else
			downloadFiles = null;
		
		return downloadFiles;
	}
	
	private Hashtable<String, Boolean> GetUploadPaths(ArrayList<String> files, String folderName, String number)
	{
		Hashtable<String, Boolean> uploadFiles;
		
		if(CloudCommon.DropboxType.Audio.ordinal() == DownloadType)
			uploadFiles = GetUploadAudioPath(files, folderName, number);
		else
			uploadFiles = null;
		
		return uploadFiles;
	}
	
	/**
	 * Returns 0 for non-audio types instead of a CloudFolderStatus ordinal.
	 */
	private int GetStatus(String folderName, int downloadCount, int uploadCount)
	{
		int status;
		
		if(CloudCommon.DropboxType.Audio.ordinal() == DownloadType)
			status = GetAudiostatus(folderName, downloadCount, uploadCount);
		else
			status = 0;
		
		return status;
	}
	
	private ArrayList<BackupCloudEnt> GetPhoneContact(ArrayList<String> contact, ArrayList<BackupCloudEnt> backupCloudEnts)
	{
		ArrayList<BackupCloudEnt> backupCloudEnt;
		
		if(CloudCommon.DropboxType.Audio.ordinal() == DownloadType)
			backupCloudEnt = GetAudioPhoneContacts(contact, backupCloudEnts);
		else
			backupCloudEnt = null;
		
		return backupCloudEnt;
	}
	
	private Hashtable<String, Boolean> GetPhoneContacts(int ContactId)
	{
		Hashtable<String, Boolean> phoneContact;
		
		if(CloudCommon.DropboxType.Audio.ordinal() == DownloadType)
			phoneContact = GetAudioPhoneContacts(ContactId);
		else
			phoneContact = null;
		
		return phoneContact;
	}
	
	
	/**
	 * Scans from the last character down to index 1 for '/' and returns what follows it. For
	 * example, "ab/c.mp3" gives "c.mp3". It returns "" for a trailing slash, an empty string, or a
	 * string whose only slash is at index 0, such as "/x".
	 */
	public String FileName(String s)
    {
    	int n=s.length()-1;
    	int i;
    	String s2="";
    	for(i=n ; i>0 ; i--)
    	{
    		if(s.charAt(i)=='/')
    		{
    			s2=s.substring(i+1, s.length());
    			return s2;
    		}
    	}
    	return s2;
    }
	
	/**
	 * Queues a cloud file for download unless its name equals the file name of the recording path
	 * or the call-log path of one of the contact's "Cloud" recorded calls. For example, cloud file
	 * .../555/a.amr matches a local recording .../a.amr, so it is not queued. Comparison is exact
	 * and case-sensitive, and each queued value starts as false.
	 */
	private Hashtable<String, Boolean> GetDownloadAudioPath(ArrayList<String> files, String contactName)
	{
		Hashtable<String, Boolean> downloadFiles = new Hashtable<String, Boolean>();
		
		RecordedCallInfoDAL recordedCallInfoDAL = new RecordedCallInfoDAL(context);
		
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
		contactInfoDAL.open();
		
		ContactInfoEnt contactInfoEnt = contactInfoDAL.GetContactInfo(contactName);
		
		contactInfoDAL.close();
		
		recordedCallInfoDAL.open();
		List<RecordedCallEnt> recordedCallEntList = recordedCallInfoDAL.GetSortedRecordedCalls("Cloud", contactInfoEnt.getId());
		recordedCallInfoDAL.close();
				
		boolean isExist;
		
		if(files.size() > 0)
		{
			for(String file : files)   
			{
				isExist = false;
				
				for(RecordedCallEnt recordedCallEnt : recordedCallEntList)
				{
					if(new File(file).getName().contentEquals(new File(recordedCallEnt.getRecorded_Calls_Path()).getName()))
					{	
						isExist = true;
						break;
					}
					else if(new File(file).getName().contentEquals(new File(recordedCallEnt.getCallLogFilePath()).getName()))
					{	
						isExist = true;
						break;
					}
				}
				
				if(!isExist)
					downloadFiles.put(file, false);
			}
			
			return downloadFiles;
		}
		else
		{
			return downloadFiles;
		}
		
	}
	
	/**
	 * Works the other way round from GetDownloadAudioPath: a recorded call is queued for upload
	 * when no cloud file name matches either its recording name or its call-log name. Only calls of
	 * the folder's own number are queued, so each number's recordings go to that number's folder.
	 */
	private Hashtable<String, Boolean> GetUploadAudioPath(ArrayList<String> files, String contactName, String number)
	{
		Hashtable<String, Boolean> Uploadfiles = new Hashtable<String, Boolean>();
		
		RecordedCallInfoDAL recordedCallInfoDAL = new RecordedCallInfoDAL(context);
		
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
		contactInfoDAL.open();
		
		ContactInfoEnt contactInfoEnt = contactInfoDAL.GetContactInfo(contactName);
		
		contactInfoDAL.close();
		
		recordedCallInfoDAL.open();
		List<RecordedCallEnt> recordedCallEntList = recordedCallInfoDAL.GetSortedRecordedCalls("Cloud", contactInfoEnt.getId());
		recordedCallInfoDAL.close();
			
		boolean isExist;
		
		if(recordedCallEntList.size() > 0) 
		{
			for(RecordedCallEnt recordedCallEnt : recordedCallEntList) 
			{
				isExist = false;
				
				for(String file : files)   
				{	
					if(new File(recordedCallEnt.getRecorded_Calls_Path()).getName().contentEquals(new File(file).getName()))
					{	
						isExist = true;
						break;
					}
					else if(new File(recordedCallEnt.getCallLogFilePath()).getName().contentEquals(new File(file).getName()))
					{	
						isExist = true;
						break;
					}
				}
				
				if(!isExist && number.equals(recordedCallEnt.getNumber()))
				{
					// Both local paths of the call are queued as keys. Because the table is keyed
					// by path, a path shared by two calls is queued only once.
					Uploadfiles.put(recordedCallEnt.getRecorded_Calls_Path(), false);
					Uploadfiles.put(recordedCallEnt.getCallLogFilePath(), false);
				}
			}
			
			return Uploadfiles;
		}
		else
		{
			return Uploadfiles;
		}
		
	}
	/**
	 * A contact id of 0 is treated as no local contact, which gives OnlyCloud. Otherwise the
	 * folder is fully synced only when both counts are zero; for example, counts 0 and 2 give
	 * CloudAndPhoneNotSync.
	 */
	private int GetAudiostatus(String contactName, int downloadCount, int uploadCount)
	{
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
		contactInfoDAL.open();
		
		ContactInfoEnt contactInfoEnt = contactInfoDAL.GetContactInfo(contactName);
		
		contactInfoDAL.close();
				
		if(contactInfoEnt.getId() != 0)
		{
			if(downloadCount == 0 && uploadCount == 0)
				return CloudCommon.CloudFolderStatus.CloudAndPhoneCompleteSync.ordinal();
			else
				return CloudCommon.CloudFolderStatus.CloudAndPhoneNotSync.ordinal();
		}
		else
			return CloudCommon.CloudFolderStatus.OnlyCloud.ordinal();   
	}
	
	/**
	 * Adds one OnlyPhone entry for each stored number whose exact string is not among the cloud
	 * number-folder names. Each entry uploads all of that contact's recorded calls, so two missing
	 * numbers of the same contact get the same upload set. Download count is 0 and no download
	 * table is set.
	 */
	private ArrayList<BackupCloudEnt> GetAudioPhoneContacts(ArrayList<String> contactNumber , ArrayList<BackupCloudEnt> backupCloudEnts)
	{
		ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(context);
		contactNumberInfoDAL.open();
		
		ArrayList<ContactNumberInfoEnt> contactNumberInfoEntList = contactNumberInfoDAL.GetAllContactNumbers();
		
		contactNumberInfoDAL.close();
		
		for(ContactNumberInfoEnt contactNumberInfoEnt : contactNumberInfoEntList)
		{
			if(!contactNumber.contains(contactNumberInfoEnt.getNumber()))
			{
				ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
				contactInfoDAL.open();
				
				ContactInfoEnt contactInfoEnt = contactInfoDAL.GetContactInfoFromId(contactNumberInfoEnt.getContactId());
								
				contactInfoDAL.close();
				
				BackupCloudEnt backupCloudEnt = new BackupCloudEnt();
				
				backupCloudEnt.SetFolderName(contactInfoEnt.getName() + "/" + contactNumberInfoEnt.getNumber());
				backupCloudEnt.SetContactName(contactInfoEnt.getName());
				// The path is local here, unlike cloud entries, whose path is the Dropbox path.
				backupCloudEnt.SetPath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AutoCallRecorderAppData" + "/CallRecorder/" +  contactInfoEnt.getName() + "/" + contactNumberInfoEnt.getNumber());
				backupCloudEnt.SetDropboxType(DownloadType);
				backupCloudEnt.SetUploadPath(GetPhoneContacts(contactInfoEnt.getId()));
				backupCloudEnt.SetUploadCount(backupCloudEnt.GetUploadPath().size());
				backupCloudEnt.SetDownloadCount(0);
				backupCloudEnt.SetStatus(CloudCommon.CloudFolderStatus.OnlyPhone.ordinal());
				
				backupCloudEnts.add(backupCloudEnt);
			}
		}	
		
		return backupCloudEnts;
	}
	
	/**
	 * Queues both the recording path and the call-log path of every "Cloud" recorded call of the
	 * contact, each marked false.
	 */
	private Hashtable<String, Boolean> GetAudioPhoneContacts(int contactId)
	{
		Hashtable<String, Boolean> files = new Hashtable<String, Boolean>();
		
		RecordedCallInfoDAL recordedCallInfoDAL = new RecordedCallInfoDAL(context);
		recordedCallInfoDAL.open();
		ArrayList<RecordedCallEnt> recordedCallEntList = recordedCallInfoDAL.GetSortedRecordedCalls("Cloud", contactId);
		recordedCallInfoDAL.close();
		
		for(RecordedCallEnt recordedCallEnt : recordedCallEntList)
		{
			files.put(recordedCallEnt.getRecorded_Calls_Path(), false);
			files.put(recordedCallEnt.getCallLogFilePath(), false);
		}
		
		return files; 
	}
	
	/**
	 * Only the audio type reaches AddNoteToDatabase.
	 */
	private void AddFolderInLocal(int type, String path)
	{
		if(CloudCommon.DropboxType.Audio.ordinal() == type)
			AddNoteToDatabase(path);
	}
	
	private void AddNoteToDatabase(String path)
	{
	}
}
