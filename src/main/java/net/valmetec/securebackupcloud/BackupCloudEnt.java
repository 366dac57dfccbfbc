/*
 * One contact/number folder as the cloud backup screen shows it: where it is, the cloud files in
 * it, the local files still to upload and the cloud files still to download (each path mapped to
 * whether its transfer has finished), and its CloudCommon.CloudFolderStatus ordinal.
 */
package net.valmetec.securebackupcloud;

import com.dropbox.client2.DropboxAPI;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A plain holder with no checks. The collection getters return the held objects themselves, so the
 * transfer tasks change a folder's state by putting entries into GetUploadPath and
 * GetDownloadPath.
 */
public class BackupCloudEnt {
	private DropboxAPI.Entry entry;
	private String folderName, contactName, mimeType, path, root, size;
	private ArrayList<String> fileNames = new ArrayList<String>();
	/**
	 * Keyed by local file path. When an upload task finishes, it stores its result here. Hashtable
	 * rejects null keys and values.
	 */
	private Hashtable<String, Boolean> uploadPath = new Hashtable<String, Boolean>();
	/**
	 * Keyed by cloud path and filled the same way, by the download task.
	 */
	private Hashtable<String, Boolean> downloadPath = new Hashtable<String, Boolean>();
	/**
	 * status is a CloudFolderStatus ordinal and is used as an index into the screen's status
	 * names, so it must stay between 0 and 3.
	 */
	private int uploadCount, downloadCount, status, dropboxType;
	/**
	 * The tasks set these to true when the matching table holds no false value. A path that has
	 * not been entered yet does not count against completion.
	 */
	private boolean uploadCompleteStatus, downloadCompleteStatus;

	public void SetEntry(DropboxAPI.Entry entry) { this.entry = entry; }
	public String GetFolderName() { return folderName; }
	public void SetFolderName(String folderName) { this.folderName = folderName; }
	public String GetContactName() { return contactName; }
	public void SetContactName(String contactName) { this.contactName = contactName; }
	public void SetMimeType(String mimeType) { this.mimeType = mimeType; }
	public void SetPath(String path) { this.path = path; }
	public void SetRoot(String root) { this.root = root; }
	public void SetSize(String size) { this.size = size; }
	public ArrayList<String> GetFileNames() { return fileNames; }
	/**
	 * Replaces the list object rather than copying into the existing one.
	 */
	public void SetFileNames(ArrayList<String> fileNames) { this.fileNames = fileNames; }
	public Hashtable<String, Boolean> GetUploadPath() { return uploadPath; }
	public void SetUploadPath(Hashtable<String, Boolean> uploadPath) { this.uploadPath = uploadPath; }
	public Hashtable<String, Boolean> GetDownloadPath() { return downloadPath; }
	public void SetDownloadPath(Hashtable<String, Boolean> downloadPath) { this.downloadPath = downloadPath; }
	public int GetUploadCount() { return uploadCount; }
	public void SetUploadCount(int uploadCount) { this.uploadCount = uploadCount; }
	public int GetDownloadCount() { return downloadCount; }
	public void SetDownloadCount(int downloadCount) { this.downloadCount = downloadCount; }
	public int GetStatus() { return status; }
	public void SetStatus(int status) { this.status = status; }
	public int GetDropboxType() { return dropboxType; }
	public void SetDropboxType(int dropboxType) { this.dropboxType = dropboxType; }
	public void SetUploadCompleteStatus(boolean uploadCompleteStatus) { this.uploadCompleteStatus = uploadCompleteStatus; }
	public void SetDownloadCompleteStatus(boolean downloadCompleteStatus) { this.downloadCompleteStatus = downloadCompleteStatus; }
}
