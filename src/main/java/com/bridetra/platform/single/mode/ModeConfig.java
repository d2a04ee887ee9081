package com.bridetra.platform.single.mode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridetra.platform.single.config.GlobalConfig;

public class ModeConfig {
	/** Whether the phone has a network connection, which the online routes need. */
	public static boolean isAvailable() {
		// Needs GlobalConfig.context to be set and the ACCESS_NETWORK_STATE permission.
		NetworkInfo info = ((ConnectivityManager) GlobalConfig.context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
