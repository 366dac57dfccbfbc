/*
 * Shows the inbox recordings in a list and switches between the list, an empty-screen panel and a
 * first-login message panel. BindData loads rows from the database, and BindSearchResult shows a
 * list supplied by the caller. Both choose what is visible from the result size and from two
 * conditions: MainActivity's isFirstLoginInboxMessages flag and an action bar title equal to "All
 * recordings". Closing the message turns that flag off, both in preferences and in MainActivity,
 * then rebinds. The fragment must be attached to a MainActivity, because getActivity is cast to
 * it.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.adapter.RecordedCallInfoAdapter;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.RecordedCallInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

public class InboxFragment extends Fragment 
{
	/**
	 * Created on the first getInstance call and reused after that, so callers share one fragment
	 * and its view fields.
	 */
	private static InboxFragment instance = null;
	
	/* Layout objects */
	ListView recordedCallsList;
	RelativeLayout lyEmptyScreen,lyFirstLoginMessage;
	LinearLayout lyReadMore,lyClose;
	TextView txtLimitedMessageDescription;
	
	/* Variables */
	public boolean isSortedData=false;
	/* Inbox column value of the rows this list shows: 1 for the inbox, 0 for storage */
	int InboxValue=1;
	
	/*Objects */
	ArrayList<RecordedCallEnt> recordedCallInfoList;
	RecordedCallInfoAdapter  recordedCallInfoAdapter;
	
	public static InboxFragment getInstance() 
	{
        if (instance == null) 
        {
            instance = new InboxFragment();
        }
        return instance;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.inbox_fragment, container, false);
		
		
		/* control mapping */
		recordedCallsList=(ListView) rootView.findViewById(R.id.recordedCallsList);
		lyEmptyScreen=(RelativeLayout) rootView.findViewById(R.id.lyEmptyScreen);		
		lyFirstLoginMessage=(RelativeLayout) rootView.findViewById(R.id.lyFirstLoginMessage);
		lyReadMore=(LinearLayout)rootView.findViewById(R.id.lyReadMore);
		txtLimitedMessageDescription=(TextView) rootView.findViewById(R.id.txtLimitedMessageDescription);
		lyClose=(LinearLayout)rootView.findViewById(R.id.lyClose);
		
		
		
		// Read more expands the hidden description and removes the link itself.
		lyReadMore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	
            	txtLimitedMessageDescription.setVisibility(View.VISIBLE);
            	lyReadMore.setVisibility(View.GONE);
            	
            	
            }
        });
		
		lyClose.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// Saves the setting as false so the message stays off for later sessions. It also
				// clears MainActivity's in-memory copy so the rebind below takes the branch
				// without the message.
				SecurityCredentialsSharedPreferences SecuritySharedPref = SecurityCredentialsSharedPreferences.GetObject(getActivity());
				SecuritySharedPref.SetIsFirstLoginInboxMessage(false);
				((MainActivity)getActivity()).isFirstLoginInboxMessages=false;
				BindData(getActivity());
				
			}
		});
		
		
		// Bound while the views are created, so every view field above is assigned before BindData
		// reads it.
		BindData(getActivity());
		
		
		return rootView;
	}
	
	
	
	
	public void BindData(Context context)
	{
		recordedCallInfoList=new ArrayList<RecordedCallEnt>();		
		
		RecordedCallInfoDAL objRecordedCallInfoDAL=new RecordedCallInfoDAL(context);
		// The database is opened for this one query and closed right after it.
		objRecordedCallInfoDAL.open();
		
		recordedCallInfoList = objRecordedCallInfoDAL.GetSortedRecordedCalls("Inbox",InboxValue);
		objRecordedCallInfoDAL.close();
		
		// There are four outcomes. With rows and the message active, both the list and the message
		// panel are shown, and the description stays hidden until Read more is tapped. With rows
		// and no message, only the list is shown. With no rows and the message active, only the
		// message panel is shown. With no rows and no message, the empty screen is shown.
		if(recordedCallInfoList.size()>0)
		{
			// The message shows only when the flag is set and the title equals the literal "All
			// recordings"; any other title skips it.
			if(((MainActivity)getActivity()).isFirstLoginInboxMessages && MainActivity.actionBar.getTitle().equals("All recordings"))
			{
				txtLimitedMessageDescription.setVisibility(View.GONE);
				
				lyEmptyScreen.setVisibility(View.GONE);
				lyFirstLoginMessage.setVisibility(View.VISIBLE);
				
				recordedCallsList.setVisibility(View.VISIBLE);
				
				lyReadMore.setVisibility(View.VISIBLE);
				
				 recordedCallInfoAdapter = new RecordedCallInfoAdapter(context, android.R.layout.simple_list_item_1,recordedCallInfoList);
				
				recordedCallsList.setAdapter(recordedCallInfoAdapter);
			}
			else
			{
				lyEmptyScreen.setVisibility(View.GONE);
				lyFirstLoginMessage.setVisibility(View.GONE);
				
				
				recordedCallsList.setVisibility(View.VISIBLE);
				
				 recordedCallInfoAdapter = new RecordedCallInfoAdapter(context, android.R.layout.simple_list_item_1,recordedCallInfoList);
				
				recordedCallsList.setAdapter(recordedCallInfoAdapter);
			}
			
		}
		else
		{
			// The message panel replaces the empty screen here, so a first login with no
			// recordings shows the message and not the empty state.
			if(((MainActivity)getActivity()).isFirstLoginInboxMessages && MainActivity.actionBar.getTitle().equals("All recordings"))
			{
				txtLimitedMessageDescription.setVisibility(View.GONE);
					
				recordedCallsList.setVisibility(View.GONE);
				
				lyEmptyScreen.setVisibility(View.GONE);
				
				lyReadMore.setVisibility(View.VISIBLE);
				
				lyFirstLoginMessage.setVisibility(View.VISIBLE);
			}
			else
			{
				lyEmptyScreen.setVisibility(View.VISIBLE);
				recordedCallsList.setVisibility(View.GONE);
				lyFirstLoginMessage.setVisibility(View.GONE);
			}
			
		}
	}
	
	
	/**
	 * Unlike BindData, this does not query the database; it shows the list it is given, and the
	 * caller passes in whether that list is sorted.
	 */
	public void BindSearchResult(ArrayList<RecordedCallEnt> FilteredResults,boolean isDataSorted) 
	{
		if(FilteredResults.size()>0)
		{
			if(((MainActivity)getActivity()).isFirstLoginInboxMessages && MainActivity.actionBar.getTitle().equals("All recordings"))
			{
				txtLimitedMessageDescription.setVisibility(View.GONE);
				lyEmptyScreen.setVisibility(View.GONE);
				lyFirstLoginMessage.setVisibility(View.VISIBLE);
			}
			else
			{
				lyFirstLoginMessage.setVisibility(View.GONE);
			}
			
			// As in BindData, the list is shown with the results, beside the message when it is active.
			lyEmptyScreen.setVisibility(View.GONE);		
			recordedCallsList.setVisibility(View.VISIBLE);
			// The sort state is recorded only when the results are not empty; an empty result
			// leaves the earlier value in place.
			isSortedData=isDataSorted;
			
			 recordedCallInfoAdapter = new RecordedCallInfoAdapter(getActivity(), android.R.layout.simple_list_item_1,FilteredResults);
			
			recordedCallsList.setAdapter(recordedCallInfoAdapter);
		}
		else
		{
			// Same choice as the empty case in BindData: show the first-login message instead of
			// the empty screen while the message is still active.
			if(((MainActivity)getActivity()).isFirstLoginInboxMessages && MainActivity.actionBar.getTitle().equals("All recordings"))
			{
				txtLimitedMessageDescription.setVisibility(View.GONE);
				
				recordedCallsList.setVisibility(View.GONE);
				
				lyEmptyScreen.setVisibility(View.GONE);
				
				lyReadMore.setVisibility(View.VISIBLE);
				
				lyFirstLoginMessage.setVisibility(View.VISIBLE);
			}
			else
			{
				lyEmptyScreen.setVisibility(View.VISIBLE);
				recordedCallsList.setVisibility(View.GONE);
				lyFirstLoginMessage.setVisibility(View.GONE);
			}
		}
		
	}
	
	

}
