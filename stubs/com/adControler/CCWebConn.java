// Stand-in for the ad library's web connection to the studio's server: the network check is real
// (ConnectivityManager); connectServer sends nothing and records each address it was given.
package com.adControler;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class CCWebConn {
	public static final List<String> sentUrls = new ArrayList<String>();

	public static boolean isNetWorkAvailable(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void connectServer(Activity activity, String url) {
		sentUrls.add(url);
	}
}
