/*
 * Robolectric tests that drive the pay center from launch to result. Each test fakes the SIM
 * through the shadow TelephonyManager and asks DKPlatform to start the pay center. It then
 * rebuilds the started intent into a DKPayCenterActivity and calls that activity's action methods
 * directly. Answers come back through the shared listener, which adds one line per callback to
 * heard, so comparing heard.toString() checks both which callbacks came and in what order. SMS
 * payments end by firing the sent PendingIntent with a chosen result code and idling the main
 * looper so the queued answer reaches the activity. Recorded orders are read back from
 * OrderDatabase by device id, IMSI, channel and price.
 */
package com.bridetra.platform.single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bridetra.platform.single.db.OrderDatabase;
import com.bridetra.platform.single.item.DKOrderInfoData;
import com.bridetra.platform.single.item.PayItemData;
import com.bridetra.platform.single.order.ChannelInfo;
import com.bridetra.platform.single.ui.DKPayCenterActivity;
import com.bridetra.platform.single.ui.YeePaymentCenterActivity;
import com.bridetra.platform.single.util.PreferenceStore;
import com.bridetra.platform.single.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import alipay.AliPay;
import huafubao.HuafubaoPayActivity;
import standin.WoServiceStandIn;
import unnamed.WoServiceForTests;
import yeepay.YeePay;

@RunWith(RobolectricTestRunner.class)
public class PayCenterTest {
	/**
	 * The IMSIs differ only in their leading digits. CM, CU and CT each pair with one operator
	 * button in the tests below, and OTHER pairs with none of them.
	 */
	private static final String CM = "460001234567890", CU = "460011234567890",
			CT = "460031234567890", OTHER = "310261234567890";
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds one entry per listener callback, in call order. JUnit builds a new instance for each
	 * test, so every test starts with an empty list.
	 */
	private final List<String> heard = new ArrayList<String>();
	/**
	 * Used for every launch. The strings it builds, such as "failed 4 The order failed", are what
	 * the assertions compare against, so their format has to stay in step with the expected
	 * strings.
	 */
	private final DKPaymentListener listener = new DKPaymentListener() {
		public void onPaymentSuccess(DKOrderInfoData orderInfo) {
			heard.add("paid");
		}

		public void onPaymentFailed(DKOrderInfoData orderInfo, int code, String message) {
			heard.add("failed " + code + " " + message);
		}

		public void onPaymentCanceled(String cpOrderId) {
			heard.add("canceled " + cpOrderId);
		}
	};

	@Before
	public void setUp() {
		// The fixed device id is the first key that getChannelOrderCount is asked with below, so
		// the order counts are looked up under "860001".
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860001");
	}

	/**
	 * A null IMSI means no SIM: the SIM state becomes absent and the subscriber id null. Any other
	 * value marks the SIM ready with that IMSI. Tests call this again partway through to change
	 * operator before the next open.
	 */
	private void sim(String imsi) {
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setSimState(imsi == null ? TelephonyManager.SIM_STATE_ABSENT
				: TelephonyManager.SIM_STATE_READY);
		tm.setSubscriberId(imsi);
	}

	private DKPayCenterActivity open(int price) {
		return start(price).get();
	}

	/**
	 * A negative price launches with no PayItemData, so the missing-order path can be tested.
	 * invokePayCenterActivity only starts an intent on the application. getNextStartedActivity
	 * hands that intent to buildActivity, and setup() creates, starts and resumes the activity.
	 * The item's cp order id is always "cp1", which is why cancel callbacks read "canceled cp1".
	 */
	private ActivityController<DKPayCenterActivity> start(int price) {
		DKPlatform.getInstance().invokePayCenterActivity(app,
				price < 0 ? null : new PayItemData(price, "Gem", "cp1", "x"), listener);
		return Robolectric.buildActivity(DKPayCenterActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
	}

	/**
	 * Resolves the view id by resource name at run time through ResourceUtil. shown() counts a
	 * null view as not shown, so it also covers views that the chosen layout lacks.
	 */
	private static View view(Activity a, String name) {
		return a.findViewById(ResourceUtil.getViewId(a, name));
	}

	private static boolean shown(Activity a, String name) {
		View v = view(a, name);
		return v != null && v.isShown();
	}

	private static void idle() {
		// Runs whatever is queued on the main looper, such as the result that the fired
		// sent-PendingIntent delivers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the operator button and answers the sent SMS with the result code. */
	private ShadowSmsManager.TextSmsParams paySms(String button, int price, int result)
			throws Exception {
		return paySms(open(price), button, result);
	}

	private ShadowSmsManager.TextSmsParams paySms(DKPayCenterActivity a, String button, int result)
			throws Exception {
		// The operator button is passed as if it had been clicked. The shadow SmsManager keeps the
		// last sent message, and that message's sent PendingIntent is fired with result as the
		// radio's answer. Without idle() the answer would stay queued, and neither the listener
		// nor the database would see it.
		a.doSMSPaymentAction(view(a, button));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault())
				.getLastSentTextMessageParams();
		sms.getSentIntent().send(result);
		idle();
		return sms;
	}

	/**
	 * With no active network info, ConnectivityManager reports no connection to the pay center.
	 */
	private void offline() {
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	@Test
	public void openingWithoutOrderReportsAndCloses() {
		Activity a = open(-1);
		assertEquals("[failed -1 The payment order is missing]", heard.toString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void knownOperatorShowsOnlyItsButtonAndTheHint() {
		String[] imsis = { CM, CU, CT };
		String[] buttons = { "btnPaymentByYidong", "btnPaymentByLiantong", "btnPaymentByDianxin" };
		for (int i = 0; i < 3; i++) {
			sim(imsis[i]);
			Activity a = open(2);
			for (int j = 0; j < 3; j++) {
				assertEquals(i == j, shown(a, buttons[j]));
			}
			assertTrue(shown(a, "layoutSMS"));
			assertEquals("Pay 2 yuan for Gem", ((TextView) view(a, "itemName")).getText().toString());
		}
	}

	@Test
	public void unknownOperatorGetsGridInPortraitAndButtonsInLandscape() throws Exception {
		sim(OTHER);
		PreferenceStore.getInstance(app).putString("unknown", "ct_egame");
		GridView grid = (GridView) view(open(10), "gvButtons");
		assertEquals(2, grid.getAdapter().getCount());
		grid.getAdapter().getView(1, null, grid).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault())
				.getLastSentTextMessageParams();
		assertEquals("10661234 CT010", sms.getDestinationAddress() + " " + sms.getText());
		sms.getSentIntent().send(Activity.RESULT_OK);
		idle();
		assertEquals(1, OrderDatabase.getInstance(app).getChannelOrderCount("860001", OTHER, "ct_sms", 10));
		RuntimeEnvironment.setQualifiers("land");
		Activity a = open(5);
		assertTrue(shown(a, "btnPaymentByYidong") && shown(a, "btnPaymentByLiantong"));
		assertFalse(shown(a, "btnPaymentByDianxin"));
	}

	@Test
	public void noSimNoChannelOrAppLimitGiveTheOtherLayout() {
		sim(null);
		Activity a = open(20);
		assertNull(view(a, "layoutOther"));
		assertTrue(shown(a, "llPaymentYeepay"));
		assertEquals("400-123-4567", ((TextView) view(a, "footer_msg_cc")).getText().toString());
		sim(CT);
		a = open(7);
		assertNull(view(a, "layoutOther"));
		assertFalse(shown(a, "llPaymentYeepay"));
		ChannelInfo order = new ChannelInfo(app);
		order.setChannel("ct_sms");
		order.setPrice("2");
		order.setStatus("3");
		for (int i = 0; i < 20; i++) {
			order.setOrderId("o" + i);
			order.place();
		}
		assertNull(view(open(2), "layoutOther"));
	}

	@Test
	public void smsPaysUntilTheChannelLimitThenTheSecondChannel() throws Exception {
		sim(CT);
		DKPayCenterActivity a = open(2);
		paySms(a, "btnPaymentByDianxin", SmsManager.RESULT_ERROR_NO_SERVICE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShadowSmsManager.TextSmsParams sms = paySms(a, "btnPaymentByDianxin", Activity.RESULT_OK);
		assertEquals("10661234 CT002", sms.getDestinationAddress() + " " + sms.getText());
		assertEquals("[failed 4 The order failed, paid]", heard.toString());
		assertEquals(1, OrderDatabase.getInstance(app).getChannelOrderCount("860001", CT, "ct_sms", 2));
		paySms("btnPaymentByDianxin", 2, Activity.RESULT_OK);
		sms = paySms("btnPaymentByDianxin", 2, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("10669876 EG002", sms.getDestinationAddress() + " " + sms.getText());
		assertEquals("failed 1 The order failed", heard.get(3));
		assertEquals("The order failed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void secondTenPriceUnicomSmsWithinTwoHoursIsRefused() throws Exception {
		sim(CU);
		ShadowSmsManager.TextSmsParams sms = paySms("btnPaymentByLiantong", 10, Activity.RESULT_OK);
		assertEquals("10655198 SF010", sms.getDestinationAddress() + " " + sms.getText());
		DKPayCenterActivity a = open(10);
		a.doSMSPaymentAction(view(a, "btnPaymentByLiantong"));
		assertEquals("Only one 10 yuan SMS payment every two hours",
				ShadowToast.getTextOfLatestToast());
		assertEquals(sms, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void huafubaoAnswerUpdatesTheOrder() {
		sim(CM);
		for (boolean paid : new boolean[] { false, true }) {
			HuafubaoPayActivity.setPaid(paid);
			ActivityController<DKPayCenterActivity> controller = start(2);
			DKPayCenterActivity a = controller.get();
			a.doSMSPaymentAction(view(a, "btnPaymentByYidong"));
			Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
			assertTrue(request.getStringExtra("orderId").matches("G.{15}"));
			Activity hfb = Robolectric.buildActivity(HuafubaoPayActivity.class, request).create().get();
			controller.pause().stop().restart().start();
			shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(hfb).getResultIntent());
			assertEquals(paid ? "Payment succeeded" : "Payment failed", ShadowToast.getTextOfLatestToast());
			assertEquals(paid, a.isFinishing());
		}
		HuafubaoPayActivity.setPaid(false);
		assertEquals(1, OrderDatabase.getInstance(app)
				.getChannelOrderCount("860001", CM, "hfb", 2));
	}

	@Test
	public void unicomWoConfirmSubmitsThePayCode() throws Exception {
		WoServiceStandIn service = WoServiceForTests.get();
		sim(CU);
		DKPayCenterActivity a = open(5);
		a.doSMSPaymentAction(view(a, "btnPaymentByLiantong"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		for (int i = 0; i < 500 && heard.isEmpty(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertEquals("WO005", service.lastOrder.get("consumeCode"));
		assertEquals("[failed 1003 not paid]", heard.toString());
	}

	@Test
	public void alipayAndRechargeCardPayThroughTheirStandIns() {
		sim(null);
		DKPayCenterActivity a = open(10);
		AliPay.setPaid(true);
		a.doAliPaymentAction(null);
		AliPay.setPaid(false);
		assertTrue(a.isFinishing());
		a = open(10);
		a.doActionToRechargeCardModule(null);
		Intent yee = shadowOf(a).getNextStartedActivityForResult().intent;
		YeePaymentCenterActivity card = Robolectric.buildActivity(YeePaymentCenterActivity.class, yee)
				.setup().get();
		card.doYeePayment(null);
		assertTrue(card.isFinishing());
		assertEquals("[paid, failed -1 The order failed]", heard.toString());
		offline();
		a.doAliPaymentAction(null);
		a.doActionToRechargeCardModule(null);
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backTogglesThenCancelsOnce() {
		sim(CU);
		DKPayCenterActivity a = open(2);
		a.showOtherPaymentLayout(null);
		assertTrue(shown(a, "layoutOther") && !shown(a, "layoutSMS"));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shown(a, "layoutSMS") && !shown(a, "layoutOther"));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		sim(null);
		a = open(2);
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		open(2).closePaymentCenter(null);
		assertEquals("[canceled cp1, canceled cp1, canceled cp1]", heard.toString());
	}

	@Test
	public void progressBackEndsDialogAndCallStartsCall() {
		sim(null);
		DKPayCenterActivity a = open(2);
		a.showProgressDialog(ResourceUtil.getStringId(a, "dk_payment_upload_order"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
		a.makeTelephoneCall(null);
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:4001234567", call.getAction() + " " + call.getData());
	}
}
