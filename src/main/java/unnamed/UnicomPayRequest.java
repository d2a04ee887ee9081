package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.unicom.wounipaysms.beans.RequestParameterBy3rdBean;
import com.unicom.wounipaysms.delegate.RequestDelegate;
import com.unicom.wounipaysms.dialog.ConfirmPayDialog;

import java.util.Date;
import java.util.HashMap;

/**
 * Starts a Unicom SMS payment. The Bundle constructor acts at once (confirm dialog or failure
 * callback); the map constructor only fills in the fixed order fields.
 */
public class UnicomPayRequest
{
  /**
   * Fixed values written into every order this class builds: command "01", fee type "12" and a
   * 24-zero order id.
   */
  private String commandCode = "01";
  private String feeType = "12";
  private String placeholderOrderId = "000000000000000000000000";
  Context context;
  RequestDelegate delegate;
  private Bundle bundle;
  private HashMap<String, String> params = new HashMap();
  
  public UnicomPayRequest(Bundle paramBundle, RequestDelegate paramRequestDelegate, Context paramContext)
  {
    this.context = paramContext;
    this.delegate = paramRequestDelegate;
    this.bundle = paramBundle;
    
    // An IMSI that StringUtil.isUnicomImsi rejects never reaches the dialog; the delegate gets
    // code 9992 instead.
    if (StringUtil.isUnicomImsi(paramBundle.getString("imsi"))) {
      showConfirmDialog();
    } else {
      reportNonUnicomCard();
    }
  }
  
  /**
   * The caller's map is stored and changed in place: "command", "cporderid" and "feetype"
   * overwrite any values already there.
   */
  public UnicomPayRequest(HashMap<String, String> paramHashMap, RequestDelegate paramRequestDelegate, Context paramContext)
  {
    this.context = paramContext;
    this.delegate = paramRequestDelegate;
    this.params = paramHashMap;
    
    this.params.put("command", this.commandCode);
    this.params.put("cporderid", this.placeholderOrderId);
    this.params.put("feetype", this.feeType);
  }
  
  /**
   * The order time is taken when the user confirms, not when this request is built.
   */
  private OrderInfo buildOrder(Bundle paramBundle, Context paramContext)
  {
    OrderInfo localOrderInfo = new OrderInfo();
    localOrderInfo.setCpId(paramBundle.getString("cpId"));
    localOrderInfo.setImsi(paramBundle.getString("imsi"));
    localOrderInfo.setSubject(paramBundle.getString("subject"));
    localOrderInfo.setProductId(paramBundle.getString("productid"));
    localOrderInfo.setConsumeCode(paramBundle.getString("consumeCode"));
    localOrderInfo.setVersion(Config.VERSION);
    localOrderInfo.setOrderTime(DateFormatter.format(new Date()));
    localOrderInfo.setCommand(this.commandCode);
    localOrderInfo.setFeeType(this.feeType);
    localOrderInfo.setCpOrderId(this.placeholderOrderId);

    return localOrderInfo;
  }
  
  private void reportNonUnicomCard()
  {
    this.delegate.requestFailed(9992, "非联通的卡，请换另外的支付方式");
  }
  
  private void showConfirmDialog()
  {
    RequestParameterBy3rdBean localRequestParameterBy3rdBean = new RequestParameterBy3rdBean();
    localRequestParameterBy3rdBean.setConsumePrice(this.bundle.getString("consumePrice"));
    localRequestParameterBy3rdBean.setPayIndex(1);
    localRequestParameterBy3rdBean.setSubject(this.bundle.getString("subject"));
    localRequestParameterBy3rdBean.setProductId(this.bundle.getString("productid"));
    
    ConfirmPayDialog localConfirmPayDialog = new ConfirmPayDialog(this.context, localRequestParameterBy3rdBean, new PayConfirmListener(this));
    localConfirmPayDialog.show();
  }
  
  /**
   * Runs only after the user confirms in the dialog; it reads the stored Bundle, so it depends on
   * the Bundle constructor having been used.
   */
  protected void submitOrder() {
    OrderInfo localOrderInfo = buildOrder(this.bundle, this.context);
    
    OrderSubmitTask localOrderSubmitTask = new OrderSubmitTask(this.context, localOrderInfo, this.delegate);
    localOrderSubmitTask.submit();
  }
}
