/*
 * Robolectric tests of cloud backup for recordings. Before each test, an empty temporary folder is
 * named in a system property, and the tests then write and read the cloud's files directly under
 * it. One test signs in on the backup screen, sends a contact's folder up, deletes its files and
 * database rows, and brings it back down, checking the bytes and the restored recording. The other
 * lays out four folders across phone and cloud and checks the status reported for each.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.widget.ListView;

import com.dropbox.client2.android.AndroidAuthSession;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.valmetec.AutoCallRecorderCherryPro.db.dal.ContactInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.ContactNumberInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.RecordedCallInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;
import net.valmetec.dropbox.DropboxLoginActivity;
import net.valmetec.securebackupcloud.BackupCloudEnt;
import net.valmetec.securebackupcloud.CloudCommon;
import net.valmetec.securebackupcloud.DropboxCloud;
import net.valmetec.securebackupcloud.DropboxCloudApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CloudTest extends AppTest {
	@Rule
	public TemporaryFolder temporaryFolder = new TemporaryFolder();
	File cloud;

	@Before
	public void emptyCloud() throws Exception {
		cloud = temporaryFolder.newFolder("cloud");
		// forgetCloud clears the property again so it does not carry into test classes run later
		// in the same JVM.
		System.setProperty("dropbox.standin.dir", cloud.getPath());
	}

	@After
	public void forgetCloud() {
		System.clearProperty("dropbox.standin.dir");
	}

	RecordedCallEnt SeedWithLog(String name, String number, String time, byte[] audio) throws Exception {
		RecordedCallEnt recording = Seed(name, number, 1, 1, time);
		// Seed leaves the audio file empty, so it is filled with the given bytes here. The call
		// log is then written to the recording's #txt path, which the download later uses to
		// restore the database row.
		Files.write(new File(recording.getRecorded_Calls_Path()).toPath(), audio);
		recording.setisIgnored(2);
		new WriteXMLCallLog().WriteCallLog(recording);
		return recording;
	}

	static String Row(ListView folders, int position) {
		// Returns an empty string for a position past the end of the list, so polling before the
		// list fills does not throw.
		return folders.getAdapter().getCount() > position ? (String) folders.getAdapter().getItem(position) : "";
	}

	/** Lets the transfer tasks run until the first folder shows the status. */
	static void WaitFor(ListView folders, String status) throws InterruptedException {
		// Polls at most 100 times, 50 ms apart, which is about five seconds. The sleep gives the
		// background transfers time, and Idle delivers their completion callbacks, which rebind
		// the list.
		for (int wait = 0; wait < 100 && !Row(folders, 0).endsWith(status); wait++) {
			Thread.sleep(50);
			Idle();
		}
		// Compares the status line exactly, so a timeout fails while showing the row's actual
		// status.
		assertEquals(status, Row(folders, 0).split("\n")[1]);
	}

	@Test
	public void signInUploadAndDownloadBringTheRecordingBack() throws Exception {
		byte[] audio = { 1, 2, 3, 4, 5 };
		RecordedCallEnt ann = SeedWithLog("Ann", "5551", "2026-12-01 10:00:00", audio);
		ActivityController<DropboxLoginActivity> controller = Robolectric.buildActivity(DropboxLoginActivity.class).setup();
		DropboxLoginActivity screen = controller.get();
		assertTrue(Shown(screen, R.id.lyLogin));
		// The click starts sign-in. Pausing and resuming runs onResume, which finishes and stores
		// the session, and the screen then shows the logout view.
		Click(screen, R.id.lyLogin);
		controller.pause().resume();
		assertTrue(Shown(screen, R.id.lyLogout));

		ListView folders = (ListView) screen.findViewById(R.id.lvFolders);
		assertEquals("Ann/5551\nOnly on phone", Row(folders, 0));
		shadowOf(folders).performItemClick(0);
		WaitFor(folders, "In sync");
		// The uploaded audio must appear under the audio folder, in a name/number subfolder, with
		// its local file name.
		assertArrayEquals(audio, Files.readAllBytes(new File(cloud, CloudCommon.AudioFolder + "Ann/5551/"
				+ new File(ann.getRecorded_Calls_Path()).getName()).toPath()));

		new File(ann.getRecorded_Calls_Path()).delete();
		new File(ann.getCallLogFilePath()).delete();
		RecordedCallInfoDAL recordedCallInfoDAL = new RecordedCallInfoDAL(app);
		recordedCallInfoDAL.open();
		// Deletes by id 1 for the recordings, the contact and the number, which are the ids this
		// test expects its single seeded contact to have.
		recordedCallInfoDAL.DeleteAllRecordedCallsOfContact(1);
		recordedCallInfoDAL.close();
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(app);
		contactInfoDAL.open();
		contactInfoDAL.DeleteContact(1);
		contactInfoDAL.close();
		ContactNumberInfoDAL contactNumberInfoDAL = new ContactNumberInfoDAL(app);
		contactNumberInfoDAL.open();
		contactNumberInfoDAL.DeleteContactNumber(1);
		contactNumberInfoDAL.close();
		controller.pause().resume();
		assertEquals("Ann/5551\nOnly in cloud", Row(folders, 0));
		shadowOf(folders).performItemClick(0);
		WaitFor(folders, "In sync");

		assertArrayEquals(audio, Files.readAllBytes(new File(ann.getRecorded_Calls_Path()).toPath()));
		recordedCallInfoDAL.open();
		// The restored row shows that the #txt log was put back into the database, not only the
		// audio file.
		assertEquals("Ann", recordedCallInfoDAL.GetLastRecordedCalls().getName());
		recordedCallInfoDAL.close();
	}

	@Test
	public void foldersReportHowPhoneAndCloudCompare() throws Exception {
		DropboxCloudApi dropboxCloudApi = new DropboxCloudApi(app);
		AndroidAuthSession session = dropboxCloudApi.dropboxAPI.getSession();
		// Completes and stores a sign-in through the session alone, without the screen, before
		// folders are listed.
		session.startOAuth2Authentication(app);
		session.finishAuthentication();
		dropboxCloudApi.StoreAuth(session);

		SeedWithLog("Ann", "5551", "2026-12-01 10:00:00", new byte[] { 1 });
		// These two contacts get identical copies of their audio and log in the cloud; the second
		// one's cloud folder then gets an extra file.
		for (RecordedCallEnt both : new RecordedCallEnt[] {
				SeedWithLog("Bob", "5552", "2026-12-02 10:00:00", new byte[] { 2 }),
				SeedWithLog("Cid", "5553", "2026-12-03 10:00:00", new byte[] { 3 }) }) {
			File folder = new File(cloud, CloudCommon.AudioFolder + both.getName() + "/" + both.getNumber());
			folder.mkdirs();
			Files.copy(new File(both.getRecorded_Calls_Path()).toPath(), new File(folder, new File(both.getRecorded_Calls_Path()).getName()).toPath());
			Files.copy(new File(both.getCallLogFilePath()).toPath(), new File(folder, new File(both.getCallLogFilePath()).getName()).toPath());
		}
		Files.write(new File(cloud, CloudCommon.AudioFolder + "Cid/5553/Recording_older.amr").toPath(), new byte[] { 4 });
		new File(cloud, CloudCommon.AudioFolder + "Zed/5559").mkdirs();
		Files.write(new File(cloud, CloudCommon.AudioFolder + "Zed/5559/Recording_zed.amr").toPath(), new byte[] { 5 });

		Map<String, Integer> statuses = new HashMap<String, Integer>();
		for (BackupCloudEnt folder : new DropboxCloud(app, CloudCommon.DropboxType.Audio.ordinal()).GetFolders(CloudCommon.AudioFolder)) {
			statuses.put(folder.GetFolderName(), folder.GetStatus());
		}
		// Four folders, the union of phone and cloud: one only on the phone, one identical on
		// both, one on both with an extra cloud file, and one only in the cloud.
		assertEquals(4, statuses.size());
		assertEquals(CloudCommon.CloudFolderStatus.OnlyPhone.ordinal(), (int) statuses.get("Ann/5551"));
		assertEquals(CloudCommon.CloudFolderStatus.CloudAndPhoneCompleteSync.ordinal(), (int) statuses.get("Bob/5552"));
		assertEquals(CloudCommon.CloudFolderStatus.CloudAndPhoneNotSync.ordinal(), (int) statuses.get("Cid/5553"));
		assertEquals(CloudCommon.CloudFolderStatus.OnlyCloud.ordinal(), (int) statuses.get("Zed/5559"));
	}
}
