/*
 * Holds one process-wide platform object that starts a payment. invokePayCenterActivity records
 * the application context in GlobalConfig and the game's listener, then launches the pay center
 * with the item. Routes later fetch that listener through getPaymentListener.
 * isSavedChannelEnabled reads the channel config through GlobalConfig.context, so it relies on
 * that context already being set, which invokePayCenterActivity does.
 */
package com.bridetra.platform.single;

import android.content.Context;
import android.content.Intent;

import com.bridetra.platform.single.config.GlobalConfig;
import com.bridetra.platform.single.db.ChannelManager;
import com.bridetra.platform.single.item.PayItemData;
import com.bridetra.platform.single.ui.DKPayCenterActivity;

/**
 * The SDK's entry for the calling game.
 */
public class DKPlatform {
	private static DKPlatform instance;
	private DKPaymentListener paymentListener;

	public static synchronized DKPlatform getInstance() {
		if (instance == null) {
			instance = new DKPlatform();
		}
		return instance;
	}

	/**
	 * Keeps the application context and the listener, then opens the pay center for the item.
	 */
	public void invokePayCenterActivity(Context context, PayItemData item,
			DKPaymentListener listener) {
		GlobalConfig.context = context.getApplicationContext();
		paymentListener = listener;
		Intent intent = new Intent(context, DKPayCenterActivity.class);
		intent.putExtra("cp_to_bridetra_data", item);
		// NEW_TASK lets the start work from a context that is not an activity, such as the
		// application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public boolean isSavedChannelEnabled() {
		return ChannelManager.getInstance(GlobalConfig.context).savedChannelEnabled;
	}

	public DKPaymentListener getPaymentListener() {
		return paymentListener;
	}
}
