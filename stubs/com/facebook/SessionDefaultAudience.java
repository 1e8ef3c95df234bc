// Stand-in for the Facebook SDK 3.x com.facebook.SessionDefaultAudience (not the real library),
// written from this app's call site (ShareActivity).
package com.facebook;

public enum SessionDefaultAudience {
	FRIENDS
}
