/*
 * Downloads one cloud file into a local recording folder in the background. A recording's XML
 * log ("#txt") is put back into the database once it is on the phone, so the recording shows in
 * the app again. The file's entry in the folder's download table is then marked with the result
 * and the cloud screen that started it is told.
 */
package net.valmetec.securebackupcloud;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

import java.io.File;
import java.io.FileOutputStream;

import net.valmetec.AutoCallRecorderCherryPro.Settings.Settings;
import net.valmetec.dropbox.DropboxLoginActivity;

public class DropBoxDownloadFile extends AsyncTask<Void, Void, Boolean> {
	Context context;
	DropboxAPI<AndroidAuthSession> dropboxAPI;
	String serverPath;
	String localFolder;
	int dropboxType;
	BackupCloudEnt backupCloudEnt;
	File localFile;

	public DropBoxDownloadFile(Context context, DropboxAPI<AndroidAuthSession> dropboxAPI,
			String serverPath, String localFolder, int dropboxType, BackupCloudEnt backupCloudEnt) {
		this.context = context;
		this.dropboxAPI = dropboxAPI;
		this.serverPath = serverPath;
		this.localFolder = localFolder;
		this.dropboxType = dropboxType;
		this.backupCloudEnt = backupCloudEnt;
		localFile = new File(localFolder, new File(serverPath).getName());
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			localFile.getParentFile().mkdirs();
			FileOutputStream fileOutputStream = new FileOutputStream(localFile);
			try {
				dropboxAPI.getFile(serverPath, null, fileOutputStream, null);
			} finally {
				fileOutputStream.close();
			}
			return true;
		} catch (Exception e) {
			Log.e("DropBoxDownloadFile", e.toString());
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean isDownloaded) {
		if (isDownloaded && localFile.getName().endsWith("#txt")) {
			new Settings().RecoverData(context, localFile.getAbsolutePath());
		}
		backupCloudEnt.GetDownloadPath().put(serverPath, isDownloaded);
		backupCloudEnt.SetDownloadCompleteStatus(!backupCloudEnt.GetDownloadPath().containsValue(false));
		if (context instanceof DropboxLoginActivity) {
			((DropboxLoginActivity) context).OnTransferComplete(backupCloudEnt, isDownloaded);
		}
	}
}
