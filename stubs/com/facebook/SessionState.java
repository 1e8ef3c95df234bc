// Stand-in for the Facebook SDK 3.x com.facebook.SessionState (not the real library), written from
// this app's call sites (fragment/SettingFragment, ShareActivity).
package com.facebook;

public enum SessionState {
	CREATED,
	CREATED_TOKEN_LOADED,
	OPENED,
	OPENED_TOKEN_UPDATED,
	CLOSED;

	public boolean isOpened() {
		return this == OPENED || this == OPENED_TOKEN_UPDATED;
	}
}
