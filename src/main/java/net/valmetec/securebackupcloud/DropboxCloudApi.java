/*
 * Wraps the Dropbox client. The constructor stores the context, builds an app-keyed
 * AndroidAuthSession, restores any saved access token into it through LoadAuth, and exposes the
 * resulting DropboxAPI. StoreAuth writes the session's token back to the same preference file, and
 * ClearKeys wipes that file. The context is a static field, so the context of the most recently
 * built instance serves all instances.
 */
package net.valmetec.securebackupcloud;

import android.content.Context;
import android.content.SharedPreferences;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

// Builds the Dropbox session and keeps its access tokens in shared preferences.
public class DropboxCloudApi 
{
	final static private String APP_KEY = "YOUR_DROPBOX_APP_KEY";      
	final static private String APP_SECRET = "YOUR_DROPBOX_APP_SECRET"; 

	final public static boolean USE_OAUTH1 = false;
	
	public DropboxAPI<AndroidAuthSession> dropboxAPI;

	// Shared Perf name
	private static final String ACCOUNT_PREFS_NAME = "DropboxPerf";

	// Preference keys of the stored access token
	private static final String ACCESS_KEY_NAME = "YOUR_DROPBOX_APP_KEY";
	private static final String ACCESS_SECRET_NAME = "YOUR_DROPBOX_APP_SECRET";

	private static Context context;

	public DropboxCloudApi(Context con)
	{
		context = con;
		
		AndroidAuthSession session = buildSession();       
		dropboxAPI = new DropboxAPI<AndroidAuthSession>(session);
	}

	/**
	 * The session stays unauthenticated if either stored value is missing or empty. Otherwise the
	 * key slot decides how the secret slot is read: the literal "oauth2:" marks an OAuth 2 token,
	 * and any other value is treated as the key half of an OAuth 1 pair.
	 */
	public void LoadAuth(AndroidAuthSession session) {
		SharedPreferences prefs = context.getSharedPreferences(
				ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
		String key = prefs.getString(ACCESS_KEY_NAME, null);
		String secret = prefs.getString(ACCESS_SECRET_NAME, null);
		if (key == null || secret == null || key.length() == 0
				|| secret.length() == 0){
			return;
		}
		if (key.equals("oauth2:")) 
		{  
			// If the key is set to "oauth2:", then we can assume the token is
			// for OAuth 2.
			session.setOAuth2AccessToken(secret);
		} 
		else {
			// Still support using old OAuth 1 tokens.
			session.setAccessTokenPair(new AccessTokenPair(key, secret));
		}
	}

	/**
	 * OAuth 2 takes precedence: when the session has an OAuth 2 token it is saved with the
	 * "oauth2:" marker and the method returns. An OAuth 1 pair is saved only when there is no
	 * OAuth 2 token, and commit() writes each change synchronously.
	 */
	public void StoreAuth(AndroidAuthSession session) 
	{
		// Store the OAuth 2 access token, if there is one.
		String oauth2AccessToken = session.getOAuth2AccessToken();
		if (oauth2AccessToken != null) 
		{
			SharedPreferences prefs = context.getSharedPreferences(
					ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			
			edit.putString(ACCESS_KEY_NAME, "oauth2:");
			edit.putString(ACCESS_SECRET_NAME, oauth2AccessToken);
			
			edit.commit();
			
			return;
		}
		
		// Store the OAuth 1 access token, if there is one.
		AccessTokenPair oauth1AccessToken = session.getAccessTokenPair();
		
		if (oauth1AccessToken != null) 
		{
			SharedPreferences prefs = context.getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
			
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString(ACCESS_KEY_NAME, oauth1AccessToken.key);
			edit.putString(ACCESS_SECRET_NAME, oauth1AccessToken.secret);
			
			edit.commit();
		}
	}

	/**
	 * Clears every entry in the preference file, not only the two token keys; the live session
	 * keeps its token.
	 */
	public void ClearKeys() 
	{
		SharedPreferences prefs = context.getSharedPreferences(ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor edit = prefs.edit();
		edit.clear();
		edit.commit();
	}

	/**
	 * LoadAuth must run before the session is handed to DropboxAPI so that a saved token is in
	 * place for the first request.
	 */
	public AndroidAuthSession buildSession() 
	{
		AppKeyPair appKeyPair = new AppKeyPair(APP_KEY, APP_SECRET);
		
		AndroidAuthSession session = new AndroidAuthSession(appKeyPair);
		
		LoadAuth(session);
		
		return session;
	}
}
