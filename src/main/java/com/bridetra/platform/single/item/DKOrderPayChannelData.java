/*
 * Pay-channel constant for DKOrderInfoData: 0 marks an unknown channel.
 */
package com.bridetra.platform.single.item;

public class DKOrderPayChannelData {
	public static final int DK_ORDER_CHANNEL_UNKNOWN = 0;
}
