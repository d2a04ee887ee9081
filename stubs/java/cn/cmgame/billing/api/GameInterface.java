/*
 * Stand-in for China Mobile's game-base billing SDK, which is not to be had here. It bills
 * nothing: each payment answers unpaid (2, failed) unless a test's own call to setNextResult
 * sets the code for the next payment.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

public class GameInterface {

	/** Receives a payment's result: 1 paid, 2 failed, any other code cancelled. */
	public interface IPayCallback {
		void onResult(int resultCode, String orderId, Object failReason);
	}

	private static boolean sInitialized = false;
	private static int sNextResult = 2;
	private static int sOrders = 0;

	public static void initializeApp(Activity activity) {
		sInitialized = true;
	}

	/** Sets the code that the next payment answers; later ones answer unpaid again. */
	public static void setNextResult(int resultCode) {
		sNextResult = resultCode;
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		int code = sInitialized ? sNextResult : 2;
		sNextResult = 2;
		String orderId = billingIndex + "-" + (++sOrders);
		callback.onResult(code, orderId, code == 2 ? (sInitialized ? "not paid" : "not initialized") : null);
	}
}
