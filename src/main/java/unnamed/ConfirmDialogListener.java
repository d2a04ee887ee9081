package unnamed;

import com.unicom.wounipaysms.WoUniPay;
import com.unicom.wounipaysms.dialog.ConfirmPayDialog;

/**
 * Connects the confirm dialog to a consume query flow: cancel reports code 9991, ensure submits
 * the order.
 */
class ConfirmDialogListener implements ConfirmPayDialog.ConfirmPayDialogListener
{
  final ConsumeQueryFlow owner;
  
  ConfirmDialogListener(ConsumeQueryFlow owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void cancel() {
    // 9991 marks a user cancel; no order request is sent.
    this.owner.delegate.requestFailed(9991, "用户取消订购");
  }
  
  @Override
  public void ensure() {
    // The progress dialog shown here is closed by OrderSubmitTask on either outcome.
    WoUniPay.getInstance(this.owner.context).showProgressDialog("正在订购，请稍候...");
    this.owner.submitOrder();
  }
}
