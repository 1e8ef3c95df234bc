// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (not the real
// library), written from this app's call site (util/SystemMethod).
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
