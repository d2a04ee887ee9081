package com.bridetra.platform.single.channel;

import java.util.HashMap;

/**
 * One operator's payment channel with its items, keyed by the price as a string.
 */
public class ChannelGroup {
	public String operatorCode;
	public String channelCode;
	/**
	 * Keys are prices as written in the JSON, e.g. "10", and are matched against
	 * String.valueOf(price).
	 */
	public HashMap<String, PaymentChannelItem> items = new HashMap<String, PaymentChannelItem>();
}
