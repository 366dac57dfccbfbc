/*
 * Covers the main recordings screen and the settings screens reached from it. Recordings are
 * placed with Seed, or built without storing by Recording. MainActivity is started and idled, and
 * the inbox and storage lists are read through the fragments' getInstance instances by List, Rows
 * and Row. Media playback, dialogs, popup menus and contacts come from Robolectric shadows and
 * from ContactsProvider, a fixed in-process contacts provider. The @Before method sets the None
 * lock, so every test starts without a screen lock.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import net.valmetec.AutoCallRecorderCherryPro.Settings.DataRecoveryActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.RecordingListActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SettingsActivity;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.RecordedCallInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTest {
	@Before
	public void noLock() {
		SetLock("None", "");
	}

	/**
	 * Needs the fragment's view to exist already, so MainActivity must have created the fragment.
	 */
	static ListView List(InboxFragment fragment) {
		return (ListView) fragment.getView().findViewById(R.id.recordedCallsList);
	}

	/**
	 * A hidden list or one with no adapter counts as zero rows, so an emptied tab reads 0
	 * whichever way the fragment hides it.
	 */
	static int Rows(InboxFragment fragment) {
		ListView list = List(fragment);
		return list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/**
	 * Builds a fresh row from the adapter with no recycled view, so its children can be clicked
	 * without the ListView laying itself out.
	 */
	static View Row(InboxFragment fragment, int position) {
		ListView list = List(fragment);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Idle runs after the start, so work the activity posts while starting is done before the
	 * lists are read.
	 */
	MainActivity StartMain() {
		MainActivity main = Start(MainActivity.class);
		Idle();
		return main;
	}

	@Test
	public void theInboxAndStorageTabsListTheirRecordings() throws Exception {
		// By the counts asserted, a fourth Seed argument of 1 places a recording in the inbox and
		// 0 places it in storage. Ann and Bob make 2 inbox rows and Cid makes 1 storage row. Bob,
		// seeded after Ann, is inbox row 0.
		Seed("Ann", "5551", 1, 1, "2026-12-01 10:00:00");
		Seed("Bob", "5552", 0, 1, "2026-12-02 10:00:00");
		Seed("Cid", "5553", 1, 0, "2026-12-03 10:00:00");
		MainActivity main = StartMain();
		assertEquals("All recordings", MainActivity.actionBar.getTitle());
		assertEquals(2, Rows(InboxFragment.getInstance()));
		assertEquals(1, Rows(StorageFragment.getInstance()));
		assertEquals("Bob", ((TextView) Row(InboxFragment.getInstance(), 0).findViewById(R.id.lblname)).getText());
	}

	@Test
	public void theDrawerFiltersTheListsAndOpensSettings() throws Exception {
		Seed("Ann", "5551", 1, 1, "2026-12-01 10:00:00");
		Seed("Bob", "5552", 0, 1, "2026-12-02 10:00:00");
		MainActivity main = StartMain();
		// The Outgoing drawer item renames the action bar and keeps only Bob, the one seeded with
		// third argument 0. All recordings brings both rows back.
		Click(main, R.id.lyOutgoing);
		assertEquals("Outgoing", MainActivity.actionBar.getTitle());
		assertEquals(1, Rows(InboxFragment.getInstance()));
		assertEquals("Bob", ((TextView) Row(InboxFragment.getInstance(), 0).findViewById(R.id.lblname)).getText());

		Click(main, R.id.lyAllRecorddings);
		assertEquals(2, Rows(InboxFragment.getInstance()));
		Click(main, R.id.lySettings);
		assertEquals(".Settings.SettingsActivity", NextScreen(main));
	}

	@Test
	public void playingARecordingStopsTheOneBefore() throws Exception {
		RecordedCallEnt ann = Seed("Ann", "5551", 1, 1, "2026-12-01 10:00:00");
		RecordedCallEnt bob = Seed("Bob", "5552", 0, 1, "2026-12-02 10:00:00");
		// Registers 5000 ms of media for each file path, so the shadow MediaPlayer can prepare and
		// play both files.
		for (RecordedCallEnt recording : new RecordedCallEnt[] { ann, bob }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getRecorded_Calls_Path()),
					new ShadowMediaPlayer.MediaInfo(5000, 0));
		}
		StartMain();
		// Row 1 is Ann. Clicking it starts playback and shows an AlertDialog titled with her name.
		Row(InboxFragment.getInstance(), 1).findViewById(R.id.ly_ContactDetail_item).performClick();
		MediaPlayer first = PlayRecordedSong.getInstance().mediaPlayer;
		assertTrue(first.isPlaying());
		assertEquals("Ann", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());

		// Starting Bob from row 0 must take the earlier player to END, its released state, while
		// PlayRecordedSong's mediaPlayer now plays the new file.
		Row(InboxFragment.getInstance(), 0).findViewById(R.id.ly_ContactDetail_item).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(PlayRecordedSong.getInstance().mediaPlayer.isPlaying());
	}

	@Test
	public void theFourthLoginAsksForARatingAndLaterPutsItOff() {
		// Each round starts MainActivity with the intent the login screen launched. Robolectric
		// keeps shown dialogs for the whole test, so the count rises to 1 on round 4, when the
		// rating dialog appears, and stays at 1 on round 5 after Later closed it.
		for (int login = 1; login <= 5; login++) {
			Start(MainActivity.class, shadowOf(Start(LoginActivity.class)).getNextStartedActivity());
			Idle();
			assertEquals(login < 4 ? 0 : 1, ShadowDialog.getShownDialogs().size());
			if (login == 4) {
				Dialog rate = ShadowDialog.getLatestDialog();
				rate.findViewById(R.id.ll_later).performClick();
				assertFalse(rate.isShowing());
			}
		}
	}

	@Test
	public void theItemMenuMovesARecordingToStorage() throws Exception {
		Seed("Ann", "5551", 1, 1, "2026-12-01 10:00:00");
		StartMain();
		Row(InboxFragment.getInstance(), 0).findViewById(R.id.btnOptions).performClick();
		// The options button opens a popup window whose content view holds the menu entries by
		// position: 0 is Add note and 6 is Send to Storage.
		ViewGroup menu = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
		assertEquals("Add note", ((TextView) menu.getChildAt(0)).getText());
		assertEquals("Send to Storage", ((TextView) menu.getChildAt(6)).getText());
		menu.getChildAt(6).performClick();
		// After Idle the recording has left the inbox list and appears in storage.
		Idle();
		assertEquals("Sent to Storage", Toast());
		assertEquals(0, Rows(InboxFragment.getInstance()));
		assertEquals(1, Rows(StorageFragment.getInstance()));
	}

	/** The phone's contacts: one contact, Eve, with two numbers. */
	public static class ContactsProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// A lookup URI returns one contact row: id 7, name Eve and HAS_PHONE_NUMBER 1. Any URI
			// other than a lookup or the phone data URI gets null.
			if (uri.getPath().startsWith("/contacts/lookup/")) {
				MatrixCursor contacts = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				contacts.addRow(new Object[] { "7", "Eve", "1" });
				return contacts;
			}
			// Selection and its arguments are ignored, so both numbers are returned for any
			// contact id.
			if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
				MatrixCursor phones = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
				phones.addRow(new Object[] { "5557" });
				phones.addRow(new Object[] { "5558" });
				return phones;
			}
			return null;
		}

		/**
		 * Type and the write methods are stubs; only query returns data.
		 */
		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void theRecordingListImportsAPickedContactWithItsNumbers() {
		// Registers the provider under the contacts authority, so content resolver queries to it
		// reach this class.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		SettingsActivity settings = Start(SettingsActivity.class);
		Click(settings, R.id.lyRecordingList);
		assertEquals(".Settings.RecordingListActivity", NextScreen(settings));

		RecordingListActivity recordingList = Start(RecordingListActivity.class);
		Click(recordingList, R.id.btnContactsLauncher);
		// The picker is never shown. Its request is answered directly with a lookup URI for
		// contact 7.
		Intent picker = shadowOf(recordingList).getNextStartedActivityForResult().intent;
		shadowOf(recordingList).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/contacts/lookup/eve-key/7")));
		ListView list = (ListView) recordingList.findViewById(R.id.lv_ignoreList);
		// Importing the one contact gives two list entries, one for each of its numbers, and the
		// first is named Eve.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Eve", ((RecordedCallEnt) list.getAdapter().getItem(0)).getName());
	}

	@Test
	public void dataRecoveryPutsLoggedRecordingsBackIntoTheDatabase() throws Exception {
		// The recording is built but not stored in the database. Only its audio file and its XML
		// call log exist before recovery, which is why exactly one row appears afterwards.
		RecordedCallEnt recording = Recording("Dan", "5554", 1, 1, "2026-12-04 10:00:00");
		new File(recording.getRecorded_Calls_Path()).createNewFile();
		recording.setisIgnored(2);
		new WriteXMLCallLog().WriteCallLog(recording);

		DataRecoveryActivity dataRecovery = Start(DataRecoveryActivity.class);
		Click(dataRecovery, R.id.lyRecover);
		// Recovery may finish after the click returns, so this polls up to about 5 seconds, idling
		// each round, until any toast appears.
		for (int wait = 0; wait < 100 && Toast() == null; wait++) {
			Thread.sleep(50);
			Idle();
		}
		assertEquals("Data recovered successfully.", Toast());
		RecordedCallInfoDAL recordedCallInfoDAL = new RecordedCallInfoDAL(app);
		recordedCallInfoDAL.open();
		ArrayList<RecordedCallEnt> recordings = recordedCallInfoDAL.GetAllRecordedCalls();
		recordedCallInfoDAL.close();
		assertEquals(1, recordings.size());
		assertEquals("Dan", recordings.get(0).getName());
		// The recovered row must point at the same audio file as the one that was logged.
		assertEquals(recording.getRecorded_Calls_Path(), recordings.get(0).getRecorded_Calls_Path());
	}

	@Test
	public void theFileTypeDialogStoresTheChoiceAndShowsIt() {
		SettingsActivity settings = Start(SettingsActivity.class);
		Click(settings, R.id.lyFiletype);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Choosing WAV and pressing OK stores wav. The label is compared in lower case, so its
		// capitalisation does not matter to this check.
		dialog.findViewById(R.id.lyWav).performClick();
		dialog.findViewById(R.id.lyOk).performClick();
		assertEquals("wav", CallRecorderSharedPreferences.getInstance(app).getFileType());
		assertEquals("wav", ((TextView) settings.findViewById(R.id.lblFiletypeDescription)).getText().toString().toLowerCase());
	}
}
