package com.valnetec.entertainment.fatalrace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.braravik.android.AndroidActivity;
import com.braravik.android.EngineLog;
import com.ck.android.app.PayHelper;
import com.unicom.dcLoader.Utils;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private ActivityController<AndroidActivity> mController;

	@Before
	public void setUp() throws Exception {
		// mPurchase is static, so without this reset a purchase object from an earlier test would
		// carry over. Setting it to null makes each test's setup start from nothing.
		Field purchase = AndroidActivity.class.getDeclaredField("mPurchase");
		purchase.setAccessible(true);
		purchase.set(null, null);
		ShadowLog.clear();
	}

	@After
	public void tearDown() {
		// These flags and the next result are statics shared by every test. They go back to unpaid
		// here.
		EgamePay.paid = false;
		Utils.paid = false;
		PayHelper.paid = false;
		GameInterface.setNextResult(2);
	}

	private void start(String imsi) {
		// The IMSI is set between buildActivity and setup, so the subscriber id is already in
		// place when setup creates the activity.
		mController = Robolectric.buildActivity(AndroidActivity.class);
		setImsi(imsi);
		mController.setup();
	}

	private void setImsi(String imsi) {
		TelephonyManager tm = (TelephonyManager) mController.get().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId(imsi);
	}

	/** What the engine hears from one purchase. */
	private String buy(String id) {
		// The capture is cleared first, so the returned text holds only this purchase. Idling lets
		// results posted to the main looper reach the engine before the text is read.
		EngineLog.clear();
		AndroidActivity.getPurchase().purchase(id);
		shadowOf(Looper.getMainLooper()).idle();
		return EngineLog.text().trim();
	}

	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void chinaMobilePaysThroughFeeModelWithTheItemsCodes() {
		start("460001234567890");
		assertEquals("OnPurchaseResult 1 1", buy("1"));
		assertTrue(logged("mm: 30000000000101, cm : 001"));
		assertTrue(logged("billing order : 001-"));

		GameInterface.setNextResult(1);
		assertEquals("OnPurchaseResult 0 2", buy("2"));
		assertTrue(logged("billing order : 002-"));
	}

	@Test
	public void telecomPaysThroughEgameWithTheCtIndex() {
		start("460031234567890");
		assertEquals("OnPurchaseResult 1 1", buy("1"));
		assertTrue(logged("payFailed :TOOL1"));

		EgamePay.paid = true;
		assertEquals("OnPurchaseResult 0 2", buy("2"));
		assertTrue(logged("paySuccess :TOOL2"));
	}

	@Test
	public void unicomPaysWithTheCuIndexDescAndYuan() {
		start("460011234567890");
		assertEquals("OnPurchaseResult 1 2", buy("2"));
		assertTrue(logged("FAILD : 002 desc: unpaid: Unlock all cars, 6 yuan"));

		Utils.paid = true;
		assertEquals("OnPurchaseResult 0 1", buy("1"));
		assertTrue(logged("SUCCESS_SMS :001"));
	}

	@Test
	public void withoutSimAlipayPaysOnceTheCkSdkIsReady() {
		// With no SIM, the paid item 2 logs price 6 and its description. After
		// setIsCkSdkReady(false), the purchase prints nothing at all.
		start(null);
		assertEquals("OnPurchaseResult 1 1", buy("1"));

		PayHelper.paid = true;
		assertEquals("OnPurchaseResult 0 2", buy("2"));
		assertTrue(logged("arg1: 6, arg2: Unlock all cars"));

		AndroidActivity.getPurchase().setIsCkSdkReady(false);
		assertEquals("", buy("2"));
	}

	@Test
	public void unknownIdsPayNothingAndAFilesFolderIapReplacesTheAsset() throws Exception {
		// Id 9 is missing from the bundled table, so nothing prints under any SIM even with every
		// flag paid. An iap.xml in the files dir replaces the asset. With the telecom IMSI still
		// set, item 9 then pays through EgamePay with its ctindex "TOOL9", and item 1, which the
		// file lacks, prints nothing.
		EgamePay.paid = true;
		Utils.paid = true;
		PayHelper.paid = true;
		start(null);
		for (String imsi : new String[] {null, "460011234567890", "460031234567890"}) {
			setImsi(imsi);
			assertEquals("", buy("9"));
		}

		FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("iap.xml", Context.MODE_PRIVATE);
		out.write(("<iaps><iap id=\"9\" desc=\"Nitro\" rmb=\"100\" ctindex=\"TOOL9\" cuindex=\"009\""
				+ " cmgindex=\"009\" cmgisrepeated=\"true\" mmindex=\"9\"/></iaps>").getBytes("UTF-8"));
		out.close();
		assertEquals("OnPurchaseResult 0 9", buy("9"));
		assertTrue(logged("paySuccess :TOOL9"));
		assertEquals("", buy("1"));
	}

	@Test
	public void destroyUnloadsFeeModel() {
		// Destroying the activity is expected to remove the connectivity receiver. A second start
		// and destroy checks that the cycle can repeat.
		start("460021234567890");
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		assertFalse(app.getReceiversForIntent(connectivity).isEmpty());
		mController.pause().stop().destroy();
		assertTrue(app.getReceiversForIntent(connectivity).isEmpty());
		start("460021234567890");
		mController.pause().stop().destroy();
	}
}
