package valderia.libs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils 
{
	/***
	 * 0 - Wifi is connected and the active network is available.
	 * 1 - Wifi is connected but no active network is available.
	 * 2 - Wifi is off, another network (e.g. mobile) is available.
	 * 3 - no network is available.
	 */
	public static int getNetWorkState(Context context) {
		int state = 0;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo == null ? 0 : wifiInfo.getIpAddress();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// An IP address of 0 means Wi-Fi has no address yet, so an enabled but unassociated Wi-Fi
		// falls through to state 2 or 3.
		if (wifiManager.isWifiEnabled() && ipAddress != 0) {
			if (connectivity == null) {
				state = 1;
			} else {
				// The active network may not be the Wi-Fi one; only its availability decides
				// between 0 and 1.
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info == null) {
					state = 1;
				} else {
					if (info.isAvailable()) {
						state = 0;
					} else {
						state = 1;
					}
				}
			}
		} else {
			if (connectivity == null) {
				state = 3;
			} else {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info == null) {
					state = 3;
				} else {
					if (info.isAvailable()) {
						state = 2;
					} else {
						state = 3;
					}
				}
			}
		}
		return state;
	}
}
