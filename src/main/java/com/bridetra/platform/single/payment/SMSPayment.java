/*
 * Records the order, registers a one-shot receiver for the sent broadcast, then sends the pay code
 * to the SMS number with a pending intent that fires that broadcast. The receiver's result code
 * decides whether the order is paid or failed.
 */
package com.bridetra.platform.single.payment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.bridetra.platform.single.order.ChannelInfo;
import com.bridetra.platform.single.util.PreferenceStore;

/**
 * Sends the pay code by SMS; the SMS's sent result is the order's answer.
 */
class SMSPayment extends PaymentHandler {
	private static final String SENT = "com.bridetra.platform.single.SMS_SENT";

	@Override
	public void payBySms(Activity activity, String smsNumber, String payCode,
			final ChannelInfo request) {
		request.place();
		final Context context = request.context;
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// Unregistering at once makes each receiver handle a single broadcast, and each
				// payment registers its own.
				context.unregisterReceiver(this);
				boolean sent = getResultCode() == Activity.RESULT_OK;
				// The pay center allows one 10-price "cu_sfdx" SMS every two hours.
				if (sent && "cu_sfdx".equals(request.channel) && "10".equals(request.price)) {
					// Stores the send time in milliseconds for that check to read.
					PreferenceStore.getInstance(context).putLong("dk_cu_sf_ten",
							System.currentTimeMillis());
				}
				request.report(sent, getResultCode(), request.callback.getOrderFailedMessage());
			}
		}, new IntentFilter(SENT), Context.RECEIVER_NOT_EXPORTED);
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0,
				new Intent(SENT).setPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		SmsManager.getDefault().sendTextMessage(smsNumber, null, payCode, sentIntent, null);
	}
}
