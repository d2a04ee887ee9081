package com.bridetra.platform.single.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bridetra.platform.single.config.GlobalConfig;

public class DeviceUtil {
	/** The phone's IMEI, "" when it has none; read through the context kept by DKPlatform. */
	public static String getDeviceId() {
		String id = ((TelephonyManager) GlobalConfig.context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		return id == null ? "" : id;
	}
}
