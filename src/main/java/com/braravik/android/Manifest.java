/*
 * Holds the Android permission names for Wi-Fi state and phone state as string constants.
 */
package com.braravik.android;

public final class Manifest {
	public static final class permission {
		public static final String ACCESS_WIFI_STATE = "android.permission.ACCESS_WIFI_STATE";
		public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
	}
}
