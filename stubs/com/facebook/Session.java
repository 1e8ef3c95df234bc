// Stand-in for the Facebook SDK 3.x com.facebook.Session (not the real library), written from this
// app's call sites (fragment/SettingFragment, ShareActivity, fragment/RegisterFragment,
// util/SystemMethod). No login screen: a session opens at once; each state change is posted to the
// status callbacks on the main looper, as the SDK delivers them.
package com.facebook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

public class Session {

	/** Bundle key of a saved session (util/SystemMethod removes it before saving again). */
	private static final String SAVE_KEY = "com.facebook.sdk.Session.saveSessionKey";

	private final Handler handler;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state;

	private Session(Context context, SessionState state) {
		this.handler = new Handler(context.getMainLooper());
		this.state = state;
	}

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		private final Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public Session build() {
			return new Session(context, SessionState.CREATED);
		}
	}

	/** What to open a session with. No login screen is shown, so the request code goes unused. */
	public static class OpenRequest {
		private List<String> permissions;
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest(Fragment fragment) {
		}

		public OpenRequest setRequestCode(int requestCode) {
			return this;
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	/**
	 * Permissions to add to an open session. No login screen is shown, so the request code goes
	 * unused; nothing here models who sees posts, so neither does the default audience.
	 */
	public static class NewPermissionsRequest {
		private final List<String> permissions;

		public NewPermissionsRequest(Activity activity, String... permissions) {
			this.permissions = Arrays.asList(permissions);
		}

		public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
			return this;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			return this;
		}
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public List<String> getPermissions() {
		return new ArrayList<String>(permissions);
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/** Opens at once with the request's read permissions added to the session's. */
	public void openForRead(OpenRequest openRequest) {
		if (openRequest.callback != null) {
			addCallback(openRequest.callback);
		}
		if (openRequest.permissions != null) {
			addPermissions(openRequest.permissions);
		}
		setState(SessionState.OPENED);
	}

	/** Grants the requested permissions at once. */
	public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
		addPermissions(newPermissionsRequest.permissions);
		setState(SessionState.OPENED_TOKEN_UPDATED);
	}

	/** No login screen was started, so there is never a result to take. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void closeAndClearTokenInformation() {
		permissions.clear();
		setState(SessionState.CLOSED);
	}

	/** Writes the session's permissions into the bundle; a null session writes nothing. */
	public static void saveSession(Session session, Bundle bundle) {
		if (session != null) {
			bundle.putString(SAVE_KEY, TextUtils.join(",", session.permissions));
		}
	}

	/**
	 * A session in state CREATED_TOKEN_LOADED from a bundle written by saveSession, or null if it holds
	 * none. The bundle is read, not the cache (callers pass the bundle they loaded from it).
	 */
	public static Session restoreSession(Context context, SharedPreferencesTokenCachingStrategy cachingStrategy,
			StatusCallback callback, Bundle bundle) {
		String strSaved = bundle.getString(SAVE_KEY);
		if (strSaved == null) {
			return null;
		}
		Session session = new Session(context, SessionState.CREATED_TOKEN_LOADED);
		session.permissions.addAll(Arrays.asList(TextUtils.split(strSaved, ",")));
		if (callback != null) {
			session.addCallback(callback);
		}
		return session;
	}

	private void addPermissions(List<String> newPermissions) {
		for (String permission : newPermissions) {
			if (!permissions.contains(permission)) {
				permissions.add(permission);
			}
		}
	}

	private void setState(final SessionState newState) {
		state = newState;
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
					callback.call(Session.this, newState, null);
				}
			}
		});
	}
}
