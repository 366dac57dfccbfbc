/*
 * Stand-in for the Dropbox SDK, which no registry serves: the app's key and secret.
 */
package com.dropbox.client2.session;

public class AppKeyPair {
	public final String key;
	public final String secret;

	public AppKeyPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
