/*
 * Keeps the list of hack attempts in the private preferences file "HackAttemptsSharedPreferences"
 * as a JSON array; GetHackAttemptObject returns null until a list has been stored.
 */
package net.valmetec.AutoCallRecorderCherryPro.more;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetObject makes a new wrapper on every call, and all of them share the same private preferences
 * file. The whole list is stored as one string under a single key.
 */
public class HackAttemptsSharedPreferences {

	private static final String _fileName = "HackAttemptsSharedPreferences";
	private static final String _hackAttempts = "HackAttempts";

	private final SharedPreferences sharedPreferences;

	private HackAttemptsSharedPreferences(Context context) {
		sharedPreferences = context.getSharedPreferences(_fileName, Context.MODE_PRIVATE);
	}

	public static HackAttemptsSharedPreferences GetObject(Context context) {
		return new HackAttemptsSharedPreferences(context);
	}

	public ArrayList<HackAttemptEntity> GetHackAttemptObject() {
		String stored = sharedPreferences.getString(_hackAttempts, null);
		// The result is null, not an empty list, when nothing was ever stored; AddHackAttempt uses
		// this to start a fresh list.
		if (stored == null) {
			return null;
		}
		ArrayList<HackAttemptEntity> hackAttempts = new ArrayList<HackAttemptEntity>();
		try {
			JSONArray array = new JSONArray(stored);
			for (int i = 0; i < array.length(); i++) {
				// Each item must carry all four keys. The first item that lacks one, or an array
				// that does not parse, stops the loop.
				JSONObject item = array.getJSONObject(i);
				HackAttemptEntity entity = new HackAttemptEntity();
				entity.SetWrongPassword(item.getString("WrongPassword"));
				entity.SetImagePath(item.getString("ImagePath"));
				entity.SetHackAttemptTime(item.getString("HackAttemptTime"));
				entity.SetIsCheck(item.getBoolean("IsCheck"));
				hackAttempts.add(entity);
			}
		} catch (JSONException e) {
			// After a parse error, the entries read before it are still returned, as a shorter
			// list.
			e.printStackTrace();
		}
		return hackAttempts;
	}

	public void SetHackAttemptObject(ArrayList<HackAttemptEntity> hackAttempts) {
		JSONArray array = new JSONArray();
		try {
			for (HackAttemptEntity entity : hackAttempts) {
				JSONObject item = new JSONObject();
				item.put("WrongPassword", entity.GetWrongPassword());
				item.put("ImagePath", entity.GetImagePath());
				item.put("HackAttemptTime", entity.GetHackAttemptTime());
				item.put("IsCheck", entity.GetIsCheck());
				array.put(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit writes synchronously and replaces the previous array, so callers must pass the
		// full list and not only the new entries.
		sharedPreferences.edit().putString(_hackAttempts, array.toString()).commit();
	}
}
