/*
 * Lists the recorded hack attempts, each with its time, wrong entry and photo, and deletes the
 * ones the user checks.
 */
package net.valmetec.AutoCallRecorderCherryPro.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;

import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;

public class HackAttemptActivity extends Activity {

	/**
	 * The entries now on screen; the check boxes change these objects directly, and DeleteChecked
	 * reads them.
	 */
	ArrayList<HackAttemptEntity> hackAttempts;
	LinearLayout list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button delete = new Button(this);
		delete.setText("Delete checked");
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeleteChecked();
			}
		});
		root.addView(delete);
		list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		root.addView(scroll);
		setContentView(root);
		BindData();
	}

	/**
	 * Rebuilds every row from the stored list; removeAllViews comes first so that calling this
	 * again does not duplicate rows.
	 */
	public void BindData() {
		list.removeAllViews();
		hackAttempts = HackAttemptsSharedPreferences.GetObject(this).GetHackAttemptObject();
		// A null list from preferences is treated as no attempts, so the screen shows only the
		// delete button.
		if (hackAttempts == null) {
			hackAttempts = new ArrayList<HackAttemptEntity>();
		}
		for (final HackAttemptEntity entity : hackAttempts) {
			LinearLayout row = new LinearLayout(this);
			CheckBox check = new CheckBox(this);
			check.setText(entity.GetHackAttemptTime() + "\nWrong entry: " + entity.GetWrongPassword());
			check.setChecked(entity.GetIsCheck());
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only the entry in memory changes; nothing is saved until DeleteChecked runs.
					entity.SetIsCheck(isChecked);
				}
			});
			// An empty image path gives a row without a photo; a stored photo is shown at 96 by 96
			// pixels.
			if (entity.GetImagePath().length() > 0) {
				ImageView photo = new ImageView(this);
				photo.setImageBitmap(BitmapFactory.decodeFile(entity.GetImagePath()));
				row.addView(photo, 96, 96);
			}
			row.addView(check);
			list.addView(row);
		}
	}

	/**
	 * Deletes the photo file of each checked entry, stores only the unchecked entries, then
	 * BindData reloads the list from preferences.
	 */
	public void DeleteChecked() {
		ArrayList<HackAttemptEntity> kept = new ArrayList<HackAttemptEntity>();
		for (HackAttemptEntity entity : hackAttempts) {
			if (entity.GetIsCheck()) {
				new File(entity.GetImagePath()).delete();
			} else {
				kept.add(entity);
			}
		}
		// The stored list is replaced as a whole by the entries that were not checked.
		HackAttemptsSharedPreferences.GetObject(this).SetHackAttemptObject(kept);
		BindData();
	}

	@Override
	public void onBackPressed() {
		// Back returns to the More screen directly instead of popping the back stack.
		Common.IsAppDeactive = false;
		startActivity(new Intent(this, MoreActivity.class));
		finish();
	}
}
