/*
 * Shows each recorded call as a row with date, name, duration, subject, format, call direction,
 * favourite state and contact photo, and wires the row's play, favourite and options actions. When
 * no view is recycled, getView inflates a row and binds it once. On every call it then rebinds the
 * fields and resets all three click listeners for the item at that position, so a reused row acts
 * on its current item. Favourite taps change the entity in the shared list and persist it through
 * CallRecorder, while playback goes through the PlayRecordedSong singleton.
 */
package net.valmetec.AutoCallRecorderCherryPro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

import net.valmetec.AutoCallRecorderCherryPro.CallRecorder;
import net.valmetec.AutoCallRecorderCherryPro.CallRecorderDialog;
import net.valmetec.AutoCallRecorderCherryPro.ContactHistoryActivity;
import net.valmetec.AutoCallRecorderCherryPro.PlayRecordedSong;
import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

public class RecordedCallInfoAdapter extends ArrayAdapter {
	Context context;
	LayoutInflater inflater;
	boolean _isAllCheck = false;
	DisplayImageOptions options;
	private List<RecordedCallEnt> ListItem;

	public RecordedCallInfoAdapter(Context context, int resource, List<RecordedCallEnt> objects) {
		super(context, resource, objects);
		this.context = context;
		ListItem = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Photos are cached on disk but not in memory, decoded as RGB_565 and oriented by their
		// EXIF data. The profile placeholder shows while loading, on failure and for an empty URI.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.profile_pic)
				.showImageOnLoading(R.drawable.profile_pic)
				.showImageOnFail(R.drawable.profile_pic)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A fresh dialog and recorder are made on each getView call and captured by this row's
		// listeners, and only the player is a shared instance.
		final CallRecorderDialog callRecorderDialog = new CallRecorderDialog();
		final CallRecorder callRecorder = new CallRecorder();
		final PlayRecordedSong playRecordedSong = PlayRecordedSong.getInstance();

		// If holder not exist then locate all view from UI file.
		if (convertView == null) {
			// inflate UI from XML file
			convertView = inflater.inflate(R.layout.callrecorded_item, parent, false);
			// get all UI view
			viewHolder = new ViewHolder();
			viewHolder.lblCreateDate = (TextView) convertView.findViewById(R.id.lblCreateDate);
			viewHolder.ivCallType = (ImageView) convertView.findViewById(R.id.ivCallType);
			viewHolder.textName = (TextView) convertView.findViewById(R.id.lblname);
			viewHolder.lblDuration = (TextView) convertView.findViewById(R.id.lblDuration);
			viewHolder.lblSubject = (TextView) convertView.findViewById(R.id.lblSubject);
			viewHolder.ivProfilePhoto = (ImageView) convertView.findViewById(R.id.ivProfilePhoto);
			viewHolder.cb_isFavourite = (ImageView) convertView.findViewById(R.id.cb_isFavourite);
			viewHolder.btnOptions = (ImageView) convertView.findViewById(R.id.btnOptions);
			viewHolder.ly_ContactDetail_item = (RelativeLayout) convertView.findViewById(R.id.ly_ContactDetail_item);
			viewHolder.lblFormat = (TextView) convertView.findViewById(R.id.lblFormat);

			// set data into Widget
			viewHolder.ivCallType.setId(position);
			viewHolder.lblCreateDate.setText(ListItem.get(position).getCreateDateTime());
			viewHolder.textName.setText(ListItem.get(position).getName());
			viewHolder.lblDuration.setText(ListItem.get(position).getAudioDuration());

			// getFormat must not be null here, since equals is called on it. "GPP" is shown as
			// "3GPP" and any other format as stored.
			if(!ListItem.get(position).getFormat().equals("GPP")) {
				viewHolder.lblFormat.setText(ListItem.get(position).getFormat());
			} else {
				viewHolder.lblFormat.setText("3GPP");
			}

			if (ListItem.get(position).getIsFavourite() == 0) {
				viewHolder.cb_isFavourite.setImageResource(R.drawable.list_favorites);
			} else
				viewHolder.cb_isFavourite.setImageResource(R.drawable.list_favorites_active);

			// A subject over 25 characters is cut to its first 17 plus "...", so a 40-character
			// subject shows 20 characters after "Subject:". A null or empty subject leaves just
			// the label.
			if (ListItem.get(position).getSubject() != null && ListItem.get(position).getSubject().length() != 0) {
				if (ListItem.get(position).getSubject().length() > 25) {
					viewHolder.lblSubject.setText("Subject:" + ListItem.get(position).getSubject().substring(0, 17).concat("..."));
				} else
					viewHolder.lblSubject.setText("Subject:" + ListItem.get(position).getSubject());

			} else
				viewHolder.lblSubject.setText("Subject:");

			// Call type 1 gets the incoming icon, and every other value gets the outgoing one.
			if (ListItem.get(position).getCallType() == 1) {
				viewHolder.ivCallType.setImageResource(R.drawable.list_incoming);
			} else
				viewHolder.ivCallType.setImageResource(R.drawable.list_outgoing);
			// getcontactPhotoPath must be non-null here, because toString is called on it without
			// a check.
			Common.imageLoader.displayImage("file:///" + ListItem.get(position).getcontactPhotoPath().toString(), viewHolder.ivProfilePhoto, options);

			// store all view in convertview, so we no need to find all view
			// again, it will save cpu time.
			convertView.setTag(viewHolder);
			convertView.setTag(R.id.lblCreateDate, viewHolder.lblCreateDate);
			convertView.setTag(R.id.ivCallType, viewHolder.ivCallType);
			convertView.setTag(R.id.lblname, viewHolder.textName);

		} else {
			// if holder created, get tag from view
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The position tag is refreshed on each bind so it matches the item the row now shows.
		viewHolder.ivCallType.setTag(position);
		if (ListItem.get(position).getIsFavourite() == 0) {
			viewHolder.cb_isFavourite.setImageResource(R.drawable.list_favorites);
		} else {
			viewHolder.cb_isFavourite.setImageResource(R.drawable.list_favorites_active);
		}

		if (ListItem.get(position).getCallType() == 1) {
			viewHolder.ivCallType.setImageResource(R.drawable.list_incoming);
		} else
			viewHolder.ivCallType.setImageResource(R.drawable.list_outgoing);

		// The name rule matches the contact list: null falls back to the number, and a name over
		// 23 characters keeps its first 12 plus "...", so 24 characters become 15.
		if (ListItem.get(position).getName() == null) {
			viewHolder.textName.setText(ListItem.get(position).getNumber());

		} else if (ListItem.get(position).getName().length() > 23) {
			viewHolder.textName.setText(ListItem.get(position).getName().substring(0, 12).concat("..."));
		} else
			viewHolder.textName.setText(ListItem.get(position).getName());


		Common.imageLoader.displayImage("file:///" + ListItem.get(position).getcontactPhotoPath().toString(), viewHolder.ivProfilePhoto, options);

		if(!ListItem.get(position).getFormat().equals("GPP")) {
			viewHolder.lblFormat.setText(ListItem.get(position).getFormat());
		} else {
			viewHolder.lblFormat.setText("3GPP");
		}

		// play song when user click on listitem
		viewHolder.ly_ContactDetail_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the dropdown flag on this call's dialog instance before playing the
				// recording's file for the item at this position.
				callRecorderDialog.IsDropdown = false;
				playRecordedSong.PlaySong(ListItem.get(position).getRecorded_Calls_Path(), context, true, ListItem.get(position), false);
			}
		});

		// add to favourite and remove from favourite
		final ViewHolder holder = viewHolder;
		viewHolder.cb_isFavourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles between 0 and 1. The list entity changes first and the icon follows,
				// then the whole entity is saved under the "Favourite" key and a toast confirms
				// the change.
				if (ListItem.get(position).getIsFavourite() == 0) {
					ListItem.get(position).setIsFavourite(1);
					holder.cb_isFavourite.setImageResource(R.drawable.list_favorites_active);
					callRecorder.SetRecordedCallEntitiyUpdate(context, ListItem.get(position), "Favourite");
					Toast.makeText(context, "Added to favourites", Toast.LENGTH_SHORT).show();
				} else {
					holder.cb_isFavourite.setImageResource(R.drawable.list_favorites);
					ListItem.get(position).setIsFavourite(0);
					callRecorder.SetRecordedCallEntitiyUpdate(context, ListItem.get(position), "Favourite");
					Toast.makeText(context, "Removed from favourites", Toast.LENGTH_SHORT).show();
				}
			}
		});

		viewHolder.btnOptions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The tapped view and the static isContactHistoryActivity flag go to the dropdown
				// along with this row's item.
				callRecorderDialog.CustomDropDownDialog(context, view, ListItem.get(position), ContactHistoryActivity.isContactHistoryActivity);

			}

		});

		if (ListItem.get(position).getSubject() != null && ListItem.get(position).getSubject().length() != 0) {
			if (ListItem.get(position).getSubject().length() > 25) {
				viewHolder.lblSubject.setText("Subject:" + ListItem.get(position).getSubject().substring(0, 17).concat("..."));
			} else
				viewHolder.lblSubject.setText("Subject:" + ListItem.get(position).getSubject());

		} else
			viewHolder.lblSubject.setText("Subject:");

		viewHolder.lblCreateDate.setText(ListItem.get(position).getCreateDateTime());
		viewHolder.lblDuration.setText(ListItem.get(position).getAudioDuration());

		return convertView;
	}

	public class ViewHolder {
		public TextView lblCreateDate;
		public ImageView ivCallType;
		public TextView textName, lblDuration, lblSubject, lblFormat;
		public ImageView ivProfilePhoto;
		public ImageView cb_isFavourite;
		public ImageView btnOptions;
		public RelativeLayout ly_ContactDetail_item;
	}
}
