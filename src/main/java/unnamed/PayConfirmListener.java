/*
 * Answers the UnicomPayRequest confirm dialog: cancel fails the request with 9991, while ensure
 * shows a progress dialog and then submits the owner's order.
 */
package unnamed;

import com.unicom.wounipaysms.WoUniPay;
import com.unicom.wounipaysms.dialog.ConfirmPayDialog;

class PayConfirmListener implements ConfirmPayDialog.ConfirmPayDialogListener
{
  final UnicomPayRequest owner;

  PayConfirmListener(UnicomPayRequest owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void cancel() {
    this.owner.delegate.requestFailed(9991, "用户取消订购");
  }
  
  @Override
  public void ensure(){
    WoUniPay.getInstance(this.owner.context).showProgressDialog("正在订购，请稍候...");
    
    this.owner.submitOrder();
  }
}
