// Stand-in for the push SDK's cn.jpush.android.api.JPushInterface (not the real library), written
// from this app's call sites (LoadingActivity, webservice/UserWSHelper). init hands the app its
// registration id the way the push service does: by a broadcast that com.valderia.audi.PushReceiver stores.
package cn.jpush.android.api;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class JPushInterface {

	/** Action of the broadcast that hands the registration id to the app. */
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.api.REGISTRATION_ID";
	/** Extra holding the registration id; the app also uses it as its SharedPreferences name. */
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.api.EXTRA_REGISTRATION_ID";

	private static final String TAG = "JPushInterface";
	private static final String PREFS_NAME = "cn.jpush.android.api.JPushInterface";
	private static final String PREFS_KEY_ID = "registration_id";

	private static boolean sDebugMode;

	public static void setDebugMode(boolean debugMode) {
		sDebugMode = debugMode;
	}

	/**
	 * Makes the registration id on the first call of this install (kept in this stand-in's own
	 * SharedPreferences), then broadcasts it to the app's package.
	 */
	public static void init(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String strId = prefs.getString(PREFS_KEY_ID, null);
		if (strId == null) {
			strId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(PREFS_KEY_ID, strId).commit();
		}

		Intent intent = new Intent(ACTION_REGISTRATION_ID);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, strId);
		context.sendBroadcast(intent);

		if (sDebugMode) {
			Log.d(TAG, "init: registration id " + strId + " sent to " + context.getPackageName());
		}
	}

	public static void onResume(Context context) {
		if (sDebugMode) {
			Log.d(TAG, "onResume " + context.getClass().getName());
		}
	}

	public static void onPause(Context context) {
		if (sDebugMode) {
			Log.d(TAG, "onPause " + context.getClass().getName());
		}
	}
}
