/*
 * Stand-in for China Telecom's Egame billing SDK, which is not to be had here. It bills
 * nothing: each payment answers unpaid (payFailed) unless a test sets paid.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

public class EgamePay {
	/** Set by tests only. */
	public static boolean paid = false;

	public static void pay(Activity activity, String payCode, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(payCode);
		} else {
			listener.payFailed(payCode, -1);
		}
	}
}
