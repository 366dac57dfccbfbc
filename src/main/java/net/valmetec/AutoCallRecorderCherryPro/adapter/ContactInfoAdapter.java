/*
 * Fills each row of a contact list with a name, number and photo from a list of RecordedCallEnt
 * items, reusing row views through a ViewHolder stored as the view's tag. When no view is
 * recycled, getView inflates a row and binds it once. On every call it then rebinds every field
 * from the item at that position, so a recycled row shows its current item. Photos load through
 * the shared image loader in Common, which must already be initialised.
 */
package net.valmetec.AutoCallRecorderCherryPro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

public class ContactInfoAdapter extends ArrayAdapter {
    Context context;
    LayoutInflater inflater;
    boolean _isAllCheck = false;
    private List<RecordedCallEnt> ListItem;

    public ContactInfoAdapter(Context context, int resource, List<RecordedCallEnt> objects) {
        super(context, resource, objects);
        this.context = context;
        ListItem = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // If holder not exist then locate all view from UI file.
        if (convertView == null) {
            // inflate UI from XML file
            convertView = inflater.inflate(R.layout.contactinfo_item, parent, false);
            // get all UI view
            viewHolder = new ViewHolder();

            viewHolder.textName = (TextView) convertView.findViewById(R.id.lblname);
            viewHolder.textPhone = (TextView) convertView.findViewById(R.id.lblphone);
            viewHolder.ivContactPhoto = (ImageView) convertView.findViewById(R.id.ivContactPhoto);

            // set data into Widget
            final RecordedCallEnt info = ListItem.get(position);
            viewHolder.textName.setText(info.getName());
            viewHolder.textPhone.setText(info.getNumber());
            if (info.getcontactPhotoPath() != null) {
                Common.imageLoader.displayImage("file:///" + info.getcontactPhotoPath(), viewHolder.ivContactPhoto);
            } else {
                Common.imageLoader.displayImage("file:///", viewHolder.ivContactPhoto);
            }
            // store all view in convertview, so we no need to find all view
            // again,
            // it will save cpu time.
            convertView.setTag(viewHolder);
            // These keyed tags sit beside the untagged ViewHolder tag, which is the one read back
            // when the row is reused.
            convertView.setTag(R.id.lblname, viewHolder.textName);
            convertView.setTag(R.id.lblphone, viewHolder.textPhone);

        } else {
            // if holder created, get tag from view
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // A null name shows the number instead. A name over 23 characters is cut to its first 12
        // plus "...", so a 30-character name shows as 15 characters, while a name of 23 or fewer
        // shows whole.
        if (ListItem.get(position).getName() == null) {
            viewHolder.textName.setText(ListItem.get(position).getNumber());

        } else if (ListItem.get(position).getName().length() > 23) {
            viewHolder.textName.setText(ListItem.get(position).getName().substring(0, 12).concat("..."));
        } else {
            viewHolder.textName.setText(ListItem.get(position).getName());
        }

        viewHolder.textPhone.setText(ListItem.get(position).getNumber());

        // The photo is rebound on each call so a recycled row does not keep the previous contact's
        // image.
        if (ListItem.get(position).getcontactPhotoPath() != null) {
            Common.imageLoader.displayImage("file:///" + ListItem.get(position).getcontactPhotoPath(), viewHolder.ivContactPhoto);
        } else {
            Common.imageLoader.displayImage("file:///", viewHolder.ivContactPhoto);
        }

        return convertView;


    }


    /**
     * Caches a row's views so that reuse skips findViewById.
     */
    public class ViewHolder {

        public TextView textName, textPhone;
        public ImageView ivContactPhoto;
    }
}
