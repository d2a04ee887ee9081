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

/**
 * Drives a consume query. The Bundle form checks the SIM, shows a progress dialog and queries; the
 * map form submits an order straight away.
 */
public class ConsumeQueryFlow
{
  Context context;
  RequestDelegate delegate;
  Bundle bundle;
  private HashMap<String, String> params = new HashMap();
  
  public ConsumeQueryFlow(Bundle paramBundle, RequestDelegate paramRequestDelegate, Context paramContext)
  {
    this.context = paramContext;
    this.delegate = paramRequestDelegate;
    this.bundle = paramBundle;
    
    // A failed IMSI check calls the delegate with 9992 and sends no query.
    if (StringUtil.isUnicomImsi(paramBundle.getString("imsi"))) {
      // The progress dialog appears before the query is sent.
      WoUniPay.getInstance(paramContext).showProgressDialog("正在查询，请稍候...");
      queryConsume();
    } else {
      reportNonUnicomCard();
    }
  }
  
  /**
   * The map's values are copied into the bundle, from which submitOrder builds the order at once.
   */
  public ConsumeQueryFlow(HashMap<String, String> paramHashMap, RequestDelegate paramRequestDelegate, Context paramContext)
  {
    this.context = paramContext;
    this.delegate = paramRequestDelegate;
    this.params = paramHashMap;
    this.bundle = new Bundle();
    for (String str : paramHashMap.keySet()) {
      this.bundle.putString(str, paramHashMap.get(str));
    }
    
    submitOrder();
  }
  
  private QueryConsumeReq buildQueryRequest(Bundle paramBundle) {
    QueryConsumeReq localQueryConsumeReq = new QueryConsumeReq();
    localQueryConsumeReq.setconsumeCode(paramBundle.getString("consumeCode"));
    localQueryConsumeReq.setcpId(paramBundle.getString("cpId"));
    // fid is always "1000" and serviceid is always empty for this query.
    localQueryConsumeReq.setfid("1000");
    localQueryConsumeReq.setimsi(paramBundle.getString("imsi"));
    localQueryConsumeReq.setserviceid("");
    localQueryConsumeReq.setSubject(paramBundle.getString("subject"));
    localQueryConsumeReq.setProductid(paramBundle.getString("productid"));
    
    return localQueryConsumeReq;
  }
  
  private OrderInfo buildOrder(Bundle paramBundle, Context paramContext)
  {
    OrderInfo localOrderInfo = new OrderInfo();
    localOrderInfo.setCpId(paramBundle.getString("cpId"));
    localOrderInfo.setImsi(paramBundle.getString("imsi"));
    // Unlike UnicomPayRequest, command, fee type and cpOrderId come from the Bundle, so the caller
    // must have set them first, as FeeQueryRequest does.
    localOrderInfo.setCpOrderId(paramBundle.getString("cpOrderId"));
    localOrderInfo.setConsumeCode(paramBundle.getString("consumeCode"));
    localOrderInfo.setSubject(paramBundle.getString("subject"));
    localOrderInfo.setProductId(paramBundle.getString("productid"));
    localOrderInfo.setVersion(Config.VERSION);
    localOrderInfo.setOrderTime(DateFormatter.format(new Date()));
    localOrderInfo.setCommand(paramBundle.getString("command"));
    localOrderInfo.setFeeType(paramBundle.getString("feetype"));

    return localOrderInfo;
  }
  
  private void reportNonUnicomCard()
  {
    this.delegate.requestFailed(9992, "非联通的卡，请换另外的支付方式");
  }
  
  /**
   * The price shown is the one passed in by the caller, not a value read from the Bundle.
   */
  void showConfirmDialog(String paramString)
  {
    RequestParameterBy3rdBean localRequestParameterBy3rdBean = new RequestParameterBy3rdBean();
    localRequestParameterBy3rdBean.setConsumePrice(paramString);
    localRequestParameterBy3rdBean.setPayIndex(1);
    localRequestParameterBy3rdBean.setSubject(this.bundle.getString("subject"));
    
    ConfirmPayDialog localConfirmPayDialog = new ConfirmPayDialog(this.context, localRequestParameterBy3rdBean, new ConfirmDialogListener(this));
    localConfirmPayDialog.show();
  }
  
  /**
   * The dialog is always built as a failure notice with pay index 2; the two strings go to the
   * listener.
   */
  void showNoticeDialog(String paramString1, String paramString2)
  {
    NoticeDialogBean localNoticeDialogBean = new NoticeDialogBean();
    localNoticeDialogBean.setIsSuccess(false);
    localNoticeDialogBean.setPayIndex(2);
    localNoticeDialogBean.setSubject(this.bundle.getString("subject"));
    
    NoticeDialog localNoticeDialog = new NoticeDialog(this.context, localNoticeDialogBean, new NoticeDialogListener(this, paramString1, paramString2));
    localNoticeDialog.show();
  }
  
  private void queryConsume() {
    ConsumeQuery localConsumeQuery = new ConsumeQuery(buildQueryRequest(this.bundle), new QueryResultListener(this), this.context);
    localConsumeQuery.execute();
  }
  
  void submitOrder() {
    OrderInfo localOrderInfo = buildOrder(this.bundle, this.context);
    OrderSubmitTask localOrderSubmitTask = new OrderSubmitTask(this.context, localOrderInfo, this.delegate);
    localOrderSubmitTask.submit();
  }
}
