/*
 * Stand-in for the Alipay payment SDK, an outside billing service that is not to be had here.
 * It takes no money: every payment answers unpaid unless a test calls setPaid(true).
 */
package alipay;

import android.app.Activity;

public class AliPay {
	private static boolean paid;

	/** For tests only. */
	public static void setPaid(boolean value) {
		paid = value;
	}

	public AliPay(Activity activity) {
	}

	/** Whether the order was paid. */
	public boolean pay(String orderId, String subject, String price) {
		return paid;
	}
}
