/*
 * Uploads one local file into a cloud folder in the background. When it is done, the file's
 * entry in the folder's upload table is marked with the result, the folder is marked complete once
 * every file has gone up, and the cloud screen that started it is told so it can refresh.
 */
package net.valmetec.securebackupcloud;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

import java.io.File;
import java.io.FileInputStream;

import net.valmetec.dropbox.DropboxLoginActivity;

public class DropBoxUploadFile extends AsyncTask<Void, Void, Boolean> {
	Context context;
	DropboxAPI<AndroidAuthSession> dropboxAPI;
	String serverPath;
	String localPath;
	int dropboxType;
	BackupCloudEnt backupCloudEnt;

	public DropBoxUploadFile(Context context, DropboxAPI<AndroidAuthSession> dropboxAPI,
			String serverPath, String localPath, int dropboxType, BackupCloudEnt backupCloudEnt) {
		this.context = context;
		this.dropboxAPI = dropboxAPI;
		this.serverPath = serverPath;
		this.localPath = localPath;
		this.dropboxType = dropboxType;
		this.backupCloudEnt = backupCloudEnt;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File file = new File(localPath);
		try {
			FileInputStream fileInputStream = new FileInputStream(file);
			try {
				dropboxAPI.putFile(serverPath + file.getName(), fileInputStream, file.length(), null, null);
			} finally {
				fileInputStream.close();
			}
			return true;
		} catch (Exception e) {
			Log.e("DropBoxUploadFile", e.toString());
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean isUploaded) {
		backupCloudEnt.GetUploadPath().put(localPath, isUploaded);
		backupCloudEnt.SetUploadCompleteStatus(!backupCloudEnt.GetUploadPath().containsValue(false));
		if (context instanceof DropboxLoginActivity) {
			((DropboxLoginActivity) context).OnTransferComplete(backupCloudEnt, isUploaded);
		}
	}
}
