/*
 * Records the order and starts the Huafubao screen with the order id, pay code and extra info.
 */
package com.bridetra.platform.single.payment;

import android.app.Activity;
import android.content.Intent;

import com.bridetra.platform.single.order.ChannelInfo;

import huafubao.HuafubaoPayActivity;

/**
 * Opens China Mobile's Huafubao pay screen; the pay center takes its answer (request 5554).
 */
class HuafubaoPayment extends PaymentHandler {
	@Override
	public void payWithCode(Activity activity, ChannelInfo request, String payCode,
			String extraInfo) {
		request.place();
		Intent intent = new Intent(activity, HuafubaoPayActivity.class);
		intent.putExtra("orderId", request.getOrderId());
		intent.putExtra("payCode", payCode);
		intent.putExtra("extraInfo", extraInfo);
		// 5554 is the request code whose result the pay center handles; nothing is reported here,
		// so the order keeps its placed state until then.
		activity.startActivityForResult(intent, 5554);
	}
}
