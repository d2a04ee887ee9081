/*
 * Starts a direct payment with command "01", fee type "12" and a fixed 24-character order id. The
 * bundle constructor checks that the IMSI is Unicom's. If it is, it shows a confirm dialog whose
 * PayConfirmListener calls submitOrder; otherwise it fails with 9992. The map constructor only
 * writes the three fixed values into the caller's map. submitOrder builds an OrderInfo from the
 * bundle plus these fixed fields and hands it with the delegate to OrderSubmitTask.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.unicom.wounipaysms.beans.RequestParameterBy3rdBean;
import com.unicom.wounipaysms.delegate.RequestDelegate;
import com.unicom.wounipaysms.dialog.ConfirmPayDialog;

import java.util.Date;
import java.util.HashMap;

public class UnicomPayRequest
{
  private String commandCode = "01";
  private String feeType = "12";
  private String placeholderOrderId = "000000000000000000000000";
  /**
   * Package-private so PayConfirmListener can reach the context and delegate.
   */
  Context context;
  RequestDelegate delegate;
  private Bundle bundle;
  private HashMap<String, String> params = new HashMap();
  
  public UnicomPayRequest(Bundle bundle, RequestDelegate delegate, Context context)
  {
    this.context = context;
    this.delegate = delegate;
    this.bundle = bundle;
    
    if (StringUtil.isUnicomImsi(bundle.getString("imsi"))) {
      showConfirmDialog();
    } else {
      reportNonUnicomCard();
    }
  }
  
  public UnicomPayRequest(HashMap<String, String> params, RequestDelegate delegate, Context context)
  {
    this.context = context;
    this.delegate = delegate;
    this.params = params;
    
    // These writes change the caller's map in place and start no dialog or request.
    this.params.put("command", this.commandCode);
    this.params.put("cporderid", this.placeholderOrderId);
    this.params.put("feetype", this.feeType);
  }
  
  private OrderInfo buildOrder(Bundle bundle, Context context)
  {
    OrderInfo order = new OrderInfo();
    order.setCpId(bundle.getString("cpId"));
    order.setImsi(bundle.getString("imsi"));
    order.setSubject(bundle.getString("subject"));
    order.setProductId(bundle.getString("productid"));
    order.setConsumeCode(bundle.getString("consumeCode"));
    order.setVersion(Config.VERSION);
    order.setOrderTime(DateFormatter.format(new Date()));
    // Command, fee type and order id come from fields, not the bundle, so bundle entries under
    // those keys have no effect here.
    order.setCommand(this.commandCode);
    order.setFeeType(this.feeType);
    order.setCpOrderId(this.placeholderOrderId);

    return order;
  }
  
  private void reportNonUnicomCard()
  {
    this.delegate.requestFailed(9992, "非联通的卡，请换另外的支付方式");
  }
  
  private void showConfirmDialog()
  {
    RequestParameterBy3rdBean bean = new RequestParameterBy3rdBean();
    // Unlike ConsumeQueryFlow, the price shown is read from the bundle's consumePrice entry.
    bean.setConsumePrice(this.bundle.getString("consumePrice"));
    bean.setPayIndex(1);
    bean.setSubject(this.bundle.getString("subject"));
    bean.setProductId(this.bundle.getString("productid"));
    
    new ConfirmPayDialog(this.context, bean, new PayConfirmListener(this)).show();
  }
  
  protected void submitOrder() {
    OrderInfo order = buildOrder(this.bundle, this.context);
    
    new OrderSubmitTask(this.context, order, this.delegate).submit();
  }
}
