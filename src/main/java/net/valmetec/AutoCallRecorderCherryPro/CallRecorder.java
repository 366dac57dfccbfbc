/*
 * Helper operations for a call-recording app. Recorded-call fields are written both to the
 * database, through RecordedCallInfoDAL or ContactInfoDAL, and to a per-recording XML file whose
 * name ends in "#txt". Each database helper opens its DAL, runs one query or update, then closes
 * it. UpdateAudioRecordingXML renames the XML file to ".txt", edits it, then renames it back to
 * "#txt", so the two renaming helpers work as a pair. Other methods start dialer, contact and
 * notification activities, format durations, and read or write shared flags on Common and
 * MainActivity.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsSharedPreferences;
import net.valmetec.AutoCallRecorderCherryPro.Settings.Settings;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Utilites;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.ContactInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.db.dal.RecordedCallInfoDAL;
import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Holds no state besides StoragePath, so callers create a new instance wherever they need one.
 */
public class CallRecorder {
	
	/**
	 * Computed once when the instance is built, from the external storage root; only
	 * DontDeleteThisFolderFile reads it here.
	 */
	String StoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AutoCallRecorderAppData";
	
	/**
	 * Writes one field of a recording to its XML file first, then to the database. An XML failure
	 * is logged inside UpdateAudioRecordingXML and does not stop the database update. Any other
	 * EntitiyName just opens and closes the DAL without writing anything.
	 */
	public void SetRecordedCallEntitiyUpdate(Context context,RecordedCallEnt recordedCallEnt,String EntitiyName)
	{
		
		RecordedCallInfoDAL recordedCallInfoDAL = new RecordedCallInfoDAL(context);
		recordedCallInfoDAL.open();
		switch ( EntitiyName ) 
		{
		  case "Audio_Duration":
			  Log.e("", recordedCallEnt.getAudioDuration());
			  UpdateAudioRecordingXML(recordedCallEnt.getCallLogFilePath(), "Audio_Duration", recordedCallEnt.getAudioDuration());
			  recordedCallInfoDAL.UpdateRecordedCall(recordedCallEnt, "Audio_Duration");
			  break;
			  
		  case "Notes":
			  // The XML tag and database column are both named "Notes", but the value comes from
			  // the entity's subject.
			  UpdateAudioRecordingXML(recordedCallEnt.getCallLogFilePath(), "Notes", recordedCallEnt.getSubject());
			  recordedCallInfoDAL.UpdateRecordedCall(recordedCallEnt, "Notes");
			  break;
			  
		  case "Favourite":
			  // Boolean-like flags are stored in the XML as the text that String.valueOf produces.
			  UpdateAudioRecordingXML(recordedCallEnt.getCallLogFilePath(), "Favourite", String.valueOf(recordedCallEnt.getIsFavourite()));
			  recordedCallInfoDAL.UpdateRecordedCall(recordedCallEnt, "Favourite");
			  break;
			  
		  case "Inbox":
			  UpdateAudioRecordingXML(recordedCallEnt.getCallLogFilePath(), "Inbox", String.valueOf(recordedCallEnt.getIsInbox()));
			  recordedCallInfoDAL.UpdateRecordedCall(recordedCallEnt, "Inbox");
			  break;
			  

		}	
		recordedCallInfoDAL.close();		
	}

	/**
	 * Hands the key straight to GetSortedRecordedCalls together with ColumnValue. The one
	 * exception is "Contact_Number_info_id", which uses the entity's contact id instead, so
	 * recordedCallEnt may be null for every other key. An unrecognised key returns the empty list
	 * created below.
	 */
	public ArrayList<RecordedCallEnt> GetSortedRecordedCall(Context context,RecordedCallEnt recordedCallEnt,String EntitiyName,int ColumnValue)
	{
		ArrayList<RecordedCallEnt> recordedCallEntList = new ArrayList<RecordedCallEnt>();
		RecordedCallInfoDAL recordedCallInfoDAL = new RecordedCallInfoDAL(context);
		recordedCallInfoDAL.open();
		switch ( EntitiyName ) 
		{
		  case "Incoming,Inbox":
			  recordedCallEntList = recordedCallInfoDAL.GetSortedRecordedCalls("Incoming,Inbox",ColumnValue);
			  break;
			  
		  case "Wav,Inbox":
			  recordedCallEntList = recordedCallInfoDAL.GetSortedRecordedCalls("Wav,Inbox",ColumnValue);
			  break;
			  
		  case "Favourite,Inbox":
			  recordedCallEntList = recordedCallInfoDAL.GetSortedRecordedCalls("Favourite,Inbox",ColumnValue);
			  break;
			  
		  case "Incoming,Storage":
			  recordedCallEntList = recordedCallInfoDAL.GetSortedRecordedCalls("Incoming,Storage",ColumnValue);
			  break;
			  
		  case "Wav,Storage":
			  recordedCallEntList = recordedCallInfoDAL.GetSortedRecordedCalls("Wav,Storage",ColumnValue);
			  break;
			  
		  case "Favourite,Storage":
			  recordedCallEntList = recordedCallInfoDAL.GetSortedRecordedCalls("Favourite,Storage",ColumnValue);
			  break;
			  
		  case "Contact_Number_info_id":
			  recordedCallEntList = recordedCallInfoDAL.GetSortedRecordedCalls("Contact_Number_info_id",recordedCallEnt.getcontact_Number_info_id());
			  break;	
			  
		  case "3GPP,Inbox":
			  recordedCallEntList = recordedCallInfoDAL.GetSortedRecordedCalls("3GPP,Inbox",ColumnValue);
			  break;	
			  
		  case "3GPP,Storage":
			  recordedCallEntList = recordedCallInfoDAL.GetSortedRecordedCalls("3GPP,Storage",ColumnValue);
			  break;
			  
		  case "AMR,Inbox":
			  recordedCallEntList = recordedCallInfoDAL.GetSortedRecordedCalls("AMR,Inbox",ColumnValue);
			  break;
			  
		  case "AMR,Storage":
			  recordedCallEntList = recordedCallInfoDAL.GetSortedRecordedCalls("AMR,Storage",ColumnValue);
			  break;
			  
		}	
		recordedCallInfoDAL.close();
		return recordedCallEntList;
		
	}

	/**
	 * Entitiy is a filter prefix such as "Incoming", "Wav", "Favourite", "3GPP" or "AMR".
	 * Appending ",Inbox" and ",Storage" builds two keys that GetSortedRecordedCall recognises, and
	 * the two result lists are bound to the inbox and storage fragment singletons.
	 */
	public void SortDataNavigationDrawer(Context context,String Entitiy,int ColumnValue)
	{		
		InboxFragment inboxFragment = InboxFragment.getInstance();
		StorageFragment storageFragment = StorageFragment.getInstance();

		ArrayList<RecordedCallEnt> recordedCallEntList = new ArrayList<RecordedCallEnt>();
		
		// For the "Incoming" filter, a ColumnValue of 0 shows the title "Outgoing"; every other
		// combination shows the prefix itself.
		if(Entitiy.equals("Incoming") && ColumnValue ==0)
		{
			MainActivity.actionBar.setTitle("Outgoing");
		}
		else
		{
			MainActivity.actionBar.setTitle(Entitiy);
		}
		
		// Shared static flag on MainActivity, set before either fragment is rebound.
		MainActivity.isDataSorted = true;
		
		//sort inbox
		recordedCallEntList = GetSortedRecordedCall(context, null, Entitiy+",Inbox", ColumnValue);
		inboxFragment.BindSearchResult(recordedCallEntList,false);

		//sort storage
		recordedCallEntList = new ArrayList<RecordedCallEnt>();
		recordedCallEntList = GetSortedRecordedCall(context, null, Entitiy+",Storage", ColumnValue);
		storageFragment.BindSearchResult(recordedCallEntList,false);
		
		// The drawer closes only after both fragments have their sorted results.
		MainActivity.drawerLayout.closeDrawer(Gravity.START);
	}
	
	/**
	 * Only "isIgnore" is handled; any other name opens and closes the DAL without writing.
	 */
	public void SetContactInfoEntityUpdate(Context context,RecordedCallEnt recordedCallEnt,String EntitiyName)
	{
		ContactInfoDAL contactInfoDAL = new ContactInfoDAL(context);
		contactInfoDAL.open();
		switch ( EntitiyName ) 
		{
		  case "isIgnore":
			  contactInfoDAL.UpdateRecordedCall(recordedCallEnt, "isIgnore");
			  break;
		}	
		contactInfoDAL.close();
	}
	
	/**
	 * Takes the last stored recording from BindContact and sets its duration in memory only. The
	 * caller must persist it, for example through SetRecordedCallEntitiyUpdate with
	 * "Audio_Duration".
	 */
	public RecordedCallEnt UpdateAudioDuration(Context context,String AudioDuration)
	{
		RecordedCallEnt recordedCallEnt = BindContact(context);
		recordedCallEnt.setAudioDuration(AudioDuration);
		return recordedCallEnt;
	}
		
	/**
	 * MediaPlayer.create prepares the player so getDuration returns milliseconds. The player is
	 * reset and released before the value is formatted by milliSecondsToTimer.
	 */
	public String CalculateRecordingTime(String AudioPath,Context context)
	{
        MediaPlayer mediaplayer = MediaPlayer.create(context, Uri.parse(AudioPath));        
        int duration = mediaplayer.getDuration();
        mediaplayer.reset();
        mediaplayer.release();   
        String AudioDuration = milliSecondsToTimer(duration);
        return AudioDuration;
	}
	
	/**
	 * Returns whatever GetLastRecordedCalls yields; the entity created first is replaced by that
	 * result.
	 */
	public RecordedCallEnt BindContact(Context context)
	{
		RecordedCallEnt recordedCallEnt = new RecordedCallEnt();
		RecordedCallInfoDAL recordedCallInfoDAL = new RecordedCallInfoDAL(context);
		recordedCallInfoDAL.open();
		recordedCallEnt = recordedCallInfoDAL.GetLastRecordedCalls();
		recordedCallInfoDAL.close();	
		return recordedCallEnt;
	}
	
	
	/**
	 * On API 19 and above, turns on the translucent status flag, then tints the status and
	 * navigation bars with topbar_color. On older versions the window is left unchanged.
	 */
	public void applyKitKatTranslucency(Activity act) 
	{
	    // KitKat translucent navigation/status bar.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	      setTranslucentStatus(act, true);
	      SystemBarTintManager mTintManager = new SystemBarTintManager(act);
	      mTintManager.setStatusBarTintEnabled(true);
	      mTintManager.setNavigationBarTintEnabled(true);
	      mTintManager.setTintColor(act.getResources().getColor(R.color.topbar_color));
	    }
	  }

	  /**
	   * Sets or clears FLAG_TRANSLUCENT_STATUS on the window's attributes. setAttributes is
	   * required for the changed flags to take effect.
	   */
	  @TargetApi(Build.VERSION_CODES.KITKAT)
	  private void setTranslucentStatus(Activity act, boolean on) {
	    Window win = act.getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    if (on) {
	      winParams.flags |= bits;
	    } else {
	      winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	  }
	  
	  
	  /**
	   * Removes only the database row with this id; no recording or XML file is touched here.
	   */
	  public void DeleteRecording(Context context,int recordedCallId)
	  {
		  RecordedCallInfoDAL recordedCallInfoDAL = new RecordedCallInfoDAL(context);
		  recordedCallInfoDAL.open();
		  recordedCallInfoDAL.DeleteRecordedCalls(recordedCallId);
		  recordedCallInfoDAL.close();
	  }
	  
	  
	  /**
	   * ACTION_DIAL opens the dialer with the number filled in, but does not place the call.
	   * Common.IsAppDeactive is cleared before leaving the app, as ShowContactDetails also does.
	   */
	  public void DialPhoneCall(Context context, String phoneNumber) 
	  {
		  Common.IsAppDeactive = false;
		  Intent intent = new Intent(Intent.ACTION_DIAL);
		  intent.setData(Uri.parse("tel:" + phoneNumber));
		  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		  context.startActivity(intent);
	  }

	  /**
	   * getContactUri looks up the number among the phone's contacts. A null result shows a toast
	   * instead of opening the contact.
	   */
	  public void ShowContactDetails(Context context, String phoneNumber) {
		  
		  Common.IsAppDeactive = false;
		  Settings settings = new Settings();
		  Uri uri = settings.getContactUri(phoneNumber, context);
				   
				   if(uri!=null)
				   {
					   Common.IsAppDeactive = false;
					   Intent contactPickerIntent = new Intent(Intent.ACTION_VIEW, uri);
					   contactPickerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					   context.startActivity(contactPickerIntent);
				   }
				   else
				   {
					   Toast.makeText(context, "Contact is not added in your phone contacts", Toast.LENGTH_SHORT).show();
				   }
	  }
	  
	  
	  
	  /**
	   * Encrypts the file at this path through Utilites.NSEncryption. An IOException is only
	   * printed, so callers get no sign that it failed.
	   */
	  public void EncryptFile(String file_path)
		{
			File fIn = new File(file_path);
			Utilites utilites = new Utilites();
			try {
				utilites.NSEncryption(fIn);
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
	  
	  
	  /**
	   * FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a non-Activity context,
	   * such as a receiver or service.
	   */
	  public void AfterCallNotificationWindow(Context context)
	  {
		  Intent intent = new Intent(context,NotificationPopActivity.class);
		  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  context.startActivity(intent);
	  }
	  
	  
	  
	  /**
	   * Reaches TelephonyManager's hidden getITelephony through reflection, then calls endCall on
	   * the returned object. Every exception is swallowed, so a failed attempt has no visible
	   * effect.
	   */
	  public void EndCall(Context context) 
	  {

	      Context appCtx = context.getApplicationContext();
	      TelephonyManager tm = (TelephonyManager)appCtx.getSystemService(Context.TELEPHONY_SERVICE);
	      Object iTelephony = null;
	      // Ends the call through the hidden ITelephony interface via reflection
	      try {
	          Method getITelephonyMethod = tm.getClass().getDeclaredMethod("getITelephony");
	          getITelephonyMethod.setAccessible(true);
	          iTelephony = getITelephonyMethod.invoke(tm);
	          Method endCallMethod = iTelephony.getClass().getDeclaredMethod("endCall");
	          endCallMethod.setAccessible(true);
	          endCallMethod.invoke(iTelephony);
	      } catch (Exception e) {
	      }
	  }
	  
	  /**
	   * Checks the mobile network first, then Wi-Fi, and returns true if either is CONNECTED. Any
	   * exception yields false.
	   */
	  public boolean isNetworkOnline(Context con) 
	  {
	        boolean status=false;
	        try{
	            ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	            if (netInfo != null && netInfo.getState()==NetworkInfo.State.CONNECTED) {
	                status= true;
	            }else {
	            	netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	            	if(netInfo!=null && netInfo.getState()==NetworkInfo.State.CONNECTED)
	            		status= true;
	            }
	        }catch(Exception e){
	            e.printStackTrace();  
	            return false;
	        }
	        return status;

	    }
	  
	  
		/**
		 * Function to convert milliseconds time to Timer Format
		 * Hours:Minutes:Seconds
		 * */
		public String milliSecondsToTimer(long milliseconds){
			// Hours appear only when nonzero; minutes are never padded and seconds always have two
			// digits. For example, 3,725,000 ms gives 1 hour, a remainder of 125,000, then 2
			// minutes and 5 seconds, so "1:2:05". 65,000 ms gives "1:05".
			String finalTimerString = "";
			String secondsString = "";
 
			// Convert total duration into time
	   int hours = (int)( milliseconds / (3600000));
	   int minutes = (int)(milliseconds % (3600000)) / (60000);
	   int seconds = (int) ((milliseconds % (3600000)) % (60000) / 1000);
	   // Add hours if there
	   if(hours > 0){
		   finalTimerString = hours + ":";
	   }
 
	   // Prepending 0 to seconds if it is one digit
	   if(seconds < 10){ 
		   secondsString = "0" + seconds;
	   }else{
		   secondsString = "" + seconds;}
 
	   finalTimerString = finalTimerString + minutes + ":" + secondsString;
 
	   // return timer string
	    return finalTimerString;
		}
		
		
		
	  /**
	   * Runs only while the app is not marked as rated. If online and Common.loginCount is at
	   * least 4, the count is reset to 0, saved, and the rate dialog is shown. If offline, the
	   * count is decremented and saved, so a count of 4 becomes 3. If online with a count below 4,
	   * nothing changes.
	   */
	  public void Rate(Context context)
	  {
			SecurityCredentialsSharedPreferences securityCredentialsSharedPreferences = SecurityCredentialsSharedPreferences.GetObject(context);
			if(!securityCredentialsSharedPreferences.GetIsAppRated())
			{
				
				if(isNetworkOnline(context))
				{
					if(Common.loginCount >= 4)
					{					
						CallRecorderDialog callRecorderDialog = new CallRecorderDialog();					
						Common.loginCount = 0;
						securityCredentialsSharedPreferences.SetRateCount(Common.loginCount);
						callRecorderDialog.RateDialog(context);		
					}
				}
				else
				{
					Common.loginCount--;
					securityCredentialsSharedPreferences.SetRateCount(Common.loginCount);	
				}
			}		
	  }
	  
	  
	  public boolean isEmailValid(String email) 
	  {
			boolean isValid = false;

			String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
			CharSequence inputStr = email;

			Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(inputStr);
			if (matcher.matches()) {
				isValid = true;
			}
			return isValid;
	  }
	  
	  /**
	   * Writes the warning file once, only if it is missing. createNewFile throws IOException when
	   * the StoragePath folder does not exist; that exception is caught and printed, so no file is
	   * created.
	   */
	  public void DontDeleteThisFolderFile()
	  {
			// The content is encoded with the platform default charset by getBytes.
			File DntDeleteFileCreation = new File(StoragePath, "don't delete this folder.txt");
			String DntDeleteFileContent="Warning! \nDo Not Delete this folder; it contains Auto Call Recorder Cherry Encrypted data.";

			if(!DntDeleteFileCreation.exists())
			{
				try {
					DntDeleteFileCreation.createNewFile();

					FileOutputStream fileOutputStream;
					try {																		
						fileOutputStream = new FileOutputStream(DntDeleteFileCreation);
						byte[] bytesArray = DntDeleteFileContent.getBytes();										
						fileOutputStream.write(bytesArray);
						fileOutputStream.flush();
						fileOutputStream.close();
					} catch (IOException e) {										
						e.printStackTrace();
					}
				} catch (IOException e) {

					e.printStackTrace();
				}																			
			}
	  }
	  
	  
	  /**
	   * Renames the "#txt" file to ".txt", parses it, and sets the text of the first element named
	   * tagName. It then writes the document back to the same file with indentation and renames it
	   * to "#txt" again. Any exception, including a missing tag that makes item(0) null, is
	   * logged. In that case the closing rename is skipped, so the file keeps its ".txt" name.
	   */
	  public void UpdateAudioRecordingXML(String  recordingfilePath,String tagName,String contentUpdate)
	  {
			try
			{
				 // The incoming path must contain a '#' after its last '/'.
				 recordingfilePath = ChangeFileExtentionToOrignal(recordingfilePath);
				 
			  File file = new File(recordingfilePath);
			  DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			  DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			  Document doc = docBuilder.parse(file);
			  Node nodes = doc.getElementsByTagName(tagName).item(0);
			  nodes.setTextContent(contentUpdate);
			  
			  TransformerFactory transformerFactory = TransformerFactory.newInstance();
			  									Transformer transformer = transformerFactory.newTransformer();
												transformer.setOutputProperty(OutputKeys.INDENT, "yes");
												 StreamResult result = new StreamResult(file);
												 DOMSource source = new DOMSource(doc);
				    							transformer.transform(source, result);
				    							
					ChangeFileExtention(recordingfilePath);
			  
			}
			catch(Exception e)
			{
				Log.e("", e.toString());
			}
		  		
	  }
	  
	  /**
	   * For "/sdcard/App/rec1#txt", sourceFileName is "/rec1" (it keeps the slash) and path is
	   * "/sdcard/App", so the file is renamed to "/sdcard/App/rec1.txt". The result of renameTo is
	   * ignored, so the ".txt" path is returned even if the rename failed. A name with no '#'
	   * after the last '/' makes substring throw.
	   */
	  public String ChangeFileExtentionToOrignal(String fileName)
	  {
		  //segregate file name and path
		  String sourceFileName=fileName.substring(fileName.lastIndexOf('/'), fileName.lastIndexOf('#'));							
		  String path= fileName.substring(0,fileName.lastIndexOf('/'));
		  //create two files with path and above segregate data with change extention needed before and after file
		  File f_before = new File(path,sourceFileName+"#txt");
		  File f_after = new File(path,sourceFileName+".txt");
		  //rename file from before to after extention change
		  f_before.renameTo(f_after);
		  
		  return f_after.toString();
	  }
	  
	  /**
	   * Reverses ChangeFileExtentionToOrignal using the last '.' in the name:
	   * "/sdcard/App/rec1.txt" is renamed to "/sdcard/App/rec1#txt". As before, the new path is
	   * returned whatever renameTo reports.
	   */
	  public String ChangeFileExtention(String fileName)
	  {
		  //segregate file name and path
		  String sourceFileName=fileName.substring(fileName.lastIndexOf('/'), fileName.lastIndexOf('.'));							
		  String path= fileName.substring(0,fileName.lastIndexOf('/'));
		  //create two files with path and above segregate data with change extention needed before and after file
		  File f_before = new File(path,sourceFileName+".txt");
		  File f_after = new File(path,sourceFileName+"#txt");

		  //rename file from before to after extention change
		  f_before.renameTo(f_after);
		  
		  return f_after.toString();
	  }
}
