package com.jalvatia.smsswitchsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import mm.sms.purchasesdk.SMSPurchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GatewayServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class FeeModelTest {

	private static final String URL_PROPERTY = "jalvatia.gateway.url";

	private final List<String> calls = new ArrayList<String>();
	private final List<FeeResult> results = new ArrayList<FeeResult>();
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final PayCallback callback = new PayCallback() {
		@Override
		public void paySuccess(FeeResult result) { record("success", result); }

		@Override
		public void payFaliled(FeeResult result) { record("failed", result); }

		@Override
		public void payCanceld(FeeResult result) { record("canceled", result); }
	};
	private final FeeInfo item = new FeeInfo("mm-code", "cmg-code", true);
	private Activity activity;
	private FeeModel fee;

	private void record(String call, FeeResult result)
	{
		calls.add(call);
		results.add(result);
	}

	@Before
	public void setUp()
	{
		// Clearing the property before init means FeeModel uses the default gateway unless the
		// test calls useService.
		System.clearProperty(URL_PROPERTY);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		fee = new FeeModel();
	}

	@After
	public void tearDown()
	{
		System.clearProperty(URL_PROPERTY);
		GameInterface.setNextResult(2);
		SMSPurchase.setNextResult(1200);
		for(HttpServer server : servers)
		{
			server.stop(0);
		}
	}

	private void init(int defaultSet, String ckAppID)
	{
		// The ck app id, "000023" and "1.0.3" make the key that the service table matches, as in
		// "100112,000023,1.0.3=1".
		fee.init(activity, defaultSet, "mm-id", "mm-key", ckAppID, "000023", "1.0.3", callback);
	}

	private void useService(String... table) throws Exception
	{
		// Port 0 lets the system pick a free port, and the URL property is built from that port.
		// Each server is kept so tearDown can stop it.
		HttpServer server = GatewayServiceStandIn.start(0, table);
		servers.add(server);
		System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	private void awaitSet(int expected) throws InterruptedException
	{
		// The gateway answer arrives asynchronously. The loop idles and sleeps 20 ms up to 100
		// times, about two seconds, then asserts either way.
		for(int i = 0; i < 100 && GatewayManager.getInstance().getCurrentSet() != expected; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(expected, GatewayManager.getInstance().getCurrentSet());
	}

	@Test
	public void initWritesTheLogoMarkerOnce() throws Exception
	{
		// init writes "disable!" to Files/mobile.so beside the files dir. disableLogo leaves an
		// existing marker alone, so "kept" survives.
		init(0, "100112");
		File marker = new File(activity.getFilesDir().getParentFile(), "Files/mobile.so");
		assertEquals("disable!", new String(Files.readAllBytes(marker.toPath()), StandardCharsets.UTF_8));

		Files.write(marker.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
		fee.disableLogo(activity);
		assertEquals("kept", new String(Files.readAllBytes(marker.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void gateway0BillsTheCmgCodeAndMapsEachResult()
	{
		init(0, "100112");
		GameInterface.setNextResult(1);
		fee.pay(item, null);
		GameInterface.setNextResult(2);
		fee.pay(item, null);
		GameInterface.setNextResult(3);
		fee.pay(item, null);

		assertEquals(List.of("success", "failed", "canceled"), calls);
		assertTrue(results.get(0).orderId.startsWith("cmg-code"));
	}

	@Test
	public void gateway1BillsTheMmCodeAndMapsEachResult()
	{
		// Both 1001 and 1214 are expected to count as success. The third pay sets no result and is
		// expected to fail with the reason for 1200. Calling onBillingFinish directly with a null
		// map is expected to report canceled with a null result.
		init(1, "100112");
		SMSPurchase.setNextResult(1001);
		fee.pay(item, "ext");
		SMSPurchase.setNextResult(1214);
		fee.pay(item, "ext");
		fee.pay(item, "ext");
		fee.onBillingFinish(1001, null);

		assertEquals(List.of("success", "success", "failed", "canceled"), calls);
		assertEquals("mm-code", results.get(0).payCode);
		assertNotNull(results.get(0).tradeId);
		assertNotNull(results.get(1).tradeId);
		assertEquals(SMSPurchase.getReason(1200), results.get(2).reason);
		assertNull(results.get(3));
	}

	@Test
	public void theServiceGatewayOverridesTheDefaultUntilItHasNone() throws Exception
	{
		// The service maps this triple to gateway 1, which overrides the default 0. The second
		// service only knows app 100113. The connectivity broadcast makes FeeModel ask again, the
		// set becomes -1, and payments fall back to gateway 0. Calling init again with 100113
		// brings back set 1.
		useService("100112,000023,1.0.3=1");
		init(0, "100112");
		awaitSet(1);
		SMSPurchase.setNextResult(1001);
		fee.pay(item, null);
		assertEquals("mm-code", results.get(0).payCode);

		useService("100113,000023,1.0.3=1");
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		awaitSet(-1);
		GameInterface.setNextResult(1);
		fee.pay(item, null);
		assertTrue(results.get(1).orderId.startsWith("cmg-code"));
		assertEquals(0, fee.getCurrentGateway());

		init(0, "100113");
		awaitSet(1);
		assertEquals(1, fee.getCurrentGateway());
	}

	@Test
	public void unloadUnregistersTheNetworkReceiver()
	{
		// init is expected to register exactly one connectivity receiver on the application, and
		// unload to remove it.
		init(0, "100112");
		Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(change).size());
		fee.unload();
		assertEquals(0, shadowOf(activity.getApplication()).getReceiversForIntent(change).size());
	}
}
