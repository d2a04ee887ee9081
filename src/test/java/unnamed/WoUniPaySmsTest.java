/*
 * Robolectric tests for the Unicom Wo SMS request classes, run against WoServiceStandIn, a local
 * HTTP service shared across the JVM through WoServiceForTests. UnicomPayRequest and
 * FeeQueryRequest take the order as a Bundle or a map, show dialogs on the activity and send the
 * order to the service off the main thread. The RequestDelegate's answers go into heard. Tests
 * press dialog buttons, poll with await until an answer arrives, then compare the service's
 * lastOrder with the fields built by order(). The service outlives each test, so the test that
 * sets it to paid sets it back in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import com.unicom.wounipaysms.delegate.RequestDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.WoServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class WoUniPaySmsTest
{
  private static final String IMSI = "460010123456789";
  /**
   * The field runs for each test instance, but get() starts the service only once.
   */
  private final WoServiceStandIn service = WoServiceForTests.get();
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  private final List<String> heard = new ArrayList<>();
  private final RequestDelegate delegate = new RequestDelegate() {
    public void requestSuccess(String result) { heard.add("ok " + result); }

    public void requestFailed(int code, String message) { heard.add(code + " " + message); }
  };

  private static void await(BooleanSupplier done) throws InterruptedException
  {
    // Polls up to 500 times at 10 ms, about five seconds. On timeout it returns quietly, and the
    // assertion that follows reports the failure.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private static void click(int button)
  {
    // Idling after the click lets handlers posted by the button run before the assertions.
    ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static Map<String, String> order()
  {
    Map<String, String> order = new HashMap<>();
    order.put("imsi", IMSI);
    order.put("cpId", "cp1");
    order.put("subject", "Coins");
    order.put("productid", "p7");
    order.put("consumeCode", "c9");
    return order;
  }

  private static Bundle bundle(String imsi)
  {
    Bundle bundle = new Bundle();
    order().forEach(bundle::putString);
    bundle.putString("imsi", imsi);
    return bundle;
  }

  private void assertOrder(String command, String feeType, String cpOrderId)
  {
    // orderTime changes with each run, so it is only checked to be 14 digits and then removed.
    // Every other field, version included, has to match exactly.
    Map<String, String> expected = order();
    expected.put("command", command);
    expected.put("feetype", feeType);
    expected.put("cpOrderId", cpOrderId);
    expected.put("version", Config.VERSION);
    Map<String, String> sent = new HashMap<>(service.lastOrder);
    assertTrue(sent.remove("orderTime").matches("\\d{14}"));
    assertEquals(expected, sent);
  }

  @Test
  public void unicomPayChecksTheCardThenConfirmsAndOrders() throws Exception
  {
    new UnicomPayRequest(bundle("460001234567890"), delegate, activity);
    assertEquals("[9992 非联通的卡，请换另外的支付方式]", heard.toString());
    heard.clear();

    Bundle bundle = bundle(IMSI);
    bundle.putString("consumePrice", "2.00");
    new UnicomPayRequest(bundle, delegate, activity);
    assertEquals("资费：2.00", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    click(DialogInterface.BUTTON_NEGATIVE);
    assertEquals("[9991 用户取消订购]", heard.toString());
    heard.clear();

    new UnicomPayRequest(bundle, delegate, activity);
    click(DialogInterface.BUTTON_POSITIVE);
    await(() -> !heard.isEmpty());
    assertEquals("[1003 not paid]", heard.toString());
    assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    assertOrder("01", "12", "000000000000000000000000");
  }

  @Test
  public void feeQueryShowsTheServicePriceAndOrders() throws Exception
  {
    service.prices.put("cp1", "6.00");
    service.setPaid(true);
    try {
      Bundle bundle = bundle(IMSI);
      bundle.putString("cpOrderId", "order42");
      new FeeQueryRequest(bundle, delegate, activity);
      ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
      await(() -> !progress.isShowing());
      assertEquals("QueryConsumeCode", service.lastQuery.get("serviceid"));
      assertEquals("cp1", service.lastQuery.get("cpId"));
      assertEquals(HmacUtil.sign("consumeCode=c9&fid=1000&imsi=" + IMSI, Config.getHmacKey()), service.lastQuery.get("hmac"));
      assertEquals("资费：6.00", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

      click(DialogInterface.BUTTON_POSITIVE);
      await(() -> !heard.isEmpty());
      assertTrue(heard.toString(), heard.get(0).startsWith("ok {\"resultCode\":0"));
      assertOrder("02", "13", "order42");
    } finally {
      service.setPaid(false);
    }
  }

  @Test
  public void feeQueryForAnUnknownCpShowsTheNoticeAndFails() throws Exception
  {
    // For an unknown cp, the failure alert appears once the progress dialog is replaced. The
    // delegate is told nothing until the positive button is pressed, and then it gets 1002.
    Bundle bundle = bundle(IMSI);
    bundle.putString("cpId", "nobody");
    new FeeQueryRequest(bundle, delegate, activity);
    await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
    assertEquals("支付失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    assertTrue(heard.isEmpty());
    click(DialogInterface.BUTTON_POSITIVE);
    assertEquals("[1002 unknown cp id]", heard.toString());
  }

  @Test
  public void feeQueryWithAMapOrdersAtOnce() throws Exception
  {
    // Given a map, FeeQueryRequest shows no price dialog and sends the order at once.
    HashMap<String, String> map = new HashMap<>(order());
    map.put("cpOrderId", "order7");
    new FeeQueryRequest(map, delegate, activity);
    await(() -> !heard.isEmpty());
    assertEquals("[1003 not paid]", heard.toString());
    assertOrder("02", "13", "order7");
  }

  @Test
  public void unicomPayWithAMapOnlyFillsTheOrderFields()
  {
    // The map constructor only fills fields into the map: command "01", a lowercase cporderid of
    // zeros, and feetype "12" in place of "99". No dialog appears and no callback comes.
    HashMap<String, String> map = new HashMap<>();
    map.put("feetype", "99");
    new UnicomPayRequest(map, delegate, activity);
    shadowOf(Looper.getMainLooper()).idle();
    Map<String, String> expected = new HashMap<>();
    expected.put("command", "01");
    expected.put("cporderid", "000000000000000000000000");
    expected.put("feetype", "12");
    assertEquals(expected, map);
    assertTrue(heard.isEmpty());
    assertNull(ShadowDialog.getLatestDialog());
  }

  @Test
  public void onlyUnicomImsisPass()
  {
    assertTrue(StringUtil.isUnicomImsi("460010000000000") && StringUtil.isUnicomImsi("460060000000000") && StringUtil.isUnicomImsi("460090000000000"));
    assertFalse(StringUtil.isUnicomImsi("460000000000000") || StringUtil.isUnicomImsi("460030000000000") || StringUtil.isUnicomImsi(null));
  }

  @Test
  public void hmacIsHmacSha1InHex()
  {
    assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79", HmacUtil.sign("what do ya want for nothing?", "Jefe"));
  }
}
