/*
 * Walks the user through the app one page at a time. The last page's Done clears the first-time
 * tutorial flag and returns to LoginActivity, which then goes on to lock setup or login.
 */
package net.valmetec.AutoCallRecorderCherryPro.Tutorial;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.valmetec.AutoCallRecorderCherryPro.LoginActivity;
import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsSharedPreferences;

public class TutorialActivity extends Activity {
	/**
	 * The label switches to Done on the last entry, so a page can be added here without any other
	 * change.
	 */
	static final String[] pages = {
			"Every call is recorded automatically and appears in the Inbox.",
			"Move recordings you want to keep to Storage; the Inbox keeps only the newest ones.",
			"Open the menu to sort recordings, change settings and back them up to the cloud.",
			"Lock the app with a password, PIN or pattern in Settings." };
	/**
	 * Index of the page shown, from 0 to pages.length - 1.
	 */
	int page = 0;
	TextView lblTutorial, lblNext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_activity);
		lblTutorial = (TextView) findViewById(R.id.lblTutorial);
		lblNext = (TextView) findViewById(R.id.lblNext);
		// Fills in page 0 before any tap is handled.
		ShowPage();
		findViewById(R.id.lyNext).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With four pages, taps move page from 0 to 1 to 2 to 3; a tap on page 3, where
				// the label reads Done, takes the else branch.
				if (page < pages.length - 1) {
					page++;
					ShowPage();
				} else {
					// The tutorial flag is stored as false before leaving, so this screen is
					// marked as already seen.
					SecurityCredentialsSharedPreferences.GetObject(TutorialActivity.this)
							.SetShowFirstTimeTutorial(false);
					startActivity(new Intent(TutorialActivity.this, LoginActivity.class));
					// Finishing removes the tutorial from the back stack, so Back from
					// LoginActivity does not return here.
					finish();
				}
			}
		});
	}

	void ShowPage() {
		lblTutorial.setText(pages[page]);
		lblNext.setText(page < pages.length - 1 ? "Next" : "Done");
	}
}
