/*
 * File encryption for recordings and the way into the cloud backup screen. NSEncryption XORs the
 * file's bytes in place with a fixed key, so running it a second time restores the original file.
 */
package net.valmetec.AutoCallRecorderCherryPro.Utilites;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import net.valmetec.dropbox.DropboxLoginActivity;

public class Utilites {
	private static final byte[] KEY = "AutoCallRecorder".getBytes();

	public void NSEncryption(File file) throws IOException {
		RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
		try {
			byte[] buffer = new byte[8192];
			long position = 0;
			int read;
			while ((read = randomAccessFile.read(buffer)) > 0) {
				for (int i = 0; i < read; i++) {
					buffer[i] ^= KEY[(int) ((position + i) % KEY.length)];
				}
				randomAccessFile.seek(position);
				randomAccessFile.write(buffer, 0, read);
				position += read;
			}
		} finally {
			randomAccessFile.close();
		}
	}

	public static void StartCloudActivity(Context context) {
		context.startActivity(new Intent(context, DropboxLoginActivity.class));
		if (context instanceof Activity) {
			((Activity) context).finish();
			((Activity) context).overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}
}
