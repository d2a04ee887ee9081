/*
 * Drives a consume flow from either a bundle or a map. The bundle path checks that the IMSI is
 * Unicom's. If it is, it shows a progress dialog and sends a consume query whose result goes to
 * QueryResultListener; otherwise it reports error 9992. The map path copies the entries into a
 * fresh bundle and submits the order at once. The confirm and notice dialogs hand this instance to
 * their listeners, and submitOrder builds an OrderInfo from the shared bundle and passes it with
 * the delegate to OrderSubmitTask.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.unicom.wounipaysms.WoUniPay;
import com.unicom.wounipaysms.beans.NoticeDialogBean;
import com.unicom.wounipaysms.beans.QueryConsumeReq;
import com.unicom.wounipaysms.beans.RequestParameterBy3rdBean;
import com.unicom.wounipaysms.delegate.RequestDelegate;
import com.unicom.wounipaysms.dialog.ConfirmPayDialog;
import com.unicom.wounipaysms.dialog.NoticeDialog;

import java.util.Date;
import java.util.HashMap;

public class ConsumeQueryFlow
{
  Context context;
  RequestDelegate delegate;
  Bundle bundle;
  /**
   * Holds the caller's map on the map path; the bundle path leaves it as an empty map.
   */
  private HashMap<String, String> params = new HashMap();
  
  public ConsumeQueryFlow(Bundle bundle, RequestDelegate delegate, Context context)
  {
    this.context = context;
    this.delegate = delegate;
    this.bundle = bundle;
    
    // The check runs before any dialog, so a non-Unicom IMSI fails through the delegate with no
    // network request.
    if (StringUtil.isUnicomImsi(bundle.getString("imsi"))) {
      WoUniPay.getInstance(context).showProgressDialog("正在查询，请稍候...");
      queryConsume();
    } else {
      reportNonUnicomCard();
    }
  }
  
  /**
   * The map's values are copied into the bundle, from which submitOrder builds the order at once.
   */
  public ConsumeQueryFlow(HashMap<String, String> params, RequestDelegate delegate, Context context)
  {
    this.context = context;
    this.delegate = delegate;
    this.params = params;
    this.bundle = new Bundle();
    for (String key : params.keySet()) {
      this.bundle.putString(key, params.get(key));
    }
    
    submitOrder();
  }
  
  private QueryConsumeReq buildQueryRequest(Bundle bundle) {
    QueryConsumeReq request = new QueryConsumeReq();
    request.setconsumeCode(bundle.getString("consumeCode"));
    request.setcpId(bundle.getString("cpId"));
    // fid is fixed at "1000", so the signed query string always carries fid=1000.
    request.setfid("1000");
    request.setimsi(bundle.getString("imsi"));
    request.setserviceid("");
    request.setSubject(bundle.getString("subject"));
    request.setProductid(bundle.getString("productid"));
    
    return request;
  }
  
  private OrderInfo buildOrder(Bundle bundle, Context context)
  {
    OrderInfo order = new OrderInfo();
    order.setCpId(bundle.getString("cpId"));
    order.setImsi(bundle.getString("imsi"));
    order.setCpOrderId(bundle.getString("cpOrderId"));
    order.setConsumeCode(bundle.getString("consumeCode"));
    order.setSubject(bundle.getString("subject"));
    order.setProductId(bundle.getString("productid"));
    order.setVersion(Config.VERSION);
    order.setOrderTime(DateFormatter.format(new Date()));
    // command and feetype are read from the bundle, so they must be put there first, as
    // CommandRequestBase and FeeQueryRequest do before building this flow.
    order.setCommand(bundle.getString("command"));
    order.setFeeType(bundle.getString("feetype"));

    return order;
  }
  
  private void reportNonUnicomCard()
  {
    this.delegate.requestFailed(9992, "非联通的卡，请换另外的支付方式");
  }
  
  void showConfirmDialog(String price)
  {
    RequestParameterBy3rdBean bean = new RequestParameterBy3rdBean();
    // The price comes from the caller, not from the bundle, unlike the subject.
    bean.setConsumePrice(price);
    bean.setPayIndex(1);
    bean.setSubject(this.bundle.getString("subject"));
    
    new ConfirmPayDialog(this.context, bean, new ConfirmDialogListener(this)).show();
  }
  
  void showNoticeDialog(String code, String message)
  {
    NoticeDialogBean bean = new NoticeDialogBean();
    bean.setIsSuccess(false);
    bean.setPayIndex(2);
    bean.setSubject(this.bundle.getString("subject"));
    
    // The code and message ride in the listener rather than in the bean.
    new NoticeDialog(this.context, bean, new NoticeDialogListener(this, code, message)).show();
  }
  
  private void queryConsume() {
    new ConsumeQuery(buildQueryRequest(this.bundle), new QueryResultListener(this), this.context).execute();
  }
  
  void submitOrder() {
    OrderInfo order = buildOrder(this.bundle, this.context);
    new OrderSubmitTask(this.context, order, this.delegate).submit();
  }
}
