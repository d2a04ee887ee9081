/*
 * Shows the price and name of the item from the "good" extra. doYeePayment builds a "yeepay"
 * order, records it, pays with the typed card number and password, reports the answer through
 * DKPayCenterActivity.instance, then closes. The pay center instance must still exist because it
 * serves as the order's callback.
 */
package com.bridetra.platform.single.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.platform.single.item.PayItemData;
import com.bridetra.platform.single.order.ChannelInfo;
import com.bridetra.platform.single.util.ResourceUtil;

import yeepay.YeePay;

/**
 * The recharge-card screen: pays the item of the extra "good" with a card number and password.
 */
public class YeePaymentCenterActivity extends DKBaseActivity {
	private PayItemData good;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "dk_payment_yeepay"));
		// A missing "good" extra leaves good null, and the next statement then throws.
		good = (PayItemData) getIntent().getSerializableExtra("good");
		((TextView) findViewById(ResourceUtil.getViewId(this, "itemName"))).setText(getString(
				ResourceUtil.getStringId(this, "dk_payment_hint"), good.getPrice(),
				good.getProductName()));
	}

	private String text(String id) {
		return ((TextView) findViewById(ResourceUtil.getViewId(this, id))).getText().toString();
	}

	/** Pays, reports the answer as the pay center's other routes do, and closes. */
	public void doYeePayment(View view) {
		ChannelInfo request = new ChannelInfo(getApplicationContext());
		request.setChannel("yeepay");
		request.setPrice(good.getPrice() + "");
		request.setProductName(good.getProductName());
		request.setCpOrderId(good.getCpOrderId());
		// "0" is the state the row is inserted with; report later rewrites it to "3" or "2".
		request.setStatus("0");
		request.attach(DKPayCenterActivity.instance);
		request.place();
		boolean paid = YeePay.pay(text("cardNo"), text("cardPassword"), good.getPrice());
		if (paid) {
			Toast.makeText(this, ResourceUtil.getStringId(this, "tip_pay_success"),
					Toast.LENGTH_LONG).show();
		}
		request.report(paid, paid ? 0 : -1, DKPayCenterActivity.instance.getOrderFailedMessage());
		// finish runs after report in both outcomes, so the screen also closes on failure.
		finish();
	}
}
