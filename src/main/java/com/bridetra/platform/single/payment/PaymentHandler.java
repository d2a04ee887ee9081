/*
 * Gives every payment call form an empty default. A subclass overrides only the form it serves,
 * and a call to any other form does nothing: no order is placed or reported.
 */
package com.bridetra.platform.single.payment;

import android.app.Activity;

import com.bridetra.platform.single.channel.PaymentChannelItem;
import com.bridetra.platform.single.order.ChannelInfo;

/**
 * A payment route; each route overrides the form it is called in.
 */
public abstract class PaymentHandler {
	public void pay(Activity activity, ChannelInfo request) {
	}

	public void payWithCode(Activity activity, ChannelInfo request, String payCode,
			String extraInfo) {
	}

	public void payWithChannel(Activity activity, PaymentChannelItem item, ChannelInfo request) {
	}

	public void payBySms(Activity activity, String smsNumber, String payCode, ChannelInfo request) {
	}
}
