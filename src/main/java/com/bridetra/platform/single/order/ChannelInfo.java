package com.bridetra.platform.single.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.bridetra.platform.single.DKPaymentListener;
import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.callback.PaymentCallback;
import com.bridetra.platform.single.db.OrderDatabase;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.DKOrderStatus;
import com.bridetra.platform.single.util.AppInfoUtil;
import com.bridetra.platform.single.util.DeviceUtil;
import com.bridetra.platform.single.util.RandomStringUtil;

/**
 * One payment request: the order, its channel, and the pay center that waits for its answer.
 */
public class ChannelInfo {
	public ProgressDialog progressDialog;
	public String goodsName;
	public long createTime;
	public Activity activity;
	public String channel;
	public final Context context;
	public PaymentCallback callback;
	public String price;
	public String productName;
	public String cpOrderId;
	private String status;
	private String orderId;
	private String placedOrderId;

	public ChannelInfo(Context context) {
		this.context = context;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Must be called before report, which uses the callback without checking it for null.
	 */
	public void attach(PaymentCallback callback) {
		this.callback = callback;
	}

	public void release() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Clears only the activity; the callback and context are kept.
		activity = null;
	}

	/** Records the order, under a new id unless it has one, and only once for each id. */
	public void place() {
		if (orderId == null) {
			// Makes a new id of 16 random characters; an id already set by the caller is kept as
			// it is.
			orderId = RandomStringUtil.randomString(16);
		}
		// A second place() for the same id inserts no second row.
		if (orderId.equals(placedOrderId)) {
			return;
		}
		placedOrderId = orderId;
		// Stores the status last given by setStatus, e.g. "0" from the recharge screen.
		// getDeviceId needs GlobalConfig.context, so DKPlatform must have been entered first.
		OrderDatabase.getInstance(context).addOrder(orderId, DeviceUtil.getDeviceId(),
				DeviceUtil.getSubscriberId(context), AppInfoUtil.getAppId(context),
				DeviceUtil.getOperatorKey(context), channel, price, status);
	}

	/**
	 * Stores the answer on the order and tells the pay center, the player and the game: a paid
	 * order closes the pay center, a failed one shows the order-failed message.
	 */
	public void report(boolean paid, int code, String message) {
		// "3" means paid and "2" means failed. Only "3" counts toward the limits in OrderDatabase.
		status = paid ? "3" : "2";
		// Must follow place(), which sets orderId; updating with a null id throws.
		OrderDatabase.getInstance(context).updateOrderState(orderId, status);
		DKOrderInfoData info = new DKOrderInfoData();
		info.setDkOrderId(orderId);
		info.setDkOrderPrice(price);
		info.setDkOrderProductId(cpOrderId);
		// Precondition: invokePayCenterActivity has set a listener, because the calls below do not
		// check for null.
		DKPaymentListener listener = DKPlatform.getInstance().getPaymentListener();
		// Both the pay center's progress and this request's dialog are closed before the game
		// hears the result.
		callback.hideProgress();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (paid) {
			info.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_SUCCESS);
			listener.onPaymentSuccess(info);
			// The game hears of the success before the pay center closes.
			callback.finishPayCenter();
		} else {
			// The toast shows the pay center's text; the code and message go only to the game.
			Toast.makeText(context, callback.getOrderFailedMessage(), Toast.LENGTH_LONG).show();
			info.setDkOrderStatus(DKOrderStatus.DK_ORDER_STATUS_FAIL);
			listener.onPaymentFailed(info, code, message);
		}
	}
}
