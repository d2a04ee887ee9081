/*
 * Records the order, then hands Unicom Wo a bundle with the app id as cp id, the IMSI, the item's
 * pay code, the product name, the game's order id and the price. The answer arrives later through
 * the delegate. Success reports a paid order with code 0 and the result text, and failure reports
 * the SDK's code and message.
 */
package com.bridetra.platform.single.payment;

import android.app.Activity;
import android.os.Bundle;

import com.bridetra.platform.single.channel.PaymentChannelItem;
import com.bridetra.platform.single.order.ChannelInfo;
import com.bridetra.platform.single.util.AppInfoUtil;
import com.bridetra.platform.single.util.DeviceUtil;
import com.unicom.wounipaysms.delegate.RequestDelegate;

import unnamed.UnicomPayRequest;

/**
 * Pays through Unicom Wo with the item's pay code; the app id is the cp id.
 */
class CUWoPayment extends PaymentHandler {
	@Override
	public void payWithChannel(Activity activity, PaymentChannelItem item,
			final ChannelInfo request) {
		// place runs first so the order row exists before either callback updates its state.
		request.place();
		Bundle bundle = new Bundle();
		bundle.putString("cpId", AppInfoUtil.getAppId(activity));
		bundle.putString("imsi", DeviceUtil.getSubscriberId(activity));
		bundle.putString("consumeCode", item.getPayCode());
		bundle.putString("subject", request.productName);
		bundle.putString("productid", request.cpOrderId);
		bundle.putString("consumePrice", request.price);
		new UnicomPayRequest(bundle, new RequestDelegate() {
			@Override
			public void requestSuccess(String result) {
				request.report(true, 0, result);
			}

			@Override
			public void requestFailed(int code, String message) {
				request.report(false, code, message);
			}
		}, activity);
	}
}
