/*
 * Camera and record keeping for wrong patterns on the pattern login screen: initCamera opens the
 * front camera (or the only one) with its preview, and HackAttempt stores the wrong entry and the
 * time, with a photo where there is a camera.
 */
package net.valmetec.AutoCallRecorderCherryPro.more;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import net.valmetec.AutoCallRecorderCherryPro.R;
import net.valmetec.AutoCallRecorderCherryPro.Settings.SecurityCredentials.SecurityCredentialsCommon;
import net.valmetec.AutoCallRecorderCherryPro.Utilites.Common;

/**
 * One shared instance, created on the first getInstance call, keeps the camera between initCamera
 * and later HackAttempt calls. Where initCamera opened no camera, mCamera stays null and
 * HackAttempt stores records without a photo.
 */
public class HackAttemptMethods {

	private static HackAttemptMethods instance;

	public Camera mCamera;
	public CameraPreview mCameraPreview;

	public static HackAttemptMethods getInstance() {
		if (instance == null) {
			instance = new HackAttemptMethods();
		}
		return instance;
	}

	public void initCamera(Activity activity) {
		try {
			if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
				// Exactly two cameras opens the front-facing one and exactly one opens the back
				// one. With any other count neither branch runs, and mCamera keeps whatever it
				// held before.
				if (Camera.getNumberOfCameras() == 2) {
					mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
				} else if (Camera.getNumberOfCameras() == 1) {
					mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
				}
				// The preview goes into the activity's camera_preview frame. If that view is
				// missing, or is not a FrameLayout, the cast or addView throws, the catch below
				// handles it, and IsPreviewStarted is left false.
				if (mCamera != null) {
					mCameraPreview = new CameraPreview(activity, mCamera);
					((FrameLayout) activity.findViewById(R.id.camera_preview)).addView(mCameraPreview);
					SecurityCredentialsCommon.IsPreviewStarted = true;
				}
			}
		} catch (Exception ex) {
			Log.e("HackAttemptMethods", ex.toString());
			SecurityCredentialsCommon.IsPreviewStarted = false;
		}
	}

	public void HackAttempt(final Context context, final String wrongEntry) {
		if (mCamera == null) {
			AddHackAttempt(context, wrongEntry, "");
			return;
		}
		// takePicture returns at once and the record is stored later, in this callback, so the
		// stored list has not yet changed when HackAttempt returns.
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				String folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Auto call recorder app data/CallRecorder/" + Common.HackAttempts;
				new File(folder).mkdirs();
				String path = folder + UUID.randomUUID().toString() + "#jpg";
				try {
					FileOutputStream fos = new FileOutputStream(path);
					// A null picture still produces a file, an empty one, rather than an error.
					fos.write(data == null ? new byte[0] : data);
					fos.close();
				} catch (IOException e) {
					// If the write fails, the record is still kept but with an empty image path,
					// the same as when there is no camera.
					path = "";
				}
				AddHackAttempt(context, wrongEntry, path);
				// Taking a picture stops the camera preview, so it is restarted here, ready for
				// the next wrong entry.
				camera.startPreview();
			}
		});
	}

	/**
	 * Reads the whole stored list, appends one entry and writes the whole list back. A null list
	 * means nothing has been stored yet. The time is kept as Date.toString() text, not as a
	 * number.
	 */
	public void AddHackAttempt(Context context, String wrongEntry, String imagePath) {
		HackAttemptEntity entity = new HackAttemptEntity();
		entity.SetWrongPassword(wrongEntry);
		entity.SetImagePath(imagePath);
		entity.SetHackAttemptTime(new Date().toString());
		HackAttemptsSharedPreferences preferences = HackAttemptsSharedPreferences.GetObject(context);
		ArrayList<HackAttemptEntity> list = preferences.GetHackAttemptObject();
		if (list == null) {
			list = new ArrayList<HackAttemptEntity>();
		}
		list.add(entity);
		preferences.SetHackAttemptObject(list);
	}
}
