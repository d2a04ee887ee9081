/*
 * Stand-in for China Mobile's MM SMS billing SDK, which is not to be had here. It sends no SMS:
 * each order answers unpaid (ORDER_FAILED) unless a test's own call to setNextResult sets the
 * code for the next order.
 */
package mm.sms.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class SMSPurchase {

	private static final int INIT_OK = 100;
	private static final int INIT_NO_APP_INFO = 101;
	private static final int ORDER_OK = 1001;
	private static final int ORDER_OK_TIMEOUT = 1214;
	private static final int ORDER_CANCELLED = 1201;
	private static final int ORDER_FAILED = 1200;
	private static final int ORDER_NOT_INITIALIZED = 1202;

	private static SMSPurchase sInstance = null;
	private static int sNextResult = ORDER_FAILED;

	private String mAppId = null;
	private String mAppKey = null;
	private boolean mInitialized = false;
	private int mOrders = 0;

	public static synchronized SMSPurchase getInstance() {
		if (sInstance == null) {
			sInstance = new SMSPurchase();
		}
		return sInstance;
	}

	/** Sets the code that the next order answers; later ones answer unpaid again. */
	public static void setNextResult(int code) {
		sNextResult = code;
	}

	public void setAppInfo(String appId, String appKey) {
		mAppId = appId;
		mAppKey = appKey;
	}

	public void setAppInfo(String appId, String appKey, int payType) {
		setAppInfo(appId, appKey);
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		mInitialized = mAppId != null && mAppKey != null;
		listener.onInitFinish(mInitialized ? INIT_OK : INIT_NO_APP_INFO);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener, String extData) {
		int code = mInitialized ? sNextResult : ORDER_NOT_INITIALIZED;
		sNextResult = ORDER_FAILED;
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("Paycode", payCode);
		if (code == ORDER_OK || code == ORDER_OK_TIMEOUT) {
			info.put("TradeID", mAppId + "-" + (++mOrders));
		}
		listener.onBillingFinish(code, info);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "initialized";
		case INIT_NO_APP_INFO:
			return "app id or key missing";
		case ORDER_OK:
			return "order paid";
		case ORDER_OK_TIMEOUT:
			return "order paid, confirmation timed out";
		case ORDER_CANCELLED:
			return "order cancelled";
		case ORDER_FAILED:
			return "order not paid";
		case ORDER_NOT_INITIALIZED:
			return "not initialized";
		default:
			return "unknown code " + code;
		}
	}
}
