/*
 * Stand-in for China Unicom's billing SDK, which is not to be had here. It bills nothing:
 * each payment answers unpaid (flag 2) unless a test sets paid.
 */
package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;

public class Utils {
	public interface UnipayPayResultListener {
		/** flag: 9 paid, 2 failed, 3 cancelled. */
		void PayResult(String paycode, int flag, String desc);
	}

	/** Set by tests only. */
	public static boolean paid = false;
	private static final Utils sInstance = new Utils();

	public static Utils getInstances() {
		return sInstance;
	}

	public void init(Context context, String appId, String cpCode, String cpId, String company,
			String phone, String appName, String uid, UnipayPayResultListener listener) {
	}

	public void setBaseInfo(Activity activity, boolean otherPays, boolean local, String url) {
	}

	public void pay(Activity activity, String payCode, String vacCode, String productName, String rmb,
			String orderId, UnipayPayResultListener listener) {
		if (paid) {
			listener.PayResult(payCode, 9, orderId);
		} else {
			listener.PayResult(payCode, 2, "unpaid: " + productName + ", " + rmb + " yuan");
		}
	}
}
