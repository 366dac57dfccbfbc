/*
 * Stand-in for the Dropbox SDK's session, which no registry serves. Dropbox sign-in is an outside
 * service that is not rebuilt here: startOAuth2Authentication signs in at once, without a server,
 * and finishAuthentication hands the session a locally made token. A session holding a token is
 * linked; the DropboxAPI stand-in refuses every request from a session that is not.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

import java.util.UUID;

public class AndroidAuthSession {
	private final AppKeyPair appKeyPair;
	private String oauth2AccessToken;
	private AccessTokenPair accessTokenPair;
	private boolean authenticationStarted = false;

	public AndroidAuthSession(AppKeyPair appKeyPair) {
		this.appKeyPair = appKeyPair;
	}

	public void startOAuth2Authentication(Context context) {
		authenticationStarted = true;
	}

	public boolean authenticationSuccessful() {
		return authenticationStarted;
	}

	public void finishAuthentication() {
		if (!authenticationStarted) {
			throw new IllegalStateException("Authentication was not started");
		}
		authenticationStarted = false;
		oauth2AccessToken = "stand-in-" + UUID.randomUUID();
	}

	public boolean isLinked() {
		return oauth2AccessToken != null || accessTokenPair != null;
	}

	public void unlink() {
		oauth2AccessToken = null;
		accessTokenPair = null;
	}

	public void setOAuth2AccessToken(String token) {
		oauth2AccessToken = token;
	}

	public String getOAuth2AccessToken() {
		return oauth2AccessToken;
	}

	public void setAccessTokenPair(AccessTokenPair accessTokenPair) {
		this.accessTokenPair = accessTokenPair;
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}
}
