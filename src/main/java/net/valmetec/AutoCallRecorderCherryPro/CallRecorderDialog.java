/*
 * Builds the popup menus and dialogs for a single recorded call, plus the rate-the-app and
 * first-time backup-email prompts. Each public method creates its own Dialog or QuickAction, wires
 * click listeners and shows it. The listeners change the passed RecordedCallEnt, save it through a
 * new CallRecorder, and then call BindData on InboxFragment, StorageFragment or
 * ContactHistoryActivity so the lists show the change. Shared state is kept in static flags on
 * Common and SecurityCredentialsCommon and in SecurityCredentialsSharedPreferences. The
 * contact-history action casts the context to Activity, so callers of CustomDropDownDialog must
 * pass one.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.valmetec.AutoCallRecorderCherryPro.PopupWindow.ActionItem;
import net.valmetec.AutoCallRecorderCherryPro.PopupWindow.QuickAction;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsCommon;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

public class CallRecorderDialog {
	
	/**
	 * Action ids for the per-recording menu. onItemClick compares against the first six one by
	 * one, and any id that matches none of them falls into the last else, which toggles
	 * Inbox/Storage. A new item therefore needs its own branch placed before that else.
	 */
	private static final int IdAddNote = 1 ;
    private static final int IdDelete = 2;
	private static final int IdCall = 3;
	private static final int IdGetInfo = 4 ;
	private static final int IdContactHistory = 5;
	private static final int IdIgnoreList = 6;
	private static final int IdPermenantSave = 7;
	
	/**
	 * The format menu reuses the values 1 to 3 from the recording menu. This causes no clash
	 * because each QuickAction gets its own listener, which only sees its own ids.
	 */
	private static final int IdAMR = 1;
	private static final int IdWAV = 2;
	private static final int Id3GPP = 3;
	
	public boolean IsDropdown = false;
	
	/**
	 * Opens a note editor filled with the recording's current subject. OK writes the edited text
	 * back as the subject, saves it with the "Notes" update type, rebinds the inbox list and
	 * closes the dialog. Cancel or the back key leaves the entity unchanged.
	 */
	public void AddNoteDialog(final Context context , final RecordedCallEnt recordedCallEnt){
		final Dialog dialog = new Dialog(context,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.addnote_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT , android.view.ViewGroup.LayoutParams.WRAP_CONTENT);	
		final LinearLayout btnOk = (LinearLayout)dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout)dialog.findViewById(R.id.lyCancel);
		
		final EditText txtAddNote = (EditText)dialog.findViewById(R.id.txtAddNote);
		final CallRecorder callRecorder = new CallRecorder();
	 	txtAddNote.setText(recordedCallEnt.getSubject());
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The subject is set on the entity before the update call, because that call
				// receives the entity itself rather than the text.
				recordedCallEnt.setSubject(txtAddNote.getText().toString());
				callRecorder.SetRecordedCallEntitiyUpdate(context,recordedCallEnt,"Notes");
				InboxFragment inboxFragment = InboxFragment.getInstance();
				inboxFragment.BindData(context);
				dialog.dismiss();			
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();			
			}
		});
		dialog.show();	
		
	}
		
	/**
	 * Shows a seven-item popup anchored at view for one recording. The labels of the note, ignore
	 * and inbox items depend on the entity's current state. isContactHistoryActivity is only
	 * passed on to the delete dialog, where it decides which list gets refreshed.
	 */
	public void CustomDropDownDialog(final Context context , View view , final RecordedCallEnt recordedCallEnt,final boolean isContactHistoryActivity){
		
		ActionItem AddNoteItem ;
		
		// The label is "Edit note" only when the subject is non-null and non-empty. A null
		// subject, or one of length zero, gives "Add note".
		if(recordedCallEnt.getSubject() != null && recordedCallEnt.getSubject().length() > 0 && !recordedCallEnt.getSubject().equals("")){
			AddNoteItem = new ActionItem(IdAddNote, "Edit note");
		}
		else{
			AddNoteItem = new ActionItem(IdAddNote, "Add note");
		}
		final ActionItem DeleteItem = new ActionItem(IdDelete, "Delete");		
		final ActionItem CallItem = new ActionItem(IdCall, "Call");
		final ActionItem GetInfoItem = new ActionItem(IdGetInfo, "Get info");		
		final ActionItem ContactHistoryItem = new ActionItem(IdContactHistory, "Contact history");
		
		ActionItem IgnoreListItem ;
		// Only the value 1 counts as ignored and shows "Remove from ignore list". Any other value
		// shows "Ignore list".
		if(recordedCallEnt.getisIgnored() == 1){
			IgnoreListItem = new ActionItem(IdIgnoreList, "Remove from ignore list");
		}
		else{
			IgnoreListItem = new ActionItem(IdIgnoreList, "Ignore list");
		}
		
		ActionItem PermenantSaveItem ;
		// IsInbox 0 means the recording is in storage, so the item offers "Send to Inbox". Any
		// other value offers "Send to Storage".
		if(recordedCallEnt.getIsInbox() == 0){
			PermenantSaveItem = new ActionItem(IdPermenantSave, "Send to Inbox");
		}
		else{
			PermenantSaveItem = new ActionItem(IdPermenantSave, "Send to Storage");
		}
		
		AddNoteItem.setSticky(true);
		DeleteItem.setSticky(true);
		CallItem.setSticky(true);
		GetInfoItem.setSticky(true);
		ContactHistoryItem.setSticky(true);
		IgnoreListItem.setSticky(true);
		PermenantSaveItem.setSticky(true);
		
		final QuickAction quickAction = new QuickAction(context, 1);
		quickAction.addActionItem(AddNoteItem);
		quickAction.addActionItem(DeleteItem);
		quickAction.addActionItem(CallItem);
		quickAction.addActionItem(GetInfoItem);
		quickAction.addActionItem(ContactHistoryItem);
		quickAction.addActionItem(IgnoreListItem);
		quickAction.addActionItem(PermenantSaveItem);
		
		// One CallRecorder is created for the popup and shared by every branch of the listener
		// below.
		final CallRecorder callRecorder = new CallRecorder();
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// Every branch that acts closes the popup itself by calling quickAction.dismiss()
				// before doing its work.
				if(actionId == IdAddNote){
					quickAction.dismiss();
					AddNoteDialog(context, recordedCallEnt);
				}
				else if(actionId == IdDelete){
					quickAction.dismiss();
					DeleteRecordingDialog(context, recordedCallEnt,isContactHistoryActivity);
				}
				else if(actionId == IdCall){
					quickAction.dismiss();
					callRecorder.DialPhoneCall(context, recordedCallEnt.getNumber());
				}
				else if(actionId == IdGetInfo){
					quickAction.dismiss();
					callRecorder.ShowContactDetails(context, recordedCallEnt.getNumber());
				}
				else if(actionId == IdContactHistory){
					// IsAppDeactive is cleared before each startActivity call made directly in
					// this file, here and in the rate dialog.
					Common.IsAppDeactive = false;
					quickAction.dismiss();
					// A context that is not an Activity throws ClassCastException here. After the
					// launch, the current activity finishes with a fade transition, so it is not
					// left on the back stack.
					Activity activity = (Activity) context;
					Intent intent = new Intent(context, ContactHistoryActivity.class)	;			
					// The contact-info id is passed under "ContactNumberInfo_Id_key". The
					// receiving activity has to look it up with the same key.
					intent.putExtra("ContactNumberInfo_Id_key", recordedCallEnt.getcontact_Number_info_id());
					context.startActivity(intent);
					activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					activity.finish();
				}
				else if(actionId == IdIgnoreList){
					// Matches the label: any value but IgnoredContact becomes IgnoredContact (added
					// to the list), and IgnoredContact becomes ContactNotAdded (removed, as in
					// IgnoreListActivity). This change is saved through SetContactInfoEntityUpdate
					// with "isIgnore", not the recording update used for notes.
					if (recordedCallEnt.getisIgnored() != Common.RecordingCallStatus.IgnoredContact.ordinal()) {
						quickAction.dismiss();
						recordedCallEnt.setisIgnored(Common.RecordingCallStatus.IgnoredContact.ordinal());
						callRecorder.SetContactInfoEntityUpdate(context, recordedCallEnt,"isIgnore");
						Toast.makeText(context, "Contact is added to ignore list",Toast.LENGTH_SHORT).show();
					}
					else{
						quickAction.dismiss();
						recordedCallEnt.setisIgnored(Common.RecordingCallStatus.ContactNotAdded.ordinal());
						callRecorder.SetContactInfoEntityUpdate(context, recordedCallEnt,"isIgnore");
						Toast.makeText(context, "Contact is removed from ignore list",Toast.LENGTH_SHORT).show();
					}
				}
				else{
					// Reached for IdPermenantSave and for any id not matched above. IsInbox is
					// flipped: 1 becomes 0 with the toast "Sent to Storage", and any other value
					// becomes 1. It is then saved with "Inbox".
					quickAction.dismiss();
					if(recordedCallEnt.getIsInbox() == 1){
						recordedCallEnt.setIsInbox(0);
						callRecorder.SetRecordedCallEntitiyUpdate(context, recordedCallEnt,"Inbox");
						Toast.makeText(context, "Sent to Storage",Toast.LENGTH_SHORT).show();
					}
					else{
						recordedCallEnt.setIsInbox(1);
						callRecorder.SetRecordedCallEntitiyUpdate(context, recordedCallEnt,"Inbox");
						Toast.makeText(context, "Sent to Inbox",Toast.LENGTH_SHORT).show();
					}	
					// Both lists are rebound because the recording leaves one of them and appears
					// in the other.
					StorageFragment storageFragment = StorageFragment.getInstance();
					storageFragment.BindData(context);
					InboxFragment inboxFragment = InboxFragment.getInstance();
					inboxFragment.BindData(context);
				}		
			}
		});
		quickAction.show(view);
	}
	
	/**
	 * Asks for confirmation, then deletes the recording by its id and refreshes the list that
	 * showed it. Normally that is the inbox and storage fragments, each rebound only if an
	 * instance exists. With isContactHistoryActivity true, ContactHistoryActivity's static
	 * BindData is called with the deleted entity instead.
	 */
	public void DeleteRecordingDialog(final Context context , final RecordedCallEnt recordedCallEnt,final boolean isContactHistoryActivity){		
		final Dialog dialog = new Dialog(context,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.deleteconfirmation_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT , android.view.ViewGroup.LayoutParams.WRAP_CONTENT);	
		LinearLayout btnOk = (LinearLayout)dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout)dialog.findViewById(R.id.lyCancel);
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CallRecorder callRecorder = new CallRecorder();
				callRecorder.DeleteRecording(context,recordedCallEnt.getId());
				if(!isContactHistoryActivity){
					InboxFragment inboxFragment = InboxFragment.getInstance();
					if(inboxFragment != null){
						inboxFragment.BindData(context);
					}
					StorageFragment storageFragment = StorageFragment.getInstance();
					if(storageFragment != null){
						storageFragment.BindData(context);
					}
				}
				else{
					ContactHistoryActivity.BindData(context,recordedCallEnt);
				}
				dialog.dismiss();			
			}
		});
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();			
			}
		});
		dialog.show();	
	}
	
	/**
	 * Shows a three-item format popup. Each choice closes the popup and calls
	 * SortDataNavigationDrawer with the label string and 0, so those strings must match what that
	 * method compares against.
	 */
	public void CustomFormatTypeDialog(final Context context , View view){
		
		ActionItem AMRItem = new ActionItem(IdAMR, "AMR");
		ActionItem WavItem = new ActionItem(IdWAV, "Wav");		
		ActionItem GPPItem = new ActionItem(Id3GPP, "3GPP");
		
		AMRItem.setSticky(true);
		WavItem.setSticky(true);
		GPPItem.setSticky(true);
		
		final QuickAction quickAction = new QuickAction(context, 1);
		quickAction.addActionItem(AMRItem);
		quickAction.addActionItem(WavItem);
		quickAction.addActionItem(GPPItem);
		
		final CallRecorder callRecorder = new CallRecorder();
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// Only the three known ids are handled. Any other id leaves the popup open.
				if(actionId == IdAMR){
					quickAction.dismiss();
					callRecorder.SortDataNavigationDrawer(context,"AMR",0);
				}
				else if(actionId == IdWAV){
					quickAction.dismiss();
					callRecorder.SortDataNavigationDrawer(context,"Wav",0);
				}
				else if(actionId == Id3GPP){
					quickAction.dismiss();
					callRecorder.SortDataNavigationDrawer(context,"3GPP",0);
				}
			}
		});
		quickAction.show(view);
	}
	
	/**
	 * Guards against two rating prompts at once: Common.IsRateDialogShowing is checked first and
	 * set once the dialog is built. Because the dialog cannot be cancelled, the back key cannot
	 * close it. Every button clears the flag itself, which is why each handler begins by resetting
	 * it.
	 */
	public void RateDialog(final Context context){
		if (!Common.IsRateDialogShowing) {			
			final Dialog dialog = new Dialog(context,R.style.FullHeightDialog);
			dialog.setContentView(R.layout.rateus_dialog);
			dialog.setCancelable(false);
			dialog.show();
			// The background is set after show(). It is transparent, so only the layout's own
			// shapes are drawn.
			dialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			ImageButton iv5star = (ImageButton)dialog.findViewById(R.id.iv5star);
			final SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(context);
			Common.IsRateDialogShowing = true;
			LinearLayout ll_rate_five_star = (LinearLayout)dialog.findViewById(R.id.ll_rate_five_star);
			LinearLayout ll_ratePopup = (LinearLayout)dialog.findViewById(R.id.ll_ratePopup);
			// The popup, the five-star row and the five-star button all open the store page.
			View.OnClickListener rateListener = new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Common.IsRateDialogShowing = false;
					Common.IsAppDeactive = false;
					try {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Common.StealthModePackageName)));
					} catch (ActivityNotFoundException ex) {
						
					}
					securityCredentialsSharedPreferences.SetIsAppRated(true);
					dialog.dismiss();				
				}
			};
			ll_ratePopup.setOnClickListener(rateListener);
			ll_rate_five_star.setOnClickListener(rateListener);
			iv5star.setOnClickListener(rateListener);
			
			LinearLayout ll_dislike = (LinearLayout)dialog.findViewById(R.id.ll_dislike);
			// Disliking also saves the app as rated. It then offers an email chooser with a fixed
			// recipient and subject and an empty body.
			ll_dislike.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Common.IsRateDialogShowing = false;
					Common.IsAppDeactive = false;
					securityCredentialsSharedPreferences.SetIsAppRated(true);
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
					i.putExtra(Intent.EXTRA_SUBJECT, "I dislike Auto Call Recorder Cherry because");
					i.putExtra(Intent.EXTRA_TEXT   , "");
					try {
						// This sets SecurityCredentialsCommon.IsAppDeactive, a separate static
						// from Common.IsAppDeactive, which was cleared above.
						SecurityCredentialsCommon.IsAppDeactive = false;
						context.startActivity(Intent.createChooser(i, "Support via email..."));
					} catch (ActivityNotFoundException ex) {
						
					}
					dialog.dismiss();
				}
			});
			
			LinearLayout ll_later = (LinearLayout)dialog.findViewById(R.id.ll_later);
			ll_later.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Later does not mark the app as rated. It resets loginCount to 0 both in
					// memory and in the stored rate count, so any count-based trigger starts again
					// from zero.
					Common.loginCount = 0;
					Common.IsRateDialogShowing = false;
					securityCredentialsSharedPreferences.SetRateCount(Common.loginCount);
					dialog.dismiss();
				}
			});
		}
	}
	
	
	/**
	 * A non-cancellable prompt for a recovery email. It closes only when a valid address is saved
	 * or the user skips. Both paths set ShowFirstTimeEmailPopup to false.
	 */
	public void FirstTimeEmailDialog(final Context context){

		final Dialog dialog = new Dialog(context,R.style.FullHeightDialog);
		dialog.setContentView(R.layout.backup_email_popup);
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT , android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// set the custom dialog components - text and buttons
		final EditText txtemail = (EditText) dialog.findViewById(R.id.txtemailid);
		final LinearLayout dialogSaveButton = (LinearLayout) dialog
				.findViewById(R.id.ll_Save);
		LinearLayout btnDialogSkip = (LinearLayout) dialog
				.findViewById(R.id.ll_Skip);
		
		final SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(context);
		// save the email and close the dialog only if the email is valid
		dialogSaveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows "Please enter email address.". Text that fails isEmailValid
				// shows "Email address is invalid.". In both cases the dialog stays open for
				// another try.
				if (txtemail.getText().length() > 0) {
					String email = txtemail.getText().toString();
					CallRecorder callRecorder = new CallRecorder();
					if (callRecorder.isEmailValid(email)) {
						securityCredentialsSharedPreferences.SetEmail(email);
						securityCredentialsSharedPreferences.SetShowFirstTimeEmailPopup(false);
						Toast.makeText(
								context,
								"Your Email has been saved in Recovery of Locks.",
								Toast.LENGTH_LONG).show();
						dialog.dismiss();
					} else {
						Toast.makeText(context, "Email address is invalid.",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "Please enter email address.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		btnDialogSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Skipping still clears the first-time flag, and the long toast points the user to
				// the recovery setting.
				securityCredentialsSharedPreferences.SetShowFirstTimeEmailPopup(false);
				Toast.makeText(
						context,
						"Please set your Email in \"Recovery of Locks\" to get your security lock incase you forget your Password,Pattern or PIN.",
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		});
		// now that the dialog is set up, it's time to show it
		dialog.show();
	}

}
