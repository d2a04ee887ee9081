package unnamed;

import com.unicom.wounipaysms.dialog.NoticeDialog;

/**
 * Closing the failure notice reports the service's code and message to the flow's delegate.
 */
class NoticeDialogListener implements NoticeDialog.NoticeDialogListener
{
  final ConsumeQueryFlow owner;
  private final String code;
  private final String message;
  
  NoticeDialogListener(ConsumeQueryFlow paramConsumeQueryFlow, String paramString1, String paramString2)
  {
    this.owner = paramConsumeQueryFlow;
    this.code = paramString1;
    this.message = paramString2;
  }
  
  @Override
  public void close() {
    this.owner.delegate.requestFailed(Integer.parseInt(this.code), this.message);
  }
}
