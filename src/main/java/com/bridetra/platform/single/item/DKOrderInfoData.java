/*
 * Carries one order's channel, status, id, price and product id to the game's DKPaymentListener.
 * It is filled through setters only, and the class offers no getters.
 */
package com.bridetra.platform.single.item;

/**
 * An order as reported to the game's listener.
 */
public class DKOrderInfoData {
	private int dkOrderPayChannel;
	private int dkOrderStatus;
	private String dkOrderId;
	private String dkOrderPrice;
	/**
	 * Holds the game's own order id, which ChannelInfo.report sets from cpOrderId.
	 */
	private String dkOrderProductId;

	public void setDkOrderPayChannel(int dkOrderPayChannel) {
		this.dkOrderPayChannel = dkOrderPayChannel;
	}

	public void setDkOrderStatus(int dkOrderStatus) {
		this.dkOrderStatus = dkOrderStatus;
	}

	public void setDkOrderId(String dkOrderId) {
		this.dkOrderId = dkOrderId;
	}

	public void setDkOrderPrice(String dkOrderPrice) {
		this.dkOrderPrice = dkOrderPrice;
	}

	public void setDkOrderProductId(String dkOrderProductId) {
		this.dkOrderProductId = dkOrderProductId;
	}
}
