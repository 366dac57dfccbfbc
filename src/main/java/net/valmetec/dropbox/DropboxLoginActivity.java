/*
 * The cloud backup screen. Signed out, it offers sign-in through DropboxCloudApi's session and
 * keeps the token with StoreAuth when the user comes back; signed in, it lists every contact
 * folder with its sync status. Tapping a folder uploads what only the phone has and downloads what
 * only the cloud has, and the list is refreshed as each transfer finishes. Back returns to
 * Settings or to the recordings, whichever opened it.
 */
package net.valmetec.dropbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dropbox.client2.android.AndroidAuthSession;

import java.util.ArrayList;

import net.valmetec.AutoCallRecorderCherryPro.MainActivity;
import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SettingsActivity;
import net.valmetec.securebackupcloud.BackupCloudEnt;
import net.valmetec.securebackupcloud.CloudCommon;
import net.valmetec.securebackupcloud.DropboxCloud;
import net.valmetec.securebackupcloud.DropboxCloudApi;

public class DropboxLoginActivity extends Activity {
	/**
	 * Indexed by a BackupCloudEnt's status, so its order must match CloudCommon.CloudFolderStatus:
	 * OnlyPhone, OnlyCloud, CloudAndPhoneNotSync, CloudAndPhoneCompleteSync.
	 */
	static final String[] statusNames = { "Only on phone", "Only in cloud", "Not in sync", "In sync" };
	DropboxCloudApi dropboxCloudApi;
	/**
	 * Every BindFolders call rebuilds this in the same order as the list rows, which lets an item
	 * click find its folder by position.
	 */
	ArrayList<BackupCloudEnt> folders = new ArrayList<BackupCloudEnt>();
	View lyLogin, lyLogout;
	ListView lvFolders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dropbox_login_activity);
		dropboxCloudApi = new DropboxCloudApi(this);
		lyLogin = findViewById(R.id.lyLogin);
		lyLogout = findViewById(R.id.lyLogout);
		lvFolders = (ListView) findViewById(R.id.lvFolders);
		lyLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Leaves the app to sign in; the session is completed in onResume once the user
				// returns.
				dropboxCloudApi.dropboxAPI.getSession().startOAuth2Authentication(DropboxLoginActivity.this);
			}
		});
		lyLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlinks the session and clears the stored keys. Rebinding then shows the login
				// view and an empty list.
				dropboxCloudApi.dropboxAPI.getSession().unlink();
				dropboxCloudApi.ClearKeys();
				BindFolders();
			}
		});
		lvFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Both transfers start for the tapped folder. Each finished transfer task calls
				// OnTransferComplete, which redraws the list.
				DropboxCloud dropboxCloud = new DropboxCloud(DropboxLoginActivity.this, CloudCommon.ModuleType);
				dropboxCloud.UploadFile(folders.get(position));
				dropboxCloud.DownloadFile(folders.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AndroidAuthSession session = dropboxCloudApi.dropboxAPI.getSession();
		// Runs when the screen is resumed after a successful sign-in, finishing the session and
		// storing its token. BindFolders runs on every resume, so changes made while the screen
		// was away show up.
		if (session.authenticationSuccessful()) {
			session.finishAuthentication();
			dropboxCloudApi.StoreAuth(session);
		}
		BindFolders();
	}

	public void BindFolders() {
		boolean isLinked = dropboxCloudApi.dropboxAPI.getSession().isLinked();
		lyLogin.setVisibility(isLinked ? View.GONE : View.VISIBLE);
		lyLogout.setVisibility(isLinked ? View.VISIBLE : View.GONE);
		// When signed out, the list is emptied without contacting the cloud. When signed in, the
		// folders under the audio folder are listed with their status.
		folders = isLinked ? new DropboxCloud(this, CloudCommon.ModuleType).GetFolders(CloudCommon.AudioFolder)
				: new ArrayList<BackupCloudEnt>();
		ArrayList<String> rows = new ArrayList<String>();
		for (BackupCloudEnt backupCloudEnt : folders) {
			// A row is the folder name, a newline, then the status name, for example "N/123\nOnly
			// on phone".
			rows.add(backupCloudEnt.GetFolderName() + "\n" + statusNames[backupCloudEnt.GetStatus()]);
		}
		lvFolders.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * The transfer tasks call this from onPostExecute, on the main thread. A failure shows a
	 * toast, and in either case the list is rebuilt so the statuses reflect the latest transfers.
	 */
	public void OnTransferComplete(BackupCloudEnt backupCloudEnt, boolean isDone) {
		if (!isDone) {
			Toast.makeText(this, "Transfer of " + backupCloudEnt.GetFolderName() + " failed.", Toast.LENGTH_SHORT).show();
		}
		BindFolders();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens a new Settings or recordings screen, chosen by
			// CloudCommon.IsCameFromSettings, and finishes this one; super still handles the key
			// afterwards.
			startActivity(new Intent(this, CloudCommon.IsCameFromSettings ? SettingsActivity.class
					: MainActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
