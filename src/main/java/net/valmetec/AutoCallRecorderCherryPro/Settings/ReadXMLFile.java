/*
 * Builds one RecordedCallEnt from a small XML file by pull-parsing it and copying the text of
 * known element names into the matching setters. tagName holds the element whose text is expected;
 * a start tag sets it and an end tag clears it, so text after a closing tag, like whitespace
 * between elements, falls to the default case. Any exception, such as a missing file or a
 * non-numeric integer field, makes the method return null instead of a partly filled entity.
 */
package net.valmetec.AutoCallRecorderCherryPro.Settings;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ReadXMLFile
{
	public RecordedCallEnt parseXMLFile(String filePath, String fileName)
	{
		RecordedCallEnt objRecordedCallEnt = null;
		FileInputStream fs = null;
		try
		{
			int event;
			// Name of the element whose text is currently being read
			String tagName="";
			objRecordedCallEnt = new RecordedCallEnt();
			File file = new File(filePath,fileName);
		    
		    fs = new FileInputStream(file);
		    

	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        XmlPullParser parser = factory.newPullParser();      
	        // A null encoding lets the parser take the encoding from the XML declaration or its
	        // default.
	        parser.setInput(fs, null);
		    
		    event = parser.getEventType();  
	        while (event != XmlPullParser.END_DOCUMENT)
		    {  
		    	switch (event)
		    	{  
		    		case XmlPullParser.START_TAG:  
		    			tagName = parser.getName();
		    			break;  
		    		case XmlPullParser.END_TAG: 
		    			tagName = "";
		    			break; 
		    		case XmlPullParser.TEXT:    
		    			// An element that appears twice overwrites the earlier value; an empty
		    			// element gives no TEXT event, so its setter is never called.
		    			switch (tagName) {
		    			case "Name":
		    				objRecordedCallEnt.setName(parser.getText());
		    				break;
		    			case "Number":
		    				objRecordedCallEnt.setNumber(parser.getText());
		    				break;
		    			case "Call_Type":
		    				// parseInt rejects surrounding whitespace or non-digits, for example "
		    				// 2"; the exception reaches the catch below and the whole result
		    				// becomes null.
		    				objRecordedCallEnt.setCallType(Integer.parseInt(parser.getText()));
		    				break;
		    			case "Created_date_Time":
		    				objRecordedCallEnt.setCreateDateTime(parser.getText());
		    				break;
		    			case "Audio_Duration":
		    				objRecordedCallEnt.setAudioDuration(parser.getText());
		    				break;
		    				
		    			case "Audio_File_Path":
		    				objRecordedCallEnt.setRecorded_Calls_Path(parser.getText());
		    				break;
		    				
		    			case "isIgnore":
		    				objRecordedCallEnt.setisIgnored(Integer.parseInt(parser.getText()));
		    				break;
		    				
		    			case "Favourite":
		    				objRecordedCallEnt.setIsFavourite(Integer.parseInt(parser.getText()));
		    				break;
		    				
		    			case "Inbox":
		    				objRecordedCallEnt.setIsInbox(Integer.parseInt(parser.getText()));
		    				break;
		    			case "format":
		    				objRecordedCallEnt.setFormat(parser.getText());
		    				break; 
		    			case "Notes":
		    				// Notes text is stored through setSubject.
		    				objRecordedCallEnt.setSubject(parser.getText());
		    				break;
		    			default:
		    				break;
		    			}
		    			break;  
		    		default:
		    			break;
		    	}
		
		    	// next reports whitespace between tags as TEXT too, which the tagName check above
		    	// ignores once a tag has closed.
		    	event = parser.next();   
		    } 
		}
        catch (Exception ex)
	    {
	    	Log.e("",ex.toString());
	    	// Drops the partly filled entity so callers see only a complete result or null.
	    	objRecordedCallEnt = null;
	    }
		finally
		{
			try
			{
				if (fs != null)
					fs.close();
			}
			catch (IOException ex)
			{
				Log.e("",ex.toString());
			}
		}
	    return objRecordedCallEnt;
	}
}
