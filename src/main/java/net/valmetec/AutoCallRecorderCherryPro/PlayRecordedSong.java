/*
 * Plays one recording at a time through a shared MediaPlayer. PlaySong stops and releases any
 * player that is still running before it opens the new file; when showProgress is set, a dialog
 * titled with the caller's name shows a SeekBar that follows the playback position, and closing the
 * dialog stops the player.
 */
package net.valmetec.AutoCallRecorderCherryPro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Toast;

import net.valmetec.AutoCallRecorderCherryPro.entities.RecordedCallEnt;

public class PlayRecordedSong {
	private static PlayRecordedSong instance = null;
	public MediaPlayer mediaPlayer;
	AlertDialog progressDialog;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static PlayRecordedSong getInstance() {
		if (instance == null) {
			instance = new PlayRecordedSong();
		}
		return instance;
	}

	public void PlaySong(String path, Context context, boolean showProgress,
			RecordedCallEnt recordedCallEnt, boolean isLooping) {
		StopSong();
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			mediaPlayer.setLooping(isLooping);
			mediaPlayer.prepare();
		} catch (Exception e) {
			mediaPlayer.release();
			mediaPlayer = null;
			Toast.makeText(context, "Recording file not found.", Toast.LENGTH_SHORT).show();
			return;
		}
		mediaPlayer.start();
		if (showProgress) {
			final SeekBar seekBar = new SeekBar(context);
			seekBar.setMax(mediaPlayer.getDuration());
			progressDialog = new AlertDialog.Builder(context).setTitle(recordedCallEnt.getName())
					.setView(seekBar).setNegativeButton("Stop", null).create();
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					StopSong();
				}
			});
			progressDialog.show();
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (mediaPlayer != null && progressDialog != null) {
						seekBar.setProgress(mediaPlayer.getCurrentPosition());
						handler.postDelayed(this, 500);
					}
				}
			});
		}
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				StopSong();
			}
		});
	}

	public void StopSong() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (progressDialog != null) {
			AlertDialog dialog = progressDialog;
			progressDialog = null;
			dialog.dismiss();
		}
	}
}
