/*
 * Builds the settings pop-ups of the call recorder. Four choosers cover which calls to record, the
 * file type, the audio source and the inbox size. Three confirmations cover stealth mode, turning
 * recording off and moving a contact between the recording and ignore lists. Each chooser loads a
 * pending value from CallRecorderSharedPreferences into a field of this object. Row clicks and
 * checkbox changes rewrite that field and swap button drawables so one option looks selected. Only
 * the OK handler writes the value back to preferences and into the caller's TextView. Every method
 * shows its dialog and returns at once, so results arrive later through the OK handler.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.valmetec.AutoCallRecorderCherryPro.CallRecorder;
import net.valmetec.AutoCallRecorderCherryPro.CallRecorderSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

/**
 * Holds no state apart from the four pending selections below. A fresh instance works for any
 * method, because each chooser reloads its own field from preferences before showing. Two open
 * copies of the same chooser on one object would share one pending value.
 */
public class SettingsDialog {

	/**
	 * Pending inbox size for ChangeInboxSize: 100, 200, 500 or 1000 from the numbered options, or
	 * 0 for the Unlimited option. It is loaded from preferences when the dialog opens and
	 * persisted only when OK is pressed.
	 */
	int InboxSize;
	/**
	 * Pending strings for the call, file type and audio source choosers, each written by exactly
	 * one method and its listeners. The empty starting values are replaced from preferences before
	 * any listener of that chooser can run.
	 */
	String actionForCall = "", filetype = "", audioSource = "";

	/**
	 * Shows the chooser for which calls are recorded, with four options: all, contacts, unknown
	 * and list. The choice is held in actionForCall until OK stores it with SetActionForCall and
	 * writes it into lblActionforCallDescription. The method returns the preferences object it was
	 * given right after show(), before the user has chosen anything. The new value reaches that
	 * object only when the OK handler runs later.
	 */
	public CallRecorderSharedPreferences ActionForCallDialog(final Context context,
			final CallRecorderSharedPreferences callRecorderSharedPreferences,
			final TextView lblActionforCallDescription) {
		// The dialog gets its style first and its content layout second. setLayout then stretches
		// the window to the full screen width, while the height follows the content.
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.actionforcall_dialog);

		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		Window window = dialog.getWindow();
		// With FLAG_NOT_TOUCH_MODAL, touches that land outside the dialog's bounds are passed to
		// the windows behind it instead of being consumed by the dialog.
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// report touches outside the dialog
		window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		// Each option is a whole row layout with its own click listener, so tapping the label
		// selects the option as well as tapping the checkbox itself.
		final LinearLayout lyRecordall = (LinearLayout) dialog
				.findViewById(R.id.lyRecordall);
		final LinearLayout lyRecordContacts = (LinearLayout) dialog
				.findViewById(R.id.lyRecordContacts);
		final LinearLayout ly_RecordUnknown = (LinearLayout) dialog
				.findViewById(R.id.ly_RecordUnknown);
		final LinearLayout ly_RecordList = (LinearLayout) dialog
				.findViewById(R.id.ly_RecordList);

		final CheckBox cb_recordall = (CheckBox) dialog
				.findViewById(R.id.cb_recordall);
		final CheckBox cb_RecordContacts = (CheckBox) dialog
				.findViewById(R.id.cb_RecordContacts);
		final CheckBox cb_RecordUnknown = (CheckBox) dialog
				.findViewById(R.id.cb_RecordUnknown);
		final CheckBox cb_RecordList = (CheckBox) dialog
				.findViewById(R.id.cb_RecordList);

		// OK and Cancel are LinearLayouts used as buttons. They are found by the same ids in every
		// layout this class inflates.
		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout) dialog
				.findViewById(R.id.lyCancel);

		// Seeds the pending value from preferences. If the stored string matches none of the four
		// options, no option is highlighted, but pressing OK without touching anything writes the
		// same string back unchanged.
		actionForCall = callRecorderSharedPreferences.getActionForCall();
		// The initial highlighting runs before any listener is attached, so setChecked(true) here
		// only marks the box and does not trigger the change handlers below.
		if (actionForCall.equals(Common.ActionForCall.all.toString())) {
			cb_RecordList.setButtonDrawable(R.drawable.radio_btn);
			cb_RecordUnknown.setButtonDrawable(R.drawable.radio_btn);
			cb_RecordContacts.setButtonDrawable(R.drawable.radio_btn);
			cb_recordall.setButtonDrawable(R.drawable.radio_btn_click);
			cb_recordall.setChecked(true);
		} else if (actionForCall
				.equals(Common.ActionForCall.contacts.toString())) {
			cb_RecordList.setButtonDrawable(R.drawable.radio_btn);
			cb_RecordUnknown.setButtonDrawable(R.drawable.radio_btn);
			cb_recordall.setButtonDrawable(R.drawable.radio_btn);
			cb_RecordContacts.setButtonDrawable(R.drawable.radio_btn_click);
			cb_RecordContacts.setChecked(true);
		} else if (actionForCall
				.equals(Common.ActionForCall.unknown.toString())) {
			cb_RecordList.setButtonDrawable(R.drawable.radio_btn);
			cb_RecordContacts.setButtonDrawable(R.drawable.radio_btn);
			cb_recordall.setButtonDrawable(R.drawable.radio_btn);
			cb_RecordUnknown.setButtonDrawable(R.drawable.radio_btn_click);
			cb_RecordUnknown.setChecked(true);
		} else if (actionForCall.equals(Common.ActionForCall.list.toString())) {
			cb_RecordUnknown.setButtonDrawable(R.drawable.radio_btn);
			cb_RecordContacts.setButtonDrawable(R.drawable.radio_btn);
			cb_recordall.setButtonDrawable(R.drawable.radio_btn);
			cb_RecordList.setButtonDrawable(R.drawable.radio_btn_click);
			cb_RecordList.setChecked(true);
		}

		// Row click: sets the pending value to this option, gives the other three boxes the plain
		// radio drawable and this one the selected drawable, then checks it. Nothing is saved
		// until OK.
		lyRecordall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				actionForCall = Common.ActionForCall.all.toString();

				cb_RecordList.setButtonDrawable(R.drawable.radio_btn);
				cb_RecordUnknown.setButtonDrawable(R.drawable.radio_btn);
				cb_RecordContacts.setButtonDrawable(R.drawable.radio_btn);
				cb_recordall.setButtonDrawable(R.drawable.radio_btn_click);
				cb_recordall.setChecked(true);
			}
		});

		// Same pattern for the contacts option: pending value, plain drawables on the other three
		// boxes, selected drawable on this one.
		lyRecordContacts.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				actionForCall = Common.ActionForCall.contacts.toString();

				cb_RecordList.setButtonDrawable(R.drawable.radio_btn);
				cb_RecordUnknown.setButtonDrawable(R.drawable.radio_btn);
				cb_recordall.setButtonDrawable(R.drawable.radio_btn);
				cb_RecordContacts.setButtonDrawable(R.drawable.radio_btn_click);
				cb_RecordContacts.setChecked(true);
			}
		});

		// Same pattern for the unknown option.
		ly_RecordUnknown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				actionForCall = Common.ActionForCall.unknown.toString();

				cb_RecordList.setButtonDrawable(R.drawable.radio_btn);
				cb_RecordContacts.setButtonDrawable(R.drawable.radio_btn);
				cb_recordall.setButtonDrawable(R.drawable.radio_btn);
				cb_RecordUnknown.setButtonDrawable(R.drawable.radio_btn_click);
				cb_RecordUnknown.setChecked(true);
			}
		});

		// Same pattern for the list option.
		ly_RecordList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				actionForCall = Common.ActionForCall.list.toString();

				cb_RecordUnknown.setButtonDrawable(R.drawable.radio_btn);
				cb_RecordContacts.setButtonDrawable(R.drawable.radio_btn);
				cb_recordall.setButtonDrawable(R.drawable.radio_btn);
				cb_RecordList.setButtonDrawable(R.drawable.radio_btn_click);
				cb_RecordList.setChecked(true);
			}
		});

		// Runs on any change of the box's checked state, including a user tap that unchecks an
		// already checked box. Trace: checked box tapped, state goes false, this handler sets
		// checked back to true. That fires the handler once more with the same result, and the
		// second setChecked(true) changes nothing, so the chain stops. The selection the user sees
		// is carried by the drawables, because the other boxes' checked flags are not touched
		// here.
		cb_recordall
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						actionForCall = Common.ActionForCall.all.toString();

						cb_RecordList.setButtonDrawable(R.drawable.radio_btn);
						cb_RecordUnknown
								.setButtonDrawable(R.drawable.radio_btn);
						cb_RecordContacts
								.setButtonDrawable(R.drawable.radio_btn);
						cb_recordall
								.setButtonDrawable(R.drawable.radio_btn_click);
						cb_recordall.setChecked(true);
					}
				});

		// Checkbox counterpart of the contacts row. The same re-check sequence applies when an
		// already checked box is tapped.
		cb_RecordContacts
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						actionForCall = Common.ActionForCall.contacts
								.toString();

						cb_RecordList.setButtonDrawable(R.drawable.radio_btn);
						cb_RecordUnknown
								.setButtonDrawable(R.drawable.radio_btn);
						cb_recordall.setButtonDrawable(R.drawable.radio_btn);
						cb_RecordContacts
								.setButtonDrawable(R.drawable.radio_btn_click);
						cb_RecordContacts.setChecked(true);
					}
				});

		// Checkbox counterpart of the list row.
		cb_RecordList
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						actionForCall = Common.ActionForCall.list.toString();

						cb_RecordUnknown
								.setButtonDrawable(R.drawable.radio_btn);
						cb_RecordContacts
								.setButtonDrawable(R.drawable.radio_btn);
						cb_recordall.setButtonDrawable(R.drawable.radio_btn);
						cb_RecordList
								.setButtonDrawable(R.drawable.radio_btn_click);
						cb_RecordList.setChecked(true);
					}
				});

		// Checkbox counterpart of the unknown row.
		cb_RecordUnknown
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						actionForCall = Common.ActionForCall.unknown.toString();

						cb_RecordList.setButtonDrawable(R.drawable.radio_btn);
						cb_RecordContacts
								.setButtonDrawable(R.drawable.radio_btn);
						cb_recordall.setButtonDrawable(R.drawable.radio_btn);
						cb_RecordUnknown
								.setButtonDrawable(R.drawable.radio_btn_click);
						cb_RecordUnknown.setChecked(true);
					}
				});

		// Cancel only closes the dialog. actionForCall keeps the last pick, but nothing is
		// persisted, and the next call of this method reloads the field from preferences.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// OK persists the pending value first, then shows it after the word "Record " in the
		// caller's label, then closes the dialog.
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callRecorderSharedPreferences.SetActionForCall(actionForCall);
				lblActionforCallDescription.setText("Record "
						+ actionForCall);
				dialog.dismiss();
			}
		});

		// show() does not block. Execution continues to the return while the dialog stays on
		// screen, driven by the listeners above.
		dialog.show();

		return callRecorderSharedPreferences;
	}

	/**
	 * Shows the file type chooser with three options: amr, wav and GPP. The audio source label is
	 * passed in because choosing wav also resets the audio source to Mic on OK. As with the other
	 * choosers, the returned preferences object is handed back before the user decides, and OK
	 * writes the new type later.
	 */
	public CallRecorderSharedPreferences ChangeFileType(final Context context,
			final CallRecorderSharedPreferences callRecorderSharedPreferences,
			final TextView lblFileTypeDescription, final TextView lblAudioSourceDescription) {
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.filetype_dialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		Window window = dialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// report touches outside the dialog
		window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		final LinearLayout lyAmr = (LinearLayout) dialog
				.findViewById(R.id.lyAmr);
		final LinearLayout lyWav = (LinearLayout) dialog
				.findViewById(R.id.lyWav);
		final LinearLayout ly_3gpp = (LinearLayout) dialog
				.findViewById(R.id.ly_3gpp);

		final CheckBox cb_amr = (CheckBox) dialog.findViewById(R.id.cb_amr);
		final CheckBox cb_wav = (CheckBox) dialog.findViewById(R.id.cb_wav);
		final CheckBox cb_3gpp = (CheckBox) dialog.findViewById(R.id.cb_3gpp);

		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout) dialog
				.findViewById(R.id.lyCancel);

		// Seeds the pending type from preferences. A stored type outside the three options leaves
		// every box unhighlighted, and OK then saves that stored type unchanged.
		filetype = callRecorderSharedPreferences.getFileType();

		// Each branch gives the two other boxes the plain drawable and the matching box the
		// selected drawable. This runs before the listeners are attached, so checking here
		// triggers nothing.
		if (filetype.equals(Common.FileType.amr.toString())) {

			cb_3gpp.setButtonDrawable(R.drawable.radio_btn);
			cb_wav.setButtonDrawable(R.drawable.radio_btn);

			cb_amr.setButtonDrawable(R.drawable.radio_btn_click);
			cb_amr.setChecked(true);
		} else if (filetype.equals(Common.FileType.wav.toString())) {
			cb_3gpp.setButtonDrawable(R.drawable.radio_btn);
			cb_amr.setButtonDrawable(R.drawable.radio_btn);

			cb_wav.setButtonDrawable(R.drawable.radio_btn_click);
			cb_wav.setChecked(true);
		} else if (filetype.equals(Common.FileType.GPP.toString())) {
			cb_wav.setButtonDrawable(R.drawable.radio_btn);
			cb_amr.setButtonDrawable(R.drawable.radio_btn);

			cb_3gpp.setButtonDrawable(R.drawable.radio_btn_click);
			cb_3gpp.setChecked(true);
		}

		// Row click for amr: sets the pending type and swaps drawables so only the amr box looks
		// selected.
		lyAmr.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				filetype = Common.FileType.amr.toString();

				cb_3gpp.setButtonDrawable(R.drawable.radio_btn);
				cb_wav.setButtonDrawable(R.drawable.radio_btn);

				cb_amr.setButtonDrawable(R.drawable.radio_btn_click);
				cb_amr.setChecked(true);
			}
		});

		// Row click for wav; the audio source is only changed later, when OK is pressed with this
		// type.
		lyWav.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				filetype = Common.FileType.wav.toString();

				cb_3gpp.setButtonDrawable(R.drawable.radio_btn);
				cb_amr.setButtonDrawable(R.drawable.radio_btn);

				cb_wav.setButtonDrawable(R.drawable.radio_btn_click);
				cb_wav.setChecked(true);
			}
		});

		// Row click for the 3GPP option, stored under the GPP constant.
		ly_3gpp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				filetype = Common.FileType.GPP.toString();

				cb_wav.setButtonDrawable(R.drawable.radio_btn);
				cb_amr.setButtonDrawable(R.drawable.radio_btn);

				cb_3gpp.setButtonDrawable(R.drawable.radio_btn_click);
				cb_3gpp.setChecked(true);
			}
		});

		// Checkbox handlers repeat the row logic. Tapping an already checked box unchecks it, and
		// the handler re-checks it, which fires the handler once more without further change.
		cb_amr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				filetype = Common.FileType.amr.toString();

				cb_3gpp.setButtonDrawable(R.drawable.radio_btn);
				cb_wav.setButtonDrawable(R.drawable.radio_btn);

				cb_amr.setButtonDrawable(R.drawable.radio_btn_click);
				cb_amr.setChecked(true);
			}
		});

		// Checkbox counterpart of the wav row.
		cb_wav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				filetype = Common.FileType.wav.toString();

				cb_3gpp.setButtonDrawable(R.drawable.radio_btn);
				cb_amr.setButtonDrawable(R.drawable.radio_btn);

				cb_wav.setButtonDrawable(R.drawable.radio_btn_click);
				cb_wav.setChecked(true);
			}
		});

		// Checkbox counterpart of the 3GPP row.
		cb_3gpp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				filetype = Common.FileType.GPP.toString();
				cb_wav.setButtonDrawable(R.drawable.radio_btn);
				cb_amr.setButtonDrawable(R.drawable.radio_btn);

				cb_3gpp.setButtonDrawable(R.drawable.radio_btn_click);
				cb_3gpp.setChecked(true);
			}
		});

		// Cancel discards the pending type; preferences and both labels keep their previous
		// values.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The type is saved before either label is updated, so the stored value never
				// depends on how the label renders it.
				callRecorderSharedPreferences.SetFileType(filetype);
				// The literal "GPP" is shown as "3GPP", and any other type is shown as its stored
				// string. This matches the 3GPP option only while Common.FileType.GPP.toString()
				// yields that same text.
				if(filetype.equals("GPP"))
					lblFileTypeDescription.setText("3GPP");
				else
					lblFileTypeDescription.setText(filetype);

				// Picking wav switches the audio source to Mic, both in preferences and in the
				// audio source label, without opening the audio source chooser. For amr and 3GPP
				// the audio source is left as it was.
				if (filetype.equals(Common.FileType.wav.toString())) {
					lblAudioSourceDescription.setText(Common.AudioSource.Mic.toString());
                    callRecorderSharedPreferences.SetAudioSource(Common.AudioSource.Mic.toString());
				}

				// The long toast appears on every OK, even when the chosen type equals the stored
				// one.
				Toast.makeText(
						context,
						"You have changed your audio settings, kindly test your call recording to ensure that it is working properly.",
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		});

		dialog.show();

		return callRecorderSharedPreferences;
	}

	/**
	 * Shows the audio source chooser with seven options: Mic, Voice_call, Voice_communication,
	 * Camcorder, Voice_recognition, Voice_uplink and Voice_downlink. The choice is kept in
	 * audioSource and stored on OK. The file type is not consulted here; the Mic pairing for wav
	 * is applied only by ChangeFileType.
	 */
	public CallRecorderSharedPreferences ChangeAudioSource(final Context context,
			final CallRecorderSharedPreferences callRecorderSharedPreferences,
			final TextView lblAudioSourceDescription) {
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.audiosource_dialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		Window window = dialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// report touches outside the dialog
		window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		// One row layout per option, in the same order as the seven checkboxes below.
		final LinearLayout lyMic = (LinearLayout) dialog.findViewById(R.id.lyMic);
		final LinearLayout lyVoiceCall = (LinearLayout) dialog
				.findViewById(R.id.lyVoiceCall);
		final LinearLayout lyVoiceCommunication = (LinearLayout) dialog
				.findViewById(R.id.lyVoiceCommunication);
		final LinearLayout lyCamcorder = (LinearLayout) dialog
				.findViewById(R.id.lyCamcorder);
		final LinearLayout lyVoiceRecognition = (LinearLayout) dialog
				.findViewById(R.id.lyVoiceRecognition);
		final LinearLayout lyVoiceUplink = (LinearLayout) dialog
				.findViewById(R.id.lyVoiceUplink);
		final LinearLayout lyVoicedownlink = (LinearLayout) dialog
				.findViewById(R.id.lyVoicedownlink);

		final CheckBox cb_mic = (CheckBox) dialog.findViewById(R.id.cb_mic);
		final CheckBox cb_voicecall = (CheckBox) dialog
				.findViewById(R.id.cb_voicecall);
		final CheckBox cb_VoiceCommunication = (CheckBox) dialog
				.findViewById(R.id.cb_VoiceCommunication);
		final CheckBox cb_Camcorder = (CheckBox) dialog
				.findViewById(R.id.cb_Camcorder);
		final CheckBox cb_VoiceRecognition = (CheckBox) dialog
				.findViewById(R.id.cb_VoiceRecognition);
		final CheckBox cb_VoiceUplink = (CheckBox) dialog
				.findViewById(R.id.cb_VoiceUplink);
		final CheckBox cb_VoiceDownlink = (CheckBox) dialog
				.findViewById(R.id.cb_VoiceDownlink);

		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout) dialog
				.findViewById(R.id.lyCancel);

		// Seeds the pending source from preferences. A stored string that matches none of the
		// seven options highlights nothing, and OK then writes that string back as it was.
		audioSource = callRecorderSharedPreferences.getAudioSource();

		// Each of the seven branches sets the plain drawable on six boxes and the selected
		// drawable on the matching one. This runs before listeners are attached, so no handler
		// fires here.
		if (audioSource.equals(Common.AudioSource.Mic.toString())) {
			cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceRecognition.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceCommunication.setButtonDrawable(R.drawable.radio_btn);
			cb_voicecall.setButtonDrawable(R.drawable.radio_btn);

			cb_mic.setButtonDrawable(R.drawable.radio_btn_click);
			cb_mic.setChecked(true);
		} else if (audioSource.equals(Common.AudioSource.Voice_call.toString())) {
			cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceRecognition.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceCommunication.setButtonDrawable(R.drawable.radio_btn);
			cb_mic.setButtonDrawable(R.drawable.radio_btn);

			cb_voicecall.setButtonDrawable(R.drawable.radio_btn_click);
			cb_voicecall.setChecked(true);
		} else if (audioSource.equals(Common.AudioSource.Voice_communication
				.toString())) {
			cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceRecognition.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn);
			cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
			cb_mic.setButtonDrawable(R.drawable.radio_btn);

			cb_VoiceCommunication
					.setButtonDrawable(R.drawable.radio_btn_click);
			cb_VoiceCommunication.setChecked(true);
		} else if (audioSource.equals(Common.AudioSource.Camcorder.toString())) {
			cb_VoiceCommunication.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceRecognition.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn);
			cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
			cb_mic.setButtonDrawable(R.drawable.radio_btn);

			cb_Camcorder.setButtonDrawable(R.drawable.radio_btn_click);
			cb_Camcorder.setChecked(true);
		} else if (audioSource.equals(Common.AudioSource.Voice_recognition
				.toString())) {
			cb_VoiceCommunication.setButtonDrawable(R.drawable.radio_btn);
			cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn);
			cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
			cb_mic.setButtonDrawable(R.drawable.radio_btn);

			cb_VoiceRecognition
					.setButtonDrawable(R.drawable.radio_btn_click);
			cb_VoiceRecognition.setChecked(true);
		} else if (audioSource.equals(Common.AudioSource.Voice_uplink
				.toString())) {
			cb_VoiceCommunication.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceRecognition.setButtonDrawable(R.drawable.radio_btn);
			cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn);
			cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
			cb_mic.setButtonDrawable(R.drawable.radio_btn);

			cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn_click);
			cb_VoiceUplink.setChecked(true);
		} else if (audioSource.equals(Common.AudioSource.Voice_downlink
				.toString())) {
			cb_VoiceCommunication.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceRecognition.setButtonDrawable(R.drawable.radio_btn);
			cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
			cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
			cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
			cb_mic.setButtonDrawable(R.drawable.radio_btn);

			cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn_click);
			cb_VoiceDownlink.setChecked(true);
		}

		// Row click for Mic: sets the pending source and swaps drawables so only the Mic box looks
		// selected. The other six rows below follow the same pattern, each naming its own source.
		lyMic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				audioSource = Common.AudioSource.Mic.toString();
				cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceRecognition.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceCommunication.setButtonDrawable(R.drawable.radio_btn);
				cb_voicecall.setButtonDrawable(R.drawable.radio_btn);

				cb_mic.setButtonDrawable(R.drawable.radio_btn_click);
				cb_mic.setChecked(true);
			}
		});

		// Row click for Voice_call.
		lyVoiceCall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				audioSource = Common.AudioSource.Voice_call.toString();
				cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceRecognition.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceCommunication.setButtonDrawable(R.drawable.radio_btn);
				cb_mic.setButtonDrawable(R.drawable.radio_btn);

				cb_voicecall.setButtonDrawable(R.drawable.radio_btn_click);
				cb_voicecall.setChecked(true);
			}
		});

		// Row click for Voice_communication.
		lyVoiceCommunication.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				audioSource = Common.AudioSource.Voice_communication
						.toString();
				cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceRecognition.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn);
				cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
				cb_mic.setButtonDrawable(R.drawable.radio_btn);

				cb_VoiceCommunication
						.setButtonDrawable(R.drawable.radio_btn_click);
				cb_VoiceCommunication.setChecked(true);
			}
		});

		// Row click for Camcorder.
		lyCamcorder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				audioSource = Common.AudioSource.Camcorder.toString();
				cb_VoiceCommunication.setButtonDrawable(R.drawable.radio_btn);
				cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceRecognition.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn);
				cb_mic.setButtonDrawable(R.drawable.radio_btn);

				cb_Camcorder.setButtonDrawable(R.drawable.radio_btn_click);
				cb_Camcorder.setChecked(true);
			}
		});

		// Row click for Voice_recognition.
		lyVoiceRecognition.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				audioSource = Common.AudioSource.Voice_recognition.toString();
				cb_VoiceCommunication.setButtonDrawable(R.drawable.radio_btn);
				cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn);
				cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
				cb_mic.setButtonDrawable(R.drawable.radio_btn);

				cb_VoiceRecognition
						.setButtonDrawable(R.drawable.radio_btn_click);
				cb_VoiceRecognition.setChecked(true);
			}
		});

		// Row click for Voice_uplink.
		lyVoiceUplink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				audioSource = Common.AudioSource.Voice_uplink.toString();
				cb_VoiceCommunication.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceRecognition.setButtonDrawable(R.drawable.radio_btn);
				cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn);
				cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
				cb_mic.setButtonDrawable(R.drawable.radio_btn);

				cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn_click);
				cb_VoiceUplink.setChecked(true);
			}
		});

		// Row click for Voice_downlink.
		lyVoicedownlink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				audioSource = Common.AudioSource.Voice_downlink.toString();
				cb_VoiceCommunication.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceRecognition.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
				cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
				cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
				cb_mic.setButtonDrawable(R.drawable.radio_btn);

				cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn_click);
				cb_VoiceDownlink.setChecked(true);
			}
		});

		// The checkbox handlers mirror the rows. Tapping an already checked box unchecks it, the
		// handler re-checks it, and the second call changes nothing, which ends the chain.
		cb_mic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				audioSource = Common.AudioSource.Mic.toString();
				cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceCommunication.setButtonDrawable(R.drawable.radio_btn);
				cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceRecognition.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn);

				cb_mic.setButtonDrawable(R.drawable.radio_btn_click);
				cb_mic.setChecked(true);
			}
		});

		// Checkbox counterpart of the Voice_call row.
		cb_voicecall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				audioSource = Common.AudioSource.Voice_call.toString();
				cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceCommunication.setButtonDrawable(R.drawable.radio_btn);
				cb_mic.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceRecognition.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
				cb_VoiceDownlink.setButtonDrawable(R.drawable.radio_btn);

				cb_voicecall.setButtonDrawable(R.drawable.radio_btn_click);
				cb_voicecall.setChecked(true);
			}
		});

		// Checkbox counterpart of the Voice_communication row.
		cb_VoiceCommunication
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						audioSource = Common.AudioSource.Voice_communication
								.toString();
						cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
						cb_VoiceRecognition
								.setButtonDrawable(R.drawable.radio_btn);
						cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
						cb_VoiceDownlink
								.setButtonDrawable(R.drawable.radio_btn);
						cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
						cb_mic.setButtonDrawable(R.drawable.radio_btn);

						cb_VoiceCommunication
								.setButtonDrawable(R.drawable.radio_btn_click);
						cb_VoiceCommunication.setChecked(true);
					}
				});

		// Checkbox counterpart of the Camcorder row.
		cb_Camcorder
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						audioSource = Common.AudioSource.Camcorder.toString();
						cb_VoiceCommunication
								.setButtonDrawable(R.drawable.radio_btn);
						cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
						cb_mic.setButtonDrawable(R.drawable.radio_btn);
						cb_VoiceRecognition
								.setButtonDrawable(R.drawable.radio_btn);
						cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
						cb_VoiceDownlink
								.setButtonDrawable(R.drawable.radio_btn);

						cb_Camcorder
								.setButtonDrawable(R.drawable.radio_btn_click);
						cb_Camcorder.setChecked(true);
					}
				});

		// Checkbox counterpart of the Voice_recognition row.
		cb_VoiceRecognition
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						audioSource = Common.AudioSource.Voice_recognition
								.toString();
						cb_VoiceCommunication
								.setButtonDrawable(R.drawable.radio_btn);
						cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
						cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
						cb_VoiceDownlink
								.setButtonDrawable(R.drawable.radio_btn);
						cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
						cb_mic.setButtonDrawable(R.drawable.radio_btn);

						cb_VoiceRecognition
								.setButtonDrawable(R.drawable.radio_btn_click);
						cb_VoiceRecognition.setChecked(true);
					}
				});

		// Checkbox counterpart of the Voice_uplink row.
		cb_VoiceUplink
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						audioSource = Common.AudioSource.Voice_uplink
								.toString();
						cb_VoiceCommunication
								.setButtonDrawable(R.drawable.radio_btn);
						cb_VoiceRecognition
								.setButtonDrawable(R.drawable.radio_btn);
						cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
						cb_VoiceDownlink
								.setButtonDrawable(R.drawable.radio_btn);
						cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
						cb_mic.setButtonDrawable(R.drawable.radio_btn);

						cb_VoiceUplink
								.setButtonDrawable(R.drawable.radio_btn_click);
						cb_VoiceUplink.setChecked(true);
					}
				});

		// Checkbox counterpart of the Voice_downlink row.
		cb_VoiceDownlink
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						audioSource = Common.AudioSource.Voice_downlink
								.toString();
						cb_VoiceCommunication
								.setButtonDrawable(R.drawable.radio_btn);
						cb_VoiceRecognition
								.setButtonDrawable(R.drawable.radio_btn);
						cb_VoiceUplink.setButtonDrawable(R.drawable.radio_btn);
						cb_Camcorder.setButtonDrawable(R.drawable.radio_btn);
						cb_voicecall.setButtonDrawable(R.drawable.radio_btn);
						cb_mic.setButtonDrawable(R.drawable.radio_btn);

						cb_VoiceDownlink
								.setButtonDrawable(R.drawable.radio_btn_click);
						cb_VoiceDownlink.setChecked(true);
					}
				});

		// Cancel leaves the stored audio source and its label unchanged.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// OK stores the pending source, shows the raw string in the label, warns the user to test
		// recording, and closes the dialog.
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				callRecorderSharedPreferences.SetAudioSource(audioSource);
				lblAudioSourceDescription.setText(audioSource);
				Toast.makeText(
						context,
						"You have changed your audio settings, kindly test your call recording to ensure that it is working properly.",
						Toast.LENGTH_LONG).show();
				dialog.dismiss();
			}
		});

		dialog.show();

		return callRecorderSharedPreferences;
	}

	/**
	 * Shows the inbox size chooser with the options 100, 200, 500, 1000 and Unlimited, where
	 * Unlimited is stored as 0. The chosen number is saved with SetInboxSize when OK is pressed.
	 * The method hands back the same preferences object before any choice is made.
	 */
	public CallRecorderSharedPreferences ChangeInboxSize(final Context context,
			final CallRecorderSharedPreferences callRecorderSharedPreferences,
			final TextView lblInboxSizeDescription) {
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.inboxsize_dialog);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		Window window = dialog.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		// report touches outside the dialog
		window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		final LinearLayout ly100 = (LinearLayout) dialog.findViewById(R.id.ly100);
		final LinearLayout ly200 = (LinearLayout) dialog.findViewById(R.id.ly200);
		final LinearLayout ly500 = (LinearLayout) dialog.findViewById(R.id.ly500);
		final LinearLayout ly1000 = (LinearLayout) dialog
				.findViewById(R.id.ly1000);
		final LinearLayout lyUnlimited = (LinearLayout) dialog
				.findViewById(R.id.lyUnlimited);

		final CheckBox cb_100 = (CheckBox) dialog.findViewById(R.id.cb_100);
		final CheckBox cb_200 = (CheckBox) dialog.findViewById(R.id.cb_200);
		final CheckBox cb_500 = (CheckBox) dialog.findViewById(R.id.cb_500);
		final CheckBox cb_1000 = (CheckBox) dialog.findViewById(R.id.cb_1000);
		final CheckBox cb_Unlimited = (CheckBox) dialog
				.findViewById(R.id.cb_Unlimited);

		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout) dialog
				.findViewById(R.id.lyCancel);

		// Seeds the pending size from preferences as an int.
		InboxSize = callRecorderSharedPreferences.getInboxSize();

		// Matches the stored size against 100, 200, 500, 1000 and 0. Any other number, for example
		// 300, highlights no option. OK then writes 300 back and shows "300" in the label.
		if (InboxSize == 100) {

			cb_1000.setButtonDrawable(R.drawable.radio_btn);

			cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);
			cb_500.setButtonDrawable(R.drawable.radio_btn);
			cb_200.setButtonDrawable(R.drawable.radio_btn);
			cb_100.setButtonDrawable(R.drawable.radio_btn_click);
			cb_100.setChecked(true);
		} else if (InboxSize == 200) {
			cb_1000.setButtonDrawable(R.drawable.radio_btn);
			cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);
			cb_500.setButtonDrawable(R.drawable.radio_btn);
			cb_100.setButtonDrawable(R.drawable.radio_btn);

			cb_200.setButtonDrawable(R.drawable.radio_btn_click);
			cb_200.setChecked(true);
		} else if (InboxSize == 500) {
			cb_1000.setButtonDrawable(R.drawable.radio_btn);
			cb_200.setButtonDrawable(R.drawable.radio_btn);
			cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);
			cb_100.setButtonDrawable(R.drawable.radio_btn);

			cb_500.setButtonDrawable(R.drawable.radio_btn_click);
			cb_500.setChecked(true);
		} else if (InboxSize == 1000) {
			cb_500.setButtonDrawable(R.drawable.radio_btn);
			cb_200.setButtonDrawable(R.drawable.radio_btn);
			cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);
			cb_100.setButtonDrawable(R.drawable.radio_btn);

			cb_1000.setButtonDrawable(R.drawable.radio_btn_click);
			cb_1000.setChecked(true);
		} else if (InboxSize == 1000) {
			cb_500.setButtonDrawable(R.drawable.radio_btn);
			cb_200.setButtonDrawable(R.drawable.radio_btn);
			cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);
			cb_100.setButtonDrawable(R.drawable.radio_btn);

			cb_1000.setButtonDrawable(R.drawable.radio_btn_click);
			cb_1000.setChecked(true);
		} else if (InboxSize == 0) {
			cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);

			cb_1000.setButtonDrawable(R.drawable.radio_btn);
			cb_500.setButtonDrawable(R.drawable.radio_btn);
			cb_200.setButtonDrawable(R.drawable.radio_btn);
			cb_100.setButtonDrawable(R.drawable.radio_btn);
			cb_Unlimited.setButtonDrawable(R.drawable.radio_btn_click);
			cb_Unlimited.setChecked(true);
		}

		// Row click for 100: sets the pending size and swaps drawables so only that box looks
		// selected. The rows for 200, 500 and 1000 do the same with their own numbers.
		ly100.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InboxSize = 100;

				cb_1000.setButtonDrawable(R.drawable.radio_btn);
				cb_500.setButtonDrawable(R.drawable.radio_btn);
				cb_200.setButtonDrawable(R.drawable.radio_btn);
				cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);

				cb_100.setButtonDrawable(R.drawable.radio_btn_click);
				cb_100.setChecked(true);
			}
		});

		// Row click for 200.
		ly200.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InboxSize = 200;
				cb_1000.setButtonDrawable(R.drawable.radio_btn);
				cb_500.setButtonDrawable(R.drawable.radio_btn);
				cb_100.setButtonDrawable(R.drawable.radio_btn);
				cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);

				cb_200.setButtonDrawable(R.drawable.radio_btn_click);
				cb_200.setChecked(true);
			}
		});

		// Row click for 500.
		ly500.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InboxSize = 500;
				cb_1000.setButtonDrawable(R.drawable.radio_btn);
				cb_200.setButtonDrawable(R.drawable.radio_btn);
				cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);
				cb_100.setButtonDrawable(R.drawable.radio_btn);

				cb_500.setButtonDrawable(R.drawable.radio_btn_click);
				cb_500.setChecked(true);
			}
		});

		// Row click for 1000.
		ly1000.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InboxSize = 1000;
				cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);
				cb_500.setButtonDrawable(R.drawable.radio_btn);
				cb_200.setButtonDrawable(R.drawable.radio_btn);
				cb_100.setButtonDrawable(R.drawable.radio_btn);

				cb_1000.setButtonDrawable(R.drawable.radio_btn_click);
				cb_1000.setChecked(true);
			}
		});

		// The Unlimited row sets the pending size to 0. That value is what OK turns back into the
		// word "Unlimited".
		lyUnlimited.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InboxSize = 0;
				cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);
				cb_1000.setButtonDrawable(R.drawable.radio_btn);
				cb_500.setButtonDrawable(R.drawable.radio_btn);
				cb_200.setButtonDrawable(R.drawable.radio_btn);
				cb_100.setButtonDrawable(R.drawable.radio_btn);

				cb_Unlimited.setButtonDrawable(R.drawable.radio_btn_click);
				cb_Unlimited.setChecked(true);
			}
		});

		// The checkbox handlers repeat the row logic with the same numbers. A tap that unchecks an
		// already checked box is undone by setChecked(true), which fires the handler once more
		// without further change.
		cb_100.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				InboxSize = 100;
				cb_1000.setButtonDrawable(R.drawable.radio_btn);
				cb_500.setButtonDrawable(R.drawable.radio_btn);
				cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);
				cb_200.setButtonDrawable(R.drawable.radio_btn);

				cb_100.setButtonDrawable(R.drawable.radio_btn_click);
				cb_100.setChecked(true);
			}
		});

		// Checkbox counterpart of the 200 row.
		cb_200.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				InboxSize = 200;
				cb_1000.setButtonDrawable(R.drawable.radio_btn);
				cb_500.setButtonDrawable(R.drawable.radio_btn);
				cb_100.setButtonDrawable(R.drawable.radio_btn);
				cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);

				cb_200.setButtonDrawable(R.drawable.radio_btn_click);
				cb_200.setChecked(true);
			}
		});

		// Checkbox counterpart of the 500 row.
		cb_500.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				InboxSize = 500;
				cb_1000.setButtonDrawable(R.drawable.radio_btn);
				cb_200.setButtonDrawable(R.drawable.radio_btn);
				cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);
				cb_100.setButtonDrawable(R.drawable.radio_btn);

				cb_500.setButtonDrawable(R.drawable.radio_btn_click);
				cb_500.setChecked(true);
			}
		});

		// Checkbox counterpart of the 1000 row.
		cb_1000.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				InboxSize = 1000;
				cb_500.setButtonDrawable(R.drawable.radio_btn);
				cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);
				cb_200.setButtonDrawable(R.drawable.radio_btn);
				cb_100.setButtonDrawable(R.drawable.radio_btn);

				cb_1000.setButtonDrawable(R.drawable.radio_btn_click);
				cb_1000.setChecked(true);
			}
		});

		// Checkbox counterpart of the Unlimited row, storing 0.
		cb_Unlimited.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				InboxSize = 0;
				cb_1000.setButtonDrawable(R.drawable.radio_btn);
				cb_500.setButtonDrawable(R.drawable.radio_btn);
				cb_Unlimited.setButtonDrawable(R.drawable.radio_btn);
				cb_200.setButtonDrawable(R.drawable.radio_btn);
				cb_100.setButtonDrawable(R.drawable.radio_btn);

				cb_Unlimited.setButtonDrawable(R.drawable.radio_btn_click);
				cb_Unlimited.setChecked(true);
			}
		});

		// Cancel leaves the stored size and the label as they were.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The number is persisted before the label is formatted, so 0 is stored as 0 even
				// though it is displayed as text.
				callRecorderSharedPreferences.SetInboxSize(InboxSize);
				// 0 is shown as "Unlimited" and every other size as its decimal text, so 500
				// becomes "500".
				if (InboxSize == 0)
					lblInboxSizeDescription.setText("Unlimited");
				else
					lblInboxSizeDescription.setText(String.valueOf(InboxSize));

				dialog.dismiss();
			}
		});

		dialog.show();

		return callRecorderSharedPreferences;
	}

	/**
	 * Asks the user to confirm turning stealth mode on. Unlike the choosers, no outside-touch
	 * window flags are set here. The preferences instance is fetched once and captured by the OK
	 * handler.
	 */
	public void StealthModeDialog(final Context context, final CheckBox cbStealthMode) {
		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.stealthmode_dialog);
		// A cancelable dialog closes on the back key without running either button handler.
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.lyCancel);
		final CallRecorderSharedPreferences callRecorderSharedPreferences = CallRecorderSharedPreferences
				.getInstance(context);

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// A new Settings object is created on each OK only to call
				// EnableDisableStealthMode with the context.
				Settings settings = new Settings();
				// OK turns stealth mode on in three places, in this order: the stored preference,
				// the caller's checkbox and the static Common.IsStealthModeOn flag. It then calls
				// Settings.EnableDisableStealthMode with false, shows a short toast and closes the
				// dialog.
				callRecorderSharedPreferences.SetIsStealthModeOn(true);
				cbStealthMode.setChecked(true);
				Common.IsStealthModeOn = true;
				settings.EnableDisableStealthMode(context, false);
				Toast.makeText(context, "Stealth mode is on",
						Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});

		// Cancel closes the dialog and changes none of the three stealth mode states.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Asks the user to confirm switching automatic recording off. It reuses the delete
	 * confirmation layout by replacing its message text.
	 */
	public void RecordingTurnedOffConfirmation(final Context context,
			final CheckBox cbisRecordingCall) {

		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		// The layout supplies the OK and Cancel rows and the message label; only the message
		// differs from its other uses.
		dialog.setContentView(R.layout.deleteconfirmation_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.lyCancel);
		TextView lblDeleteConfirmation = (TextView) dialog
				.findViewById(R.id.lblDeleteConfirmation);

		lblDeleteConfirmation
				.setText("Are you sure you want to turn off automatic recording?");

		CallRecorderSharedPreferences.getInstance(context);

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// OK fetches the preferences inside the click, stores recording as off, and
				// unchecks the caller's checkbox so the screen matches the stored value.
				CallRecorderSharedPreferences callRecorderSharedPreferences = CallRecorderSharedPreferences
						.getInstance(context);
				callRecorderSharedPreferences.SetIsRecordingOn(false);
				cbisRecordingCall.setChecked(false);

				dialog.dismiss();
			}
		});

		// Cancel closes the dialog and leaves recording and the caller's checkbox unchanged.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Confirms moving a contact between the recording list and the ignore list. isIgnoreList is
	 * the new ignore flag to store on the entity, and contactId is the contact it belongs to.
	 */
	public void ListAddingConfirmation(final Context context,
			final RecordedCallEnt recordedCallEnt, final int isIgnoreList, final int contactId) {

		final Dialog dialog = new Dialog(context, R.style.FullHeightDialog);
		dialog.setContentView(R.layout.deleteconfirmation_dialog);
		dialog.setCancelable(true);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		LinearLayout btnOk = (LinearLayout) dialog.findViewById(R.id.lyOk);
		LinearLayout btnCancel = (LinearLayout) dialog.findViewById(R.id.lyCancel);
		TextView lblDeleteConfirmation = (TextView) dialog
				.findViewById(R.id.lblDeleteConfirmation);

		// IgnoredContact shows the message for moving into the Ignore List. Any other value, such
		// as RecordingListContact, shows the message for moving into the Recording List. The
		// value itself is stored unchanged on OK.
		if (isIgnoreList == Common.RecordingCallStatus.IgnoredContact.ordinal())
			lblDeleteConfirmation
					.setText("Are you sure you want to remove contact from Recording List and add  it to Ignore List?");
		else
			lblDeleteConfirmation
					.setText("Are you sure you want to remove contact from Ignore List and add  it to Recording List?");

		CallRecorderSharedPreferences.getInstance(context);

		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// OK writes the flag and contact id onto the passed entity. It then asks
				// CallRecorder.SetContactInfoEntityUpdate to update the contact using the
				// "isIgnore" key.
				CallRecorder callRecorder = new CallRecorder();
				recordedCallEnt.setisIgnored(isIgnoreList);
				recordedCallEnt.setContactId(contactId);
				callRecorder.SetContactInfoEntityUpdate(context, recordedCallEnt, "isIgnore");
				// The list is reloaded only when the dialog was opened from an IgnoreListActivity
				// or a RecordingListActivity. From any other context the update is still saved,
				// but no screen is refreshed.
				if (context instanceof IgnoreListActivity)
					((IgnoreListActivity) context).BindData();
				else if (context instanceof RecordingListActivity)
					((RecordingListActivity) context).BindData();

				dialog.dismiss();
			}
		});

		// Cancel closes the dialog before the entity is changed, so neither the entity nor the
		// stored contact info is touched.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
