/*
 * Records the order, pays it through AliPay in one synchronous call, and reports the boolean
 * answer with code 0 on success and -1 otherwise.
 */
package com.bridetra.platform.single.payment;

import android.app.Activity;

import com.bridetra.platform.single.order.ChannelInfo;

import alipay.AliPay;

class AlipayPayment extends PaymentHandler {
	@Override
	public void pay(Activity activity, ChannelInfo request) {
		request.place();
		boolean paid = new AliPay(activity).pay(request.getOrderId(), request.productName,
				request.price);
		request.report(paid, paid ? 0 : -1, request.callback.getOrderFailedMessage());
	}
}
