package com.bridetra.platform.single.callback;

/**
 * What a payment route needs from the pay center while an order is under way.
 */
public interface PaymentCallback {
	void finishPayCenter();

	void onPayChannelSelected(int payChannel);

	void hideProgress();

	String getHintMessage();

	/**
	 * Routes show this text in a toast and also pass it to the game on failure.
	 */
	String getOrderFailedMessage();

	String getExtraMessage();
}
