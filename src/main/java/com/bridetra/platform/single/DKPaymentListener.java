package com.bridetra.platform.single;

import com.bridetra.platform.single.item.DKOrderInfoData;

/**
 * The calling game's side of a payment: it hears how each order ends.
 */
public interface DKPaymentListener {
	void onPaymentSuccess(DKOrderInfoData orderInfo);

	void onPaymentFailed(DKOrderInfoData orderInfo, int code, String message);

	/**
	 * A cancel carries only the game's own order id, not a DKOrderInfoData.
	 */
	void onPaymentCanceled(String cpOrderId);
}
