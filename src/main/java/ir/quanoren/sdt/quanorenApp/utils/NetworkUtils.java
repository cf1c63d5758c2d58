/*
 * Reports whether any of the mobile, Wi-Fi or Ethernet networks is in the CONNECTED state, using
 * ConnectivityManager's per-type queries.
 */
package ir.quanoren.sdt.quanorenApp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static 	boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo ethernet = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

		// A type the device lacks yields null, so each check guards for null; connecting or
		// suspended states count as not connected.
		return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
				(wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) ||
				(ethernet != null && ethernet.getState() == NetworkInfo.State.CONNECTED);
	}
}
