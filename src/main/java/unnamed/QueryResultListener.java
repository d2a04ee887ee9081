package unnamed;

import com.unicom.wounipaysms.WoUniPay;

import org.json.JSONObject;

/**
 * Hears the consume query's answer: a price opens the confirm dialog, a failure the notice dialog.
 */
class QueryResultListener implements HttpCallback
{
  final ConsumeQueryFlow owner;
  
  QueryResultListener(ConsumeQueryFlow owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onSuccess(JSONObject answer)
  {
    WoUniPay.getInstance(this.owner.context).dismissProgressDialog();
    // An answer with no price shows an empty string in the confirm dialog.
    this.owner.showConfirmDialog(answer.optString("price"));
  }
  
  @Override
  public void onFailure(int code, String message)
  {
    WoUniPay.getInstance(this.owner.context).dismissProgressDialog();
    // The code goes on as text; NoticeDialogListener parses it back into an int.
    this.owner.showNoticeDialog(String.valueOf(code), message);
  }
}
