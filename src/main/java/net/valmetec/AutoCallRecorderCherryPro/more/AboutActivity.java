/*
 * Shows the app's name and version; back returns to the More screen.
 */
package net.valmetec.AutoCallRecorderCherryPro.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;

public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays empty if the package lookup fails, and the text then ends in "Version ".
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The screen is a single TextView built in code instead of a layout.
		TextView about = new TextView(this);
		about.setText(getString(R.string.app_name) + "\nVersion " + version);
		setContentView(about);
	}

	@Override
	public void onBackPressed() {
		// Back starts MoreActivity and finishes this screen, instead of popping the back stack, so
		// it always lands on More.
		Common.IsAppDeactive = false;
		startActivity(new Intent(this, MoreActivity.class));
		finish();
	}
}
