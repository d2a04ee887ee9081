/*
 * Reads the "dk_app_id" manifest meta-data as text. A missing key gives "null", because
 * String.valueOf formats a null object that way.
 */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {
	/** The app id given as the manifest's "dk_app_id" meta-data. */
	public static String getAppId(Context context) {
		try {
			return String.valueOf(context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData.get("dk_app_id"));
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
