/*
 * Stand-in for the Dropbox SDK, which no registry serves: told how far a transfer has got.
 */
package com.dropbox.client2;

public abstract class ProgressListener {
	public abstract void onProgress(long bytes, long total);
}
