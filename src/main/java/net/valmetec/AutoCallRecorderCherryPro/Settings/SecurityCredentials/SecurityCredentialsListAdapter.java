/*
 * Turns each login option entity into a list row with its label, icon and a checkbox, and
 * highlights the row whose entity is checked. A new row view is inflated on every call and
 * convertView is never reused. The checkbox is made non-clickable, so it only shows the entity's
 * state.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.valmetec.AutoCallRecorderCherryPro.R;

public class SecurityCredentialsListAdapter extends ArrayAdapter {
	private final Context con;
	private final ArrayList<SecurityCredentialsEnt> SecurityCredentialsEntList;
	LayoutInflater layoutInflater;
	Resources res;

	public SecurityCredentialsListAdapter(Context context, int simpleListItem1,
			ArrayList<SecurityCredentialsEnt> securityCredentialsEntList) {
		super(context, simpleListItem1, securityCredentialsEntList);
		this.con = context;
		this.SecurityCredentialsEntList = securityCredentialsEntList;
		res = context.getResources();
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflated with no parent, so the root layout parameters of the row are not attached here.
		View rowView = layoutInflater.inflate(R.layout.security_credentials_activity_item, null);
		// Get Control
		TextView lblLoginOption = (TextView) rowView.findViewById(R.id.lblloginoptionitem);
		lblLoginOption.setTextColor(con.getResources().getColor(R.color.topbar_color));
		ImageView iv_login_option_icon = (ImageView) rowView.findViewById(R.id.icon);
		CheckBox cbLoginOptionitem = (CheckBox) rowView.findViewById(R.id.cbLoginOptionitem);
		LinearLayout ll_securitycredentials = (LinearLayout) rowView.findViewById(R.id.ll_securitycredentials);
		cbLoginOptionitem.setClickable(false);

		// Bind Detail
		SecurityCredentialsEnt securityCredentialsEnt = SecurityCredentialsEntList.get(position);
		cbLoginOptionitem.setClickable(false);
		// Checked rows get the highlighted background and the selected checkbox image, and
		// unchecked rows get the plain color and the unselected image; the label color is the same
		// either way.
		if (securityCredentialsEnt.GetisCheck()) {
			// Highlight the selected login option
			ll_securitycredentials.setBackgroundResource(R.drawable.list_login_option);

			cbLoginOptionitem.setBackgroundResource(R.drawable.select_security_icon_click);
			lblLoginOption.setTextColor(con.getResources().getColor(R.color.topbar_color));

		} else { // Not selected: plain background
			ll_securitycredentials.setBackgroundResource(R.color.Color_Menu_Thumb_Hover);
			cbLoginOptionitem.setBackgroundResource(R.drawable.select_security_icon);
		}

		lblLoginOption.setText(securityCredentialsEnt.GetLoginOption());
		// The checked state comes from the same flag that chose the background, so the two always
		// agree.
		cbLoginOptionitem.setChecked(securityCredentialsEnt.GetisCheck());
		// The value from GetDrawable is used as a drawable resource id for the icon background.
		iv_login_option_icon.setBackgroundResource(securityCredentialsEnt.GetDrawable());
		return rowView;
	}
}
