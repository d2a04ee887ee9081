package com.bridetra.platform.single.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bridetra.platform.single.config.GlobalConfig;

/**
 * The phone's IMEI, and the SIM's state and operator, the operator told by the IMSI's prefix.
 */
public class DeviceUtil {
	public enum OperatorType {
		ChinaMobile, ChinaUnicom, ChinaTelcom, UNKNOWN
	}

	/** The phone's IMEI, "" when it has none; read through the context kept by DKPlatform. */
	public static String getDeviceId() {
		// Reads GlobalConfig.context rather than a parameter, so DKPlatform must have stored it
		// first.
		String id = telephony(GlobalConfig.context).getDeviceId();
		return id == null ? "" : id;
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static boolean isSimReady(Context context) {
		return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static String getSubscriberId(Context context) {
		// May be null, e.g. with no SIM. Callers concatenate it into preference keys and pass it
		// to OrderDatabase.
		return telephony(context).getSubscriberId();
	}

	/** "cm", "cu" or "ct" for the SIM's operator, null when it is none of them. */
	private static String operatorCode(Context context) {
		String imsi = getSubscriberId(context);
		if (imsi == null) {
			return null;
		}
		// Prefixes are tested in order and the first match wins. Each prefix belongs to only one
		// code.
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
			return "cm";
		}
		if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
			return "cu";
		}
		if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
			return "ct";
		}
		// Any IMSI outside these prefixes gives null.
		return null;
	}

	/** The preference key of the SIM's operator: its code, or "unknown". */
	public static String getOperatorKey(Context context) {
		String code = operatorCode(context);
		// "unknown" keeps preference keys non-null, e.g. "unknown.<channel>".
		return code == null ? "unknown" : code;
	}

	/** Also sets GlobalConfig.operatorCode to the SIM's operator code. */
	public static OperatorType getOperatorType(Context context) {
		String code = operatorCode(context);
		// Side effect: setting null here makes getChannelGroups return the groups of all
		// operators.
		GlobalConfig.operatorCode = code;
		if ("cm".equals(code)) {
			return OperatorType.ChinaMobile;
		}
		if ("cu".equals(code)) {
			return OperatorType.ChinaUnicom;
		}
		if ("ct".equals(code)) {
			return OperatorType.ChinaTelcom;
		}
		return OperatorType.UNKNOWN;
	}
}
