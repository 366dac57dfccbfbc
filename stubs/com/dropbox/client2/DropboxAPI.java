/*
 * Stand-in for the Dropbox SDK's API, which no registry serves. The "cloud" is a local folder,
 * named by the system property dropbox.standin.dir (by default "dropbox-stand-in" in the temporary
 * folder), so uploads and downloads really copy the files. Only the requests the app makes are
 * here; each needs a linked session.
 */
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves each request from a folder on the local disk (dropbox.standin.dir, else one under
 * java.io.tmpdir), unlike the real SDK, which calls Dropbox's servers over HTTPS. hash, rev and
 * parentRev are ignored here, so putFile always overwrites.
 */
public class DropboxAPI<SESS_T extends AndroidAuthSession> {
	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	/**
	 * A file or folder in the cloud; contents is filled for a folder listed with list=true.
	 */
	public static class Entry {
		public String path;
		public String root = "dropbox";
		public String mimeType;
		public String size;
		public long bytes;
		public boolean isDir;
		public List<Entry> contents = new ArrayList<Entry>();

		public String fileName() {
			return new File(path).getName();
		}
	}

	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
			throws DropboxException {
		File file = LocalFile(path);
		if (!file.exists()) {
			throw new DropboxException("Not found: " + path);
		}
		Entry entry = ToEntry(path, file);
		File[] children = file.listFiles();
		if (list && children != null) {
			// Here a listing is cut off after fileLimit entries; the real API instead fails when a
			// folder holds more than fileLimit entries.
			for (int i = 0; i < children.length && i < fileLimit; i++) {
				entry.contents.add(ToEntry(new File(path, children[i].getName()).getPath(), children[i]));
			}
		}
		return entry;
	}

	public Entry createFolder(String path) throws DropboxException {
		File folder = LocalFile(path);
		if (folder.exists() || !folder.mkdirs()) {
			throw new DropboxException("Cannot create folder: " + path);
		}
		return ToEntry(path, folder);
	}

	public Entry putFile(String path, InputStream inputStream, long length, String parentRev,
			ProgressListener listener) throws DropboxException {
		File file = LocalFile(path);
		file.getParentFile().mkdirs();
		try {
			OutputStream outputStream = new FileOutputStream(file);
			try {
				Copy(inputStream, outputStream, length, listener);
			} finally {
				outputStream.close();
			}
		} catch (IOException e) {
			throw new DropboxException(e.toString());
		}
		return ToEntry(path, file);
	}

	public Entry getFile(String path, String rev, OutputStream outputStream, ProgressListener listener)
			throws DropboxException {
		File file = LocalFile(path);
		if (!file.isFile()) {
			throw new DropboxException("Not found: " + path);
		}
		try {
			InputStream inputStream = new FileInputStream(file);
			try {
				Copy(inputStream, outputStream, file.length(), listener);
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			throw new DropboxException(e.toString());
		}
		return ToEntry(path, file);
	}

	private File LocalFile(String path) throws DropboxException {
		if (!session.isLinked()) {
			throw new DropboxException("Not signed in");
		}
		String root = System.getProperty("dropbox.standin.dir",
				new File(System.getProperty("java.io.tmpdir"), "dropbox-stand-in").getPath());
		return new File(root, path);
	}

	private static Entry ToEntry(String path, File file) {
		Entry entry = new Entry();
		entry.path = path;
		entry.isDir = file.isDirectory();
		entry.bytes = entry.isDir ? 0 : file.length();
		entry.size = entry.bytes + " bytes";
		entry.mimeType = entry.isDir ? null : URLConnection.guessContentTypeFromName(file.getName());
		return entry;
	}

	private static void Copy(InputStream inputStream, OutputStream outputStream, long total,
			ProgressListener listener) throws IOException {
		byte[] buffer = new byte[8192];
		long done = 0;
		int read;
		while ((read = inputStream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, read);
			done += read;
			if (listener != null) {
				listener.onProgress(done, total);
			}
		}
	}
}
