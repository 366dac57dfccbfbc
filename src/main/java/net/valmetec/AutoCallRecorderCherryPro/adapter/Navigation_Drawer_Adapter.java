/*
 * Drives the navigation drawer list, whose rows are typed by position: a header at 0, a single
 * item row at 1 that holds every menu entry, and footer rows after that. onCreateViewHolder
 * inflates the layout for the view type. The ViewHolder looks up only the views that type owns and
 * records a matching Holderid, and onBindViewHolder uses that id to attach click handlers. Item
 * handlers rebind or sort the recording lists through MainActivity, the fragment singletons and
 * CallRecorder, while footer handlers open other screens. Every handler reads the context field,
 * which is set only when the header row is created.
 */
package net.valmetec.AutoCallRecorderCherryPro.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.valmetec.AutoCallRecorderCherryPro.CallRecorder;
import net.valmetec.AutoCallRecorderCherryPro.CallRecorderDialog;
import net.valmetec.AutoCallRecorderCherryPro.InboxFragment;
import net.valmetec.AutoCallRecorderCherryPro.MainActivity;
import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SettingsActivity;
import net.valmetec.AutoCallRecorderCherryPro.StorageFragment;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Utilites;
import net.valmetec.AutoCallRecorderCherryPro.more.MoreActivity;
import net.valmetec.securebackupcloud.CloudCommon;

public class Navigation_Drawer_Adapter extends RecyclerView.Adapter<Navigation_Drawer_Adapter.ViewHolder> {

    /**
     * The values 0, 1 and 2 are also the Holderid each ViewHolder stores, which onBindViewHolder
     * compares against.
     */
    private static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private String[] mNavTitles; // String Array to store the passed titles
    private int mIcons[];       // Int Array to store the passed icons resource values
    Context context;


    public Navigation_Drawer_Adapter(String Titles[], int Icons[], String NoOfRecordedCalls , String SizeOfRecordedCalls ){
        mNavTitles = Titles;
        mIcons = Icons;

    }


    // Inflates item_row.xml for TYPE_ITEM, nav_header.xml for TYPE_HEADER
    // and nav_footer.xml for TYPE_FOOTER, and passes it to the view holder

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false); //Inflating the layout

            ViewHolder vhItem = new ViewHolder(v, viewType); //Creating ViewHolder and passing the object of type view

              return vhItem; // Returning the created object
        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_header, parent, false); //Inflating the layout

            ViewHolder vhHeader = new ViewHolder(v, viewType); //Creating ViewHolder and passing the object of type view
            // Only the header branch stores the context, yet the item and footer click handlers
            // use it, so they depend on a header holder having been created first.
            this.context = parent.getContext();

            return vhHeader; //returning the object created
        } else if (viewType == TYPE_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_footer, parent, false);

            ViewHolder vhFooter = new ViewHolder(v, viewType);

            return vhFooter;

        }
        // getItemViewType only returns the three types above, so this line is not reached for this
        // adapter's own rows.
        return null;
    }


    //Next we override a method which is called when the item in a row is needed to be displayed, here the int position
    // Tells us item at which position is being constructed to be displayed and the holder id of the holder object tell us
    // which view type is being created 1 for item row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Header rows get no handlers.
        if(holder.Holderid == TYPE_FOOTER)
        {

            holder.lySettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Common.IsAppDeactive=false;
                    // Starting the next screen and then finishing this one drops it from the back
                    // stack, and the fade pair replaces the default transition.
                    Intent intent = new Intent(context, SettingsActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
            });

            holder.lyMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Common.IsAppDeactive=false;
                    Intent intent = new Intent(context, MoreActivity.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                    ((Activity) context).overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                }
            });

            /*
            Special DropBox support
             */

            holder.lyCloud.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Common.IsAppDeactive=false;
                    // Marks the cloud screen as not opened from settings and picks the audio
                    // module by its enum ordinal before launching it.
                    CloudCommon.IsCameFromSettings = false;
                    CloudCommon.ModuleType = CloudCommon.DropboxType.Audio.ordinal();
                   Utilites.StartCloudActivity(context);
                }
            });


        }
        else if(holder.Holderid == TYPE_ITEM) {

            // Both fragments come from getInstance, so the handler below rebinds those shared
            // instances rather than new ones.
            final InboxFragment inboxFragment = InboxFragment.getInstance();
            final StorageFragment storageFragment = StorageFragment.getInstance();

            // when click
            holder.lyAllRecorddings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clears the sorted flag and retitles the action bar, then closes the drawer
                    // and rebinds both fragments from the stored context.
                    MainActivity.isDataSorted=false;
                    MainActivity.actionBar.setTitle("All recordings");
                    MainActivity.drawerLayout.closeDrawer(GravityCompat.START);

                    inboxFragment.BindData(context);
                    storageFragment.BindData(context);
                }
            });

            holder.lyFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each sort row builds a new CallRecorder and passes a key and a number.
                    // Favourites pass "Favourite" with 1, the outgoing row passes "Incoming" with
                    // 0, and the incoming row passes "Incoming" with 1.
                    CallRecorder callRecorder = new CallRecorder();
                    callRecorder.SortDataNavigationDrawer(context,"Favourite",1);
                }
            });

            holder.lyOutgoing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallRecorder callRecorder = new CallRecorder();
                    callRecorder.SortDataNavigationDrawer(context,"Incoming",0);
                }
            });

            holder.lyincoming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallRecorder callRecorder = new CallRecorder();
                    callRecorder.SortDataNavigationDrawer(context,"Incoming",1);
                }
            });

            holder.lyByformat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CallRecorderDialog callRecorderDialog = new CallRecorderDialog();
                    // The spacing label is passed along with the context to the format dialog.
                    callRecorderDialog.CustomFormatTypeDialog(context,holder.lblspacing);

                }
            });

        }



    }


    // This method returns the number of items present in the list
    @Override
    public int getItemCount() {
        // With four titles this returns 3, giving a header at 0, the item at 1 and a footer at 2.
        // With three titles there is no footer, and each title beyond four adds another footer
        // row.
        return  mNavTitles.length-1; // one less than the number of titles
    }


    // Witht the following method we check what type of view is being passed
    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to the header, 1 to the item row, and every other position to a footer;
        // for example, 2 gives TYPE_FOOTER.
        if (isPositionHeader(position))
            return TYPE_HEADER;

        if (isPositionItem(position))
            return TYPE_ITEM;

        return TYPE_FOOTER;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }

    private boolean isPositionItem(int position) {
        return position == 1;
    }


    /**
     * Fields not owned by the holder's type stay null, so onBindViewHolder must only touch the
     * fields that match the Holderid.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder  { // Creating ViewHolder Class to Refer each view
        int Holderid;

        // footer menu id
        LinearLayout lySettings;
        LinearLayout lyMore;
        LinearLayout lyCloud;


        // common menu item
        LinearLayout lyAllRecorddings;
        LinearLayout lyFavourite;
        LinearLayout lyincoming;
        LinearLayout lyOutgoing;
        LinearLayout lyByformat;
        TextView lblspacing;


        /**
         * Looks up views for the given type and sets Holderid to the same number, while an unknown
         * type leaves every view field null and Holderid at its default 0.
         */
        public ViewHolder(View itemView, int ViewType) {
            super(itemView);

            // Here we set the appropriate view in accordance with the the view type as passed when the holder object is created
            if (ViewType == TYPE_ITEM)
            {
                lyAllRecorddings =(LinearLayout) itemView.findViewById(R.id.lyAllRecorddings);
                lyFavourite =(LinearLayout) itemView.findViewById(R.id.lyFavourite);
                lyincoming =(LinearLayout) itemView.findViewById(R.id.lyincoming);
                lyOutgoing =(LinearLayout) itemView.findViewById(R.id.lyOutgoing);
                lyByformat =(LinearLayout) itemView.findViewById(R.id.lyByformat);
                lblspacing =(TextView) itemView.findViewById(R.id.lblspacing);

                 Holderid = TYPE_ITEM;  // Setting holder id to TYPE_ITEM as the object being populated are of type item row

            } else if (ViewType == TYPE_HEADER) {
                Holderid = TYPE_HEADER;

            } else if (ViewType == TYPE_FOOTER) {
                lySettings =(LinearLayout) itemView.findViewById(R.id.lySettings);
                lyMore =(LinearLayout) itemView.findViewById(R.id.lyMore);
                lyCloud =(LinearLayout) itemView.findViewById(R.id.lyCloud);
                Holderid = TYPE_FOOTER;
            }


        }


    }
}
