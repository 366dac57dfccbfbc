/*
 * What a cloud backup service offers the app: list the contact folders with their sync state,
 * create folders, and move a folder's recordings up or down.
 */
package net.valmetec.securebackupcloud;

import java.util.ArrayList;

public interface ISecureBackupCloud {
	void UploadFile(BackupCloudEnt backupCloudEnt);

	void DownloadFile(BackupCloudEnt backupCloudEnt);

	void CreateLocalFolder(BackupCloudEnt backupCloudEnt);

	ArrayList<BackupCloudEnt> GetFolders(String path);

	void GetFiles(String path);

	void CreateFolder(String path);

	void CreateFolder(BackupCloudEnt backupCloudEnt);

	void CreateFolderStructure();
}
