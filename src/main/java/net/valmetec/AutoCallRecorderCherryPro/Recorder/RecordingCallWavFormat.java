/*
 * Records calls to WAV files through ExtAudioRecorder, with a fixed extension and no choice of
 * format or source. StartRecording builds a timestamped path for each contact, ending in ".wav",
 * and creates the file. It then resets the recorder, sets the output file, prepares it and starts
 * it. StopRecording stops, resets and releases the recorder when the static started flag is set.
 */
package net.valmetec.AutoCallRecorderCherryPro.Recorder;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import net.valmetec.AutoCallRecorderCherryPro.BeforeCallNotificationActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.Settings;

public class RecordingCallWavFormat {

	public String StoragePath;
	public String Recording;
	/**
	 * Static, holding the path of the most recent recording started through this class.
	 */
	public static String recording_path;
	public static boolean isRecordStarted = false;
	ExtAudioRecorder recorder;
	public static RecordingCallWavFormat instance = null;
	public static String timestamp ="";
	
	File file;
	
	public static RecordingCallWavFormat getInstance() {
		if (instance == null) {
			instance = new RecordingCallWavFormat();
		}
		return instance;
	}

	public RecordingCallWavFormat(){
		StoragePath = Environment.getExternalStorageDirectory()
			    .getAbsolutePath() + "/AutoCallRecorderAppData" + "/CallRecorder/";
		
		Recording = "/Recording/";
	}

	
	public void StartRecording(String Name, String phoneNumber) {

		Settings settings = new Settings();
		timestamp =settings.GetDateTime();
		
		// Spaces and colons are removed so the timestamp fits in the file name.
		String datetime =timestamp.replace(" ", "").replace(":", "");
		
    	BeforeCallNotificationActivity.isCallRecording = true;
		RecordingCallWavFormat.recording_path = StoragePath + Name + "/" + phoneNumber 
				+ Recording + "Recording" + "_" + datetime + ".wav";

		try {

			recorder = ExtAudioRecorder.getInstanse(true);
			recorder.reset();
			// The folders and an empty file are created before setOutputFile, so the recorder gets
			// an existing path.
			file = createDirIfNotExists(recording_path);
			recorder.setOutputFile(file.getAbsolutePath());

			recorder.prepare();
			recorder.start();

			isRecordStarted = true;

		} catch (java.lang.IllegalStateException e) {
        	// Both catch branches only log the error and make no retry.
        	Log.e("Call recording start method in call recording class", e.toString());
			isRecordStarted = true;
			e.printStackTrace();
		} catch (Exception e) {
			Log.e("Call recording start method in call recording class", e.toString());
			isRecordStarted = true;
			e.printStackTrace();
		}
		
	}

	/**
	 * Creates the missing parent folders and an empty file at the path, and returns the File
	 * either way. An IOException from file creation is printed rather than thrown.
	 */
	public File createDirIfNotExists(String path) {
		File file = new File(path);
		File folderDir;
		
		folderDir = new File(new File(path).getParent());
		if (!folderDir.exists()) {
			if (!folderDir.mkdirs()) {
				Log.e("TravellerLog :: ", "folder is created");
			}
		}
		
			
        try {        
            if(!file.exists()){
                 if(file.createNewFile()){
                     Log.e("TravellerLog :: ", "file is created");
                 } 
            }
        } catch (IOException e) {
           e.printStackTrace();
        }
    
		return file;
	}

	/**
	 * The flag is cleared first, so repeated calls stop and release the recorder at most once.
	 */
	public void StopRecording(Context _context) {
		
		if (isRecordStarted) {
			isRecordStarted = false;
			recorder.stop();
			recorder.reset();
			recorder.release();
		}
	}
}
