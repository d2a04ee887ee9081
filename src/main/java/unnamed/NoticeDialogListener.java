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
  
  NoticeDialogListener(ConsumeQueryFlow owner, String code, String message)
  {
    this.owner = owner;
    this.code = code;
    this.message = message;
  }
  
  @Override
  public void close() {
    // The code is the String.valueOf of an int from QueryResultListener, so parseInt restores it,
    // e.g. "-1" gives -1.
    this.owner.delegate.requestFailed(Integer.parseInt(this.code), this.message);
  }
}
