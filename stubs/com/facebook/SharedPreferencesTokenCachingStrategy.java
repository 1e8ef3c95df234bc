// Stand-in for the Facebook SDK 3.x com.facebook.SharedPreferencesTokenCachingStrategy (not the real
// library), written from this app's call sites (util/SystemMethod, fragment/SettingFragment,
// ShareActivity): a Bundle of strings kept in SharedPreferences, one file per key.
package com.facebook;

import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class SharedPreferencesTokenCachingStrategy {

	private static final String PREFS_PREFIX = "com.facebook.SharedPreferencesTokenCachingStrategy.";

	private final SharedPreferences prefs;

	public SharedPreferencesTokenCachingStrategy(Context context, String cacheKey) {
		prefs = context.getSharedPreferences(PREFS_PREFIX + cacheKey, Context.MODE_PRIVATE);
	}

	public Bundle load() {
		Bundle bundle = new Bundle();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			bundle.putString(entry.getKey(), (String) entry.getValue());
		}
		return bundle;
	}

	/** Replaces the cache with the bundle's string values. */
	public void save(Bundle bundle) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		for (String key : bundle.keySet()) {
			editor.putString(key, bundle.getString(key));
		}
		editor.commit();
	}

	public void clear() {
		prefs.edit().clear().commit();
	}
}
