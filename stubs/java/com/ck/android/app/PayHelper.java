/*
 * Stand-in for the ck payment SDK's Alipay payment, which is not to be had here. It bills
 * nothing: each payment answers unpaid (PaymentFail) unless a test sets paid.
 */
package com.ck.android.app;

import android.app.Activity;

public class PayHelper {
	/** Set by tests only. */
	public static boolean paid = false;

	public PayHelper(Activity activity) {
	}

	public void startAliPay(ProductInfo product, PaymentResultListener listener) {
		if (paid) {
			listener.PaymentSuccess("ck" + System.currentTimeMillis(),
					Integer.parseInt(product.mInfo.get("money")), product.mInfo.get("product_name"));
		} else {
			listener.PaymentFail();
		}
	}
}
