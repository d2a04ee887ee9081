package com.bridetra.platform.single.channel;

/**
 * One price point of a channel: what to send where, and how many orders it takes.
 */
public class PaymentChannelItem {
	private final String channelCode;
	private final String payCode;
	private final String smsNumber;
	private final int orderLimit;

	/**
	 * payCode and smsNumber are "", and orderLimit is 0, when the JSON item lacks them.
	 */
	public PaymentChannelItem(String channelCode, String payCode, String smsNumber, int orderLimit) {
		this.channelCode = channelCode;
		this.payCode = payCode;
		this.smsNumber = smsNumber;
		this.orderLimit = orderLimit;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public String getPayCode() {
		return payCode;
	}

	public String getSmsNumber() {
		return smsNumber;
	}

	public int getOrderLimit() {
		return orderLimit;
	}
}
