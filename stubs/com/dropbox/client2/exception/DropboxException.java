/*
 * Stand-in for the Dropbox SDK, which no registry serves: the error that the local-folder
 * DropboxAPI stand-in raises when a request cannot be served.
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
	public DropboxException(String message) {
		super(message);
	}
}
