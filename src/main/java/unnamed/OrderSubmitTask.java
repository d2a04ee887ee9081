package unnamed;

import android.content.Context;

import com.unicom.wounipaysms.WoUniPay;
import com.unicom.wounipaysms.delegate.RequestDelegate;

import org.json.JSONObject;

/**
 * Sends an order to the Wo service, closes the progress dialog and gives the answer to the
 * delegate: a paid order succeeds, anything else fails with the service's code and message.
 */
public class OrderSubmitTask implements HttpCallback
{
  private final Context context;
  private final OrderInfo order;
  private final RequestDelegate delegate;
  
  public OrderSubmitTask(Context context, OrderInfo order, RequestDelegate delegate)
  {
    this.context = context;
    this.order = order;
    this.delegate = delegate;
  }
  
  public void submit()
  {
    // POSTed to ORDER_URL; onSuccess and onFailure then run on the main thread.
    new HttpRequestSender(new HttpTransport()).send(Config.ORDER_URL, "POST", this.order.params, this);
  }
  
  @Override
  public void onSuccess(JSONObject answer)
  {
    // The progress dialog is closed on both outcomes before the delegate hears.
    WoUniPay.getInstance(this.context).dismissProgressDialog();
    // The delegate gets the whole answer JSON as text.
    this.delegate.requestSuccess(answer.toString());
  }
  
  @Override
  public void onFailure(int code, String message)
  {
    WoUniPay.getInstance(this.context).dismissProgressDialog();
    this.delegate.requestFailed(code, message);
  }
}
