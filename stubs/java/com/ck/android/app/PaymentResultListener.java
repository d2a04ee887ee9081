/*
 * Stand-in for the ck payment SDK's payment listener.
 */
package com.ck.android.app;

public interface PaymentResultListener {
	void PaymentFail();

	void PaymentCancel();

	void PaymentSuccess(String orderSN, int price, String subject);
}
