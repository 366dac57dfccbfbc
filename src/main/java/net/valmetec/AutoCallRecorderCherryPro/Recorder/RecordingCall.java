/*
 * Starts and stops MediaRecorder-based call recordings in AMR or 3GP, saving each under a
 * per-contact folder on external storage. StartRecording builds a timestamped path from the
 * contact name and number and stores it, with the chosen format, in static fields. It then
 * configures the recorder from the setting strings through the three mapping methods. If any step
 * throws, it builds a fresh recorder with the camcorder source and tries again. StopRecording
 * releases the recorder only when the static started flag is set.
 */
package net.valmetec.AutoCallRecorderCherryPro.Recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import net.valmetec.AutoCallRecorderCherryPro.BeforeCallNotificationActivity;
import net.valmetec.AutoCallRecorderCherryPro.Settings.Settings;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;

public class RecordingCall {

	/**
	 * Ends in a slash, so the contact name is appended straight after it.
	 */
	public String StoragePath;
	public String Recording;
	/**
	 * Static, so the path of the latest recording can be read without an instance.
	 */
	public static String recording_path;
	public static boolean isRecordStarted = false;
	public static String outputFormat = "";
	MediaRecorder recorder;
	public static RecordingCall instance = null;
	public static String timestamp ="";
	
	File file;
	
	/**
	 * Created on the first call and reused afterward. Start and stop should go through the same
	 * object, because the recorder field belongs to the instance while the started flag is static.
	 */
	public static RecordingCall getInstance() {
		if (instance == null) {
			instance = new RecordingCall();
		}
		return instance;
	}

	public RecordingCall(){
		StoragePath = Environment.getExternalStorageDirectory()
			    .getAbsolutePath() + "/AutoCallRecorderAppData" + "/CallRecorder/";
		
		Recording = "/Recording/";
	}

	public void StartRecording(String Name, String phoneNumber,
			String RecordingOutputFormat, String AudioSource) {

		Settings settings = new Settings();
		timestamp =settings.GetDateTime();
		
		// Spaces and colons are stripped so the timestamp can sit inside a file name.
		String datetime =timestamp.replace(" ", "").replace(":", "");
		outputFormat = RecordingOutputFormat;
		
    	BeforeCallNotificationActivity.isCallRecording = true;
		// E.g. Name "Bob", number "555" and format "amr" give StoragePath +
		// "Bob/555/Recording/Recording_<datetime>.amr".
		RecordingCall.recording_path = StoragePath + Name + "/"+ phoneNumber 
				+ Recording + "Recording" + "_" + datetime + "." + outputFormat;

		try {

			Log.e("AudioSource", String.valueOf(getAudioSource(AudioSource)));
			recorder = new MediaRecorder();
			// MediaRecorder needs this order, source then output format then encoder then output
			// file, before prepare and start. Calls out of order raise IllegalStateException.
			recorder.reset();
			recorder.setAudioSource(getAudioSource(AudioSource));
			recorder.setOutputFormat(getOutputFormat(RecordingOutputFormat));
			recorder.setAudioEncoder(getAudioEncodingFormat(RecordingOutputFormat));
			// The folders and an empty file are created so the path exists before the recorder
			// opens it.
			file = createDirIfNotExists(recording_path);
			recorder.setOutputFile(file.getAbsolutePath());

			recorder.prepare();
			recorder.start();

			isRecordStarted = true;

		} catch (java.io.IOException e) {
			// A failure with the preferred source falls back to the camcorder source with the same
			// format and path. Errors from prepare in this fallback are printed, but one thrown by
			// start or a setter propagates to the caller.
			Log.e("Call recording start method in call recording class", e.toString());		        	
			// Retry with the camcorder audio source
			recorder.release();
			recorder = new MediaRecorder();
			
			recorder.reset();
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setOutputFormat(getOutputFormat(RecordingOutputFormat));
			recorder.setAudioEncoder(getAudioEncodingFormat(RecordingOutputFormat));
			file = createDirIfNotExists(recording_path);
			recorder.setOutputFile(file.getAbsolutePath());
               
			try {
				recorder.prepare();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			recorder.start();
			isRecordStarted = true;

			e.printStackTrace();
			
        } catch (java.lang.IllegalStateException e) {
    		Log.e("Call recording start method in call recording class", e.toString());
			recorder.release();
			recorder = new MediaRecorder();
			recorder.reset();
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setOutputFormat(getOutputFormat(RecordingOutputFormat));
			recorder.setAudioEncoder(getAudioEncodingFormat(RecordingOutputFormat));
			file = createDirIfNotExists(recording_path);
			recorder.setOutputFile(file.getAbsolutePath());

			try {
				recorder.prepare();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			recorder.start();
			isRecordStarted = true;
        	
			e.printStackTrace();
		
		} catch (Exception e) {
			// Any other exception takes the same camcorder fallback as the two branches above.
			Log.e("Call recording start method in call recording class", e.toString());
			recorder.release();
        	recorder = new MediaRecorder();
			recorder.reset();
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setOutputFormat(getOutputFormat(RecordingOutputFormat));
			recorder.setAudioEncoder(getAudioEncodingFormat(RecordingOutputFormat));
			file = createDirIfNotExists(recording_path);
			recorder.setOutputFile(file.getAbsolutePath());

			try {
				recorder.prepare();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			recorder.start();
			isRecordStarted = true;
        	
			e.printStackTrace();
		}
		
	}

	/**
	 * Creates the missing parent folders and an empty file at the path, and returns the File
	 * whether or not it already existed. An IOException from file creation is printed rather than
	 * thrown.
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
	 * Guarded by the static flag, so a second call, or a call when nothing was started, does
	 * nothing. The flag is cleared before stop, so it stays false even if stop throws, and the
	 * recorder is still reset and released.
	 */
	public void StopRecording(Context _context) {
		
		if (isRecordStarted) {
			isRecordStarted = false;
			try {
				recorder.stop();
			} finally {
				recorder.reset();
				recorder.release();
			}
		}
	}

	/**
	 * Compares the setting string with the FileType enum names: amr maps to AMR_NB, GPP to
	 * THREE_GPP, and any other value leaves 0.
	 */
	public int getOutputFormat(String RecordingOutputFormat) {
		int OutputFormat = 0;
		if(RecordingOutputFormat.equals(Common.FileType.amr.toString())) {
			OutputFormat = MediaRecorder.OutputFormat.AMR_NB;		
		}
		else if(RecordingOutputFormat.equals(Common.FileType.GPP.toString())) {
			OutputFormat= MediaRecorder.OutputFormat.THREE_GPP;		
		}
		return OutputFormat;
	}
	
	/**
	 * Uses the same string-to-constant lookup for the seven named sources; an unmatched name
	 * yields 0.
	 */
	public int getAudioSource(String AudioSource) {
		int audioSource = 0;
		if(AudioSource.equals(Common.AudioSource.Camcorder.toString())) {
			audioSource = MediaRecorder.AudioSource.CAMCORDER;		
		}
		else if(AudioSource.equals(Common.AudioSource.Mic.toString())) {
			audioSource= MediaRecorder.AudioSource.MIC;
		}
		else if(AudioSource.equals(Common.AudioSource.Voice_call.toString())) {
			audioSource= MediaRecorder.AudioSource.VOICE_CALL;
		}
		else if(AudioSource.equals(Common.AudioSource.Voice_communication.toString())) {
			audioSource= MediaRecorder.AudioSource.VOICE_COMMUNICATION;
		}
		else if(AudioSource.equals(Common.AudioSource.Voice_downlink.toString())) {
			audioSource= MediaRecorder.AudioSource.VOICE_DOWNLINK;
		}
		else if(AudioSource.equals(Common.AudioSource.Voice_recognition.toString())) {
			audioSource= MediaRecorder.AudioSource.VOICE_RECOGNITION;
		}
		else if(AudioSource.equals(Common.AudioSource.Voice_uplink.toString())) {
			audioSource= MediaRecorder.AudioSource.VOICE_UPLINK;
		}
		return audioSource;
	}
	
	/**
	 * Pairs with getOutputFormat: amr uses the AMR_NB encoder, GPP the default encoder, and
	 * anything else 0.
	 */
	public int getAudioEncodingFormat(String RecordingOutputFormat) {
		int AudioEncodingFormat=0;
		if(RecordingOutputFormat.equals(Common.FileType.amr.toString())) {
			AudioEncodingFormat = MediaRecorder.AudioEncoder.AMR_NB;		
		}
		else if(RecordingOutputFormat.equals(Common.FileType.GPP.toString())) {
			AudioEncodingFormat = MediaRecorder.AudioEncoder.DEFAULT;		
		}
		return AudioEncodingFormat;
	}
}
