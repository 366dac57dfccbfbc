/*
 * Serializes one recorded call's details to an XML file at the path the entity carries, creating
 * the parent folders and the file first. Null text fields on the entity are set to empty strings.
 * It then writes a root element wrapping one Recorded_call_log element, whose children hold the
 * name, number, audio path, notes, flags, call type, creation time, duration and format, and
 * replaces any earlier content of that file.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

import org.xmlpull.v1.XmlSerializer;

public class WriteXMLCallLog {
	
	public void WriteCallLog(RecordedCallEnt result) throws IllegalArgumentException,
    IllegalStateException, IOException {

		// The folder comes from the log path's parent, e.g.
		// ".../CallRecorder/Bob/555/Recording/log.xml" gives ".../CallRecorder/Bob/555/Recording",
		// so missing folders can be made before the file.
		File desfile = new File(new File(result.getCallLogFilePath()).getParent());
		File newxmlfile = new File(result.getCallLogFilePath());
		FileOutputStream fileos = null;
		try {
			// Folders and file are created only when absent, so repeated writes to the same path
			// reuse them.
			if (!desfile.exists()) {
				desfile.mkdirs();
			}
			if (!newxmlfile.exists()) {
				newxmlfile.createNewFile();
			}
		} catch (IOException e) {
			Log.e("IOException", "Exception in create new File");
		}
		try {
			// The stream is opened without append mode, so an existing log is truncated and each
			// call rewrites the whole document.
			fileos = new FileOutputStream(newxmlfile);
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", e.toString());
			throw e;
		}
		// The empty-string defaults are stored on the entity through its setters, so the caller's
		// object keeps them after this call.
		if(result.getRecorded_Calls_Path()==null)
			result.setRecorded_Calls_Path("");
		
		if(result.getName()==null)
			result.setName("");
		
		if(result.getNumber()==null)
			result.setNumber("");
		
		if(result.getCreateDateTime()==null)
			result.setCreateDateTime("");
		
		if(result.getSubject()==null)
			result.setSubject("");

		if(result.getAudioDuration()==null)
			result.setAudioDuration("");
		
		XmlSerializer serializer = Xml.newSerializer();

		// setOutput fixes the encoding, so passing null to startDocument lets it use UTF-8, and
		// the true argument marks the document standalone.
		serializer.setOutput(fileos, "UTF-8");
		serializer.startDocument(null, true);
		// Indentation is switched on before the first tag, so every element is written on its own
		// indented line.
		serializer
				.setFeature(
						"http://xmlpull.org/v1/doc/features.html#indent-output",
						true);
		serializer.startTag(null, "root");
		serializer.startTag(null, "Recorded_call_log");

		serializer.startTag(null, "Name");
		serializer.text(result.getName());
		serializer.endTag(null, "Name");

		serializer.startTag(null, "Number");
		serializer.text(result.getNumber());
		serializer.endTag(null, "Number");
		
		serializer.startTag(null, "Audio_File_Path");
		serializer.text(result.getRecorded_Calls_Path());
		serializer.endTag(null, "Audio_File_Path");
		

		serializer.startTag(null, "Notes");
		serializer.text(result.getSubject());
		serializer.endTag(null, "Notes");

		serializer.startTag(null, "Favourite");
		// Integer fields go out as decimal text, so a reader has to parse them back into ints.
		serializer.text(Integer.toString(result.getIsFavourite()));
		serializer.endTag(null, "Favourite");

		serializer.startTag(null, "Call_Type");
		serializer.text(Integer.toString(result.getCallType()));
		serializer.endTag(null, "Call_Type");

		serializer.startTag(null, "Inbox");
		serializer.text(Integer.toString(result.getIsInbox()));
		serializer.endTag(null, "Inbox");

		serializer.startTag(null, "Created_date_Time");
		serializer.text(result.getCreateDateTime());
		serializer.endTag(null, "Created_date_Time");
		
		serializer.startTag(null, "Audio_Duration");
		serializer.text(result.getAudioDuration());
		serializer.endTag(null, "Audio_Duration");
		
		serializer.startTag(null, "isIgnore");
		serializer.text(Integer.toString(result.getisIgnored()));
		serializer.endTag(null, "isIgnore");
		
		serializer.startTag(null, "format");
		serializer.text(result.getFormat());
		serializer.endTag(null, "format");

		serializer.endTag(null, "Recorded_call_log");
		serializer.endTag(null, "root");
		serializer.endDocument();
		// Flushing before close pushes the serializer's buffered output into the file.
		serializer.flush();

		fileos.close();
		}
}
